package com.jalvitor;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Moves players between the overworld and the pocket dimensions. Every jump sends a screen
 * effect to the client first and teleports after a delay.
 */
public final class Travel {

    /**
     * Players with a jump scheduled. add() failing blocks a second jump until the first fires.
     */
    private static final Set<UUID> MOVING = new HashSet<>();

    static ServerLevel level(MinecraftServer server, int kind) {
        return server.getLevel(ModGen.pocket(kind));
    }

    private static void go(ServerPlayer p, ServerLevel to, Vec3 at, float yaw,
            int screenKind, int screenTicks, int delay, Runnable then) {
        // Nothing is sent and the callback never runs here, so callers that set state before
        // calling must undo it themselves.
        if (to == null || !MOVING.add(p.getUUID())) {
            return;
        }
        Net.send(p, Net.LOADING, screenTicks, screenKind);
        Later.run(delay, () -> {
            // Removed before the alive check so a dead or disconnected player is never left marked
            // as moving.
            MOVING.remove(p.getUUID());
            if (!p.isAlive() || p.hasDisconnected()) {
                return;
            }
            // Clears fall accumulated before the jump so it can't damage the player on arrival.
            p.fallDistance = 0;
            p.teleportTo(to, at.x, at.y, at.z, yaw, 0);
            if (then != null) {
                then.run();
            }
        });
    }

    static boolean moving(ServerPlayer p) {
        return MOVING.contains(p.getUUID());
    }

    /**
     * Takes the player from the overworld to the hub: a visitor appears ahead, steps close,
     * and then the player is moved. The return position is saved first.
     */
    static void take(ServerPlayer p) {
        if (Director.taken(p) || Director.isBusy(p) || moving(p)) {
            return;
        }
        // Set before anything else. Cleared in the hub callback, or below when the hub is missing.
        Director.busy(p, true);
        if (p.isSleeping()) {
            p.stopSleepInBed(true, true);
        }
        LastLogin.LOGGER.info("LastLogin: taking {}", p.getName().getString());
        // Saved first so home() can return here. Only coordinates are kept; home() always uses the
        // overworld.
        CompoundTag t = Director.tag(p);
        t.putDouble("backX", p.getX());
        t.putDouble("backY", p.getY());
        t.putDouble("backZ", p.getZ());

        Pockets.clearCreatures(p);
        Net.send(p, Net.QUIET, 180);
        Net.send(p, Net.FOG, 120, 5);

        ModSounds.inHead(p, ModSounds.RING, 0.6f, 1.0f);
        Vec3 ahead = Look.along(p.position(), p.getYRot(), 5.0);
        BlockPos feet = Look.ground(p.level(),
                BlockPos.containing(ahead.x, p.getY() + 0.5, ahead.z), 4, 2);
        // No visitor when no ground is found ahead. Both later steps then skip it.
        final var v = feet == null ? null
                : Visitor.send(p, Visitor.Mode.TAKE, feet, 600);

        // The visitor steps right in front of the player.
        Later.run(50, () -> {
            // The visitor may already be gone by now.
            if (v == null || v.isRemoved()) {
                return;
            }
            Vec3 close = Look.along(p.position(), p.getYRot(), 1.6);
            BlockPos c = Look.ground(p.level(),
                    BlockPos.containing(close.x, p.getY() + 0.5, close.z), 2, 2);
            if (c != null) {
                v.hopTo(c);
            }
            v.setBody(Visitor.TILT);
            Net.send(p, Net.SHAKE, 30, 2);
        });

        // Then the player is moved to the hub.
        Later.run(78, () -> {
            Net.send(p, Net.GLITCH, 10);
            ServerLevel hub = level(p.server, 0);
            go(p, hub, Pockets.start(0), 180f, 0, 120, 12, () -> {
                if (v != null) {
                    v.discard();
                }
                Director.tag(p).putBoolean("taken", true);
                Director.busy(p, false);
                Pockets.arrive(p, 0);
            });
            // go() does nothing without a hub, so busy is cleared here or the player would stay
            // busy.
            if (hub == null) {
                Director.busy(p, false);
            }
        });
    }

    /**
     * A rift was entered. From the hub it leads into pocket 1 to 3 unless that one was already
     * escaped; from a pocket it leads back out; from anywhere else it leads to the hub.
     */
    static void rift(ServerPlayer p, int dest) {
        if (moving(p) || p.isSpectator()) {
            return;
        }
        int here = ModGen.kindOf(p.level().dimension());
        if (here == 0 && dest >= 1 && dest <= 3) {
            // One bit per pocket: 1 → 1, 2 → 2, 3 → 4. An escaped pocket's rift does nothing.
            if ((Director.escaped(p) & (1 << (dest - 1))) != 0) {
                return;
            }
            ServerLevel to = level(p.server, dest);
            go(p, to, Pockets.start(dest), Pockets.startYaw(dest), 0, 60, 16, () -> Pockets.arrive(p, dest));
            Net.send(p, Net.QUIET, 30);
        } else if (here >= 1 && dest == 0) {
            escape(p, here);
        } else if (here < 0) {
            go(p, level(p.server, 0), Pockets.start(0), 180f, 0, 60, 16,
                    () -> Pockets.arrive(p, 0));
        }
    }

    /**
     * Marks the pocket as escaped, seals its rift in the hub and puts the player in front of it.
     */
    static void escape(ServerPlayer p, int kind) {
        CompoundTag t = Director.tag(p);
        // Set before sealing and moving, so the pocket counts as escaped even if the jump is
        // skipped. Kind 2 on escaped 1 gives 3.
        t.putInt("escaped", t.getInt("escaped") | (1 << (kind - 1)));
        Pockets.clearCreatures(p);
        seal(p.server, kind);
        LastLogin.LOGGER.info("LastLogin: {} got out of place {} (escaped = {})",
                p.getName().getString(), kind, t.getInt("escaped"));

        BlockPos d = Strange.portal(kind);
        // x + 1.0 is the seam between the two rift columns; the player lands 1.5 toward negative
        // z.
        Vec3 at = new Vec3(d.getX() + 1.0, d.getY(), d.getZ() - 1.5);
        go(p, level(p.server, 0), at, 180f, 0, 60, 16, () -> {
            Pockets.arrive(p, 0);
            // 7 means all three bits are set.
            if (Director.escaped(p) == 7) {
                Later.run(60, () -> ModSounds.inHead(p, ModSounds.RING, 0.4f, 1.2f));
            }
        });
    }

    static void seal(MinecraftServer server, int kind) {
        ServerLevel hub = level(server, 0);
        if (hub == null) {
            return;
        }
        BlockPos d = Strange.portal(kind);
        // The rift is 2 wide and 3 tall. Only rift blocks become obsidian, so repeat calls change
        // nothing.
        for (int x = 0; x <= 1; x++) {
            for (int y = 0; y <= 2; y++) {
                BlockPos q = d.offset(x, y, 0);
                if (hub.getBlockState(q).is(ModBlocks.RIFT.get())) {
                    // Flag 3 updates neighbours and sends the change to clients.
                    hub.setBlock(q, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * Using the bed sends the player home, but only once all three pockets were escaped.
     */
    static void bed(ServerPlayer p) {
        if (Director.escaped(p) != 7) {
            p.displayClientMessage(
                    Component.translatable("lastlogin.bed.not_yet"), true);
            return;
        }
        home(p);
    }

    /**
     * Sends the player back to the overworld at the saved position, or the world spawn if none
     * was saved, and ends the story there.
     */
    static void home(ServerPlayer p) {
        ServerLevel ow = p.server.getLevel(Level.OVERWORLD);
        if (ow == null || moving(p)) {
            return;
        }
        CompoundTag t = Director.tag(p);
        // Without a saved position this falls back to the top block at world spawn, ignoring
        // leaves.
        Vec3 back = t.contains("backX")
                ? new Vec3(t.getDouble("backX"), t.getDouble("backY"), t.getDouble("backZ"))
                : null;
        if (back == null) {
            BlockPos s = ow.getSharedSpawnPos();
            back = Vec3.atBottomCenterOf(
                    ow.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, s));
        }
        LastLogin.LOGGER.info("LastLogin: {} is going home", p.getName().getString());
        Pockets.clearCreatures(p);
        go(p, ow, back, p.getYRot(), 1, 120, 30, () -> {
            // t is the tag read before the jump, written only after arrival.
            t.putBoolean("done", true);
            t.putBoolean("taken", false);
            // skip to the next morning with clear weather
            long day = ow.getDayTime() / 24000L;
            // For example day time 30500 is day 1, so this sets 49000: tick 1000 of day 2.
            ow.setDayTime((day + 1) * 24000L + 1000L);
            // Clear weather for 12000 ticks with rain and thunder off.
            ow.setWeatherParameters(12000, 0, false, false);
            Net.send(p, Net.END);
            Later.run(160, () -> p.sendSystemMessage(Component
                    .translatable("multiplayer.player.left", Lines.OWNER)
                    .withStyle(ChatFormatting.YELLOW)));
        });
    }

    /**
     * After respawning during the story the player is put back into the place they were in.
     */
    static void respawned(ServerPlayer p) {
        if (!Director.taken(p) || Director.done(p)) {
            return;
        }
        // A missing key reads as 0, which is the hub. The kind is read now, before the delay.
        int where = Director.tag(p).getInt("where");
        Later.run(2, () -> {
            ServerLevel to = level(p.server, where);
            if (to == null) {
                return;
            }
            // Direct teleport: no screen effect and no MOVING entry.
            p.teleportTo(to, Pockets.start(where).x, Pockets.start(where).y, Pockets.start(where).z,
                    Pockets.startYaw(where), 0);
            Pockets.arrive(p, where);
        });
    }

    /** Debug: jump straight to a pocket. */
    static void debugGo(ServerPlayer p, int kind) {
        // Set before go(), so it stays set even if the jump is skipped.
        Director.tag(p).putBoolean("taken", true);
        go(p, level(p.server, kind), Pockets.start(kind), Pockets.startYaw(kind), 0, 40, 10,
                () -> Pockets.arrive(p, kind));
    }

    static void clear() {
        // Pending delayed callbacks still run; they only remove ids.
        MOVING.clear();
    }

    private Travel() {}

}
