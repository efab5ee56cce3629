package com.jalvitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** The server-side pacing of everything: how far along you are, when the next
 *  scare happens, and when the change comes. Lasting state lives in the
 *  player's persistent data. */
public final class Director {

    /** Key under the player's persistent data. */
    static final String KEY = "lastlogin";

    // Live (non-persistent) scratch state.
    private static final Map<UUID, Integer> GAP = new HashMap<>();
    /**
     * A pin overrides the computed stage. forget() leaves it in place, so it lasts across relogs
     * until unpinned or the server stops.
     */
    private static final Map<UUID, Integer> FORCED = new HashMap<>();
    private static final Set<UUID> BUSY = new HashSet<>();
    private static final Set<UUID> CHASE = new HashSet<>();
    private static final Set<UUID> SLEPT = new HashSet<>();

    // --- persistent state ----------------------------------------------------

    static CompoundTag tag(ServerPlayer p) {
        CompoundTag root = p.getPersistentData();
        // The compound is created on first access, so writes through the returned tag reach the
        // player's persistent data.
        if (!root.contains(KEY)) root.put(KEY, new CompoundTag());
        return root.getCompound(KEY);
    }

    public static boolean taken(ServerPlayer p) { return tag(p).getBoolean("taken"); }

    public static boolean done(ServerPlayer p) { return tag(p).getBoolean("done"); }

    public static int escaped(ServerPlayer p) { return tag(p).getInt("escaped"); }

    static ServerLevel overworld(ServerPlayer p) { return p.server.getLevel(Level.OVERWORLD); }

    /** Half days since the first visit's day began: even = day, odd = night. */
    static int halves(ServerPlayer p) {
        // night1 is a day index, and multiplying by 24000 gives its first tick. With night1 = 2
        // and day time 61000, t = 13000, which gives halves 1, the first night.
        long t = overworld(p).getDayTime() - tag(p).getLong("night1") * 24000L;
        // A time before that day, for example after the clock is set back, counts as the start.
        if (t < 0) return 0;
        int day = (int) (t / 24000L);
        return day * 2 + (t % 24000L >= 13000L ? 1 : 0);
    }

    /** Ticks into the current night, or -1 if it's day. */
    static long intoNight(ServerPlayer p) {
        // Night is taken as ticks 13000..23999 of each 24000-tick day.
        long t = overworld(p).getDayTime() % 24000L;
        return t >= 13000L ? t - 13000L : -1L;
    }

    static boolean takingNight(ServerPlayer p) {
        // With takenNight 3, this is true from halves 5 on, the third night.
        return halves(p) >= Config.takenNight() * 2 - 1;
    }

    /** How far along you are, 0..4 — the thing every scare is chosen against.
     *  Starts at 0 and reaches 4 by the day before the taking night. */
    public static int stage(ServerPlayer p) {
        Integer f = FORCED.get(p.getUUID());
        if (f != null) return f;
        int k = Config.takenNight();
        // With k of 1 or less, the divisor 2k - 2 below would be zero or negative.
        if (k <= 1) return 0;
        int s = halves(p);
        // Stage is round(halves × 4 / (2k - 2)), clamped to 0..4. With k = 3, the stage equals
        // halves up to 4. With k = 5, halves 2 gives 1 and halves 4 gives 2.
        return Math.max(0, Math.min(4, Math.round(s * 4f / (2 * k - 2))));
    }

    /** Pins the stage (null to unpin). */
    static void force(ServerPlayer p, Integer stage) {
        if (stage == null) FORCED.remove(p.getUUID());
        else FORCED.put(p.getUUID(), stage);
    }

    // --- the player's timeline -----------------------------------------------

    /** Called on every login: starts the clock on first visit. */
    static void login(ServerPlayer p) {
        CompoundTag t = tag(p);
        if (!t.getBoolean("joined")) {
            t.putBoolean("joined", true);
            // This stores the day, not the tick, so joining at night already counts as halves 1.
            t.putLong("night1", overworld(p).getDayTime() / 24000L);
            LastLogin.LOGGER.info("LastLogin: first visit for {}, night one is day {}",
                    p.getName().getString(), t.getLong("night1"));
        }
        OldWorld.ensureBase(p);
        // Stay quiet for a while after joining.
        GAP.put(p.getUUID(), 20 * (80 + p.getRandom().nextInt(60)));
    }

    /** Called when a player logs off: forget their live state. */
    static void forget(ServerPlayer p) {
        UUID id = p.getUUID();
        GAP.remove(id); BUSY.remove(id); CHASE.remove(id); SLEPT.remove(id);
        Pockets.forget(p);
    }

    static void clear() { GAP.clear(); BUSY.clear(); CHASE.clear(); SLEPT.clear(); FORCED.clear(); }

    public static void busy(ServerPlayer p, boolean b) {
        if (b) BUSY.add(p.getUUID()); else BUSY.remove(p.getUUID());
    }

    public static boolean isBusy(ServerPlayer p) { return BUSY.contains(p.getUUID()); }

    /** Marks/unmarks someone as being actively chased. */
    public static void chase(ServerPlayer p, boolean b) {
        if (b) CHASE.add(p.getUUID()); else CHASE.remove(p.getUUID());
    }

    // --- per-player tick -----------------------------------------------------

    static void tick(ServerPlayer p) {
        if (p.isSpectator()) return;
        int kind = ModGen.kindOf(p.level().dimension());
        if (kind >= 0) Pockets.tick(p, kind);
        if (p.tickCount % 5 != 0) return; // the rest doesn't need 20 checks a second

        sendState(p, kind);

        // Done and creative players, and anyone during a self-test, still get state packets but no
        // scares or taking.
        if (done(p) || p.isCreative() || SelfTest.ON) return;

        // A positive kind gets no countdown; kind 0 counts down only once taken; a negative kind
        // goes on to the overworld checks.
        if (kind > 0) return;

        if (kind == 0) {
            if (taken(p)) countdown(p, true);
            return;
        }

        if (p.level().dimension() != Level.OVERWORLD || taken(p)) return;

        // On the taking night, take them once the night is under way, during
        // the day, or as soon as they are in bed.
        if (takingNight(p) && !isBusy(p)) {
            long into = intoNight(p);
            // A negative value means daytime; 700 ticks is 35 seconds into the night.
            if (into > 700 || into < 0 || p.isSleeping()) {
                Travel.take(p);
                return;
            }
        }

        countdown(p, false);
    }

    private static void countdown(ServerPlayer p, boolean hub) {
        UUID id = p.getUUID();
        // A missing entry counts as 120 seconds; subtracting 5 matches tick() running this only
        // every fifth tick.
        int gap = GAP.getOrDefault(id, 20 * 120) - 5;
        if (gap <= 0 && !isBusy(p)) {
            // In the hub, gaps are always sized as stage 4.
            int st = hub ? 4 : stage(p);
            boolean ran = hub ? Scares.hub(p) : Scares.pick(p, st);
            // After a failed roll, the next try comes in 300 ticks.
            GAP.put(id, ran ? nextGap(p, st, hub) : 20 * 15); // a failed roll retries soon
        } else {
            GAP.put(id, Math.max(gap, 0));
        }
    }

    /** Ticks until the next scare: long early on, shorter at later stages,
     *  and sooner at night or in the dark. */
    static int nextGap(ServerPlayer p, int stage, boolean hub) {
        int[][] secs = {{200, 320}, {140, 220}, {100, 170}, {70, 120}, {55, 95}};
        int[] g = hub ? new int[]{60, 120} : secs[Math.max(0, Math.min(4, stage))];
        // The bounds are inclusive; stage 0 picks 200..320 seconds.
        double s = g[0] + p.getRandom().nextInt(g[1] - g[0] + 1);
        if (Look.night(p.level()) || Look.dark(p.level(), p.blockPosition())) s *= 0.75;
        // For example, 100 seconds at night becomes 75 seconds: 1500 ticks at pace 1, or 750 at
        // pace 2.
        return (int) (20 * s / Config.pace());
    }

    /** Pull the next scare forward. */
    static void soon(ServerPlayer p) { GAP.put(p.getUUID(), 0); }

    /** Called every tick the player is asleep. From stage 3 on, the bed scare
     *  may run (half the time) once per night. */
    static void sleeping(ServerPlayer p) {
        if (taken(p)) return;
        if (done(p)) return;
        if (p.level().dimension() != Level.OVERWORLD) return;
        // The sleep timer equals 40 on one tick per sleep, so each sleep rolls at most once. SLEPT
        // blocks further scares until the player wakes on his own; the scare's waking keeps it.
        if (stage(p) < 3 || p.getSleepTimer() != 40 || SLEPT.contains(p.getUUID())) return;
        if (p.getRandom().nextInt(2) != 0) return;
        SLEPT.add(p.getUUID());
        Scares.bed(p);
    }

    static void morning(ServerPlayer p) { SLEPT.remove(p.getUUID()); }

    private static void sendState(ServerPlayer p, int kind) {
        // 999 stands for nothing within the 64-block search; anything past 48 blocks gives near =
        // 0.
        double nearest = 999;
        for (Haunt h : p.serverLevel().getEntitiesOfClass(Haunt.class,
                new AABB(p.blockPosition()).inflate(64), h -> h.isFor(p))) {
            nearest = Math.min(nearest, Math.sqrt(h.distanceToSqr(p)));
        }
        // For example, a haunt 12 blocks away gives 100 × (1 - 12/48) = 75.
        int near = nearest > 48 ? 0 : (int) (100 * (1 - nearest / 48));
        // Stage values sent are 0..4 outside mod dimensions, 5 + kind inside them, and 9 once
        // done.
        int stage = done(p) ? 9 : kind >= 0 ? 5 + kind : stage(p);
        // Dread is 60 for positive kinds, 40 in the hub, and otherwise stage × 15 (0..60).
        int dread = kind > 0 ? 60 : kind == 0 ? 40 : stage(p) * 15;
        Net.send(p, Net.STATE, stage, near, CHASE.contains(p.getUUID()) ? 1 : 0, dread);
    }

    private Director() {}
}
