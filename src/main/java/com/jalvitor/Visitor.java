package com.jalvitor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A figure that watches or follows one player and vanishes once it has been looked at, come
 * too close or been hit. In TAKE mode it stays until removed by other code.
 */
public class Visitor extends Haunt {

    enum Mode { WATCH, FOLLOW, CLOSE, WINDOW, BED, TAKE }

    public static final int STAND = 0;
    public static final int TILT = 1;

    Mode mode = Mode.WATCH;
    /**
     * Placeholder until send() measures the real distance.
     */
    double startDist = 50.0;
    int seenTicks;
    int unseenTicks;
    boolean wasSeen;
    /**
     * Distance FOLLOW keeps behind the player, equal to the spawn distance.
     */
    double keep = 30.0;
    Runnable onGone;

    public Visitor(EntityType<? extends Visitor> type, Level level) { super(type, level); }

    @Override public float tall() { return 1.9f; }

    static Visitor send(ServerPlayer p, Mode mode, BlockPos at, int life) {
        Visitor v = spawn(ModEntities.VISITOR.get(), p, at, life);
        if (v == null) {
            return null;
        }
        v.mode = mode;
        v.startDist = Math.sqrt(p.distanceToSqr(Vec3.atBottomCenterOf(at)));
        v.keep = v.startDist;
        // One in five spawns tilted.
        v.setBody(p.getRandom().nextInt(5) == 0 ? TILT : STAND);
        return v;
    }

    /** Removes the figure, running the onGone callback once beforehand. */
    void vanish() {
        if (isRemoved()) {
            return;
        }
        if (onGone != null) {
            // Cleared before running so a nested vanish() can't run it twice.
            Runnable r = onGone;
            onGone = null;
            r.run();
        }
        discard();
    }

    @Override
    protected void think(ServerPlayer o, ServerLevel level) {
        boolean seen = seenBy(o);
        if (seen) {
            // seenTicks is cumulative and never reset; unseenTicks counts only the current unseen
            // run.
            seenTicks++;
            unseenTicks = 0;
            wasSeen = true;
        } else {
            unseenTicks++;
        }
        double dist = Math.sqrt(distanceToSqr(o));
        boolean stared = staredAt(o, 0.96);

        switch (mode) {
            case WATCH -> {
                faceTowards(o);
                navigation.stop();
                // Vanishes when seen for a while and the player got close or stared at it,
                // or when it has been out of sight for long after being seen.
                double near = Math.max(16, startDist * 0.5);
                if (seenTicks > 8 && (dist < near || (stared && seenTicks > 30))) {
                    vanish();
                } else if (wasSeen && unseenTicks > 60) {
                    vanish();
                }
            }
            case FOLLOW -> {
                // Trails behind the player at the starting distance while unseen.
                if (seen) {
                    navigation.stop();
                    faceTowards(o);
                    if (seenTicks > 50 || dist < 12) {
                        vanish();
                    }
                } else if (wasSeen && unseenTicks > 10) {
                    vanish();
                } else {
                    // Re-paths every 10 ticks to keep blocks behind the player's facing.
                    if (modeTicks % 10 == 0) {
                        Vec3 back = Look.along(o.position(), o.getYRot() + 180f, keep);
                        go(back, 0.24);
                    }
                    // keep 30 gives a limit of 64.
                    if (dist > keep * 1.8 + 10) {
                        vanish();
                    }
                }
            }
            case CLOSE, WINDOW, BED -> {
                faceTowards(o);
                navigation.stop();
                int hold = mode == Mode.CLOSE ? 8 : (mode == Mode.WINDOW ? 20 : 26);
                if (seenTicks > hold) {
                    vanish();
                } else if (!wasSeen && modeTicks > 240) {
                    discard();
                }
            }
            // Never removes itself; removal is left to other code.
            case TAKE -> {
                faceTowards(o);
                navigation.stop();
            }
        }
    }

    @Override
    protected void expire(ServerPlayer o) {
        if (mode == Mode.TAKE) {
            return;
        }
        // Stays past its life while watched, up to a limit.
        if (seenBy(o) && life >= -600) {
            return;
        }
        // discard() skips onGone, unlike vanish().
        discard();
    }

    @Override
    protected void hitBy(ServerPlayer p) {
        // Hits are ignored in TAKE mode, so it cannot be driven off.
        if (mode == Mode.TAKE) {
            return;
        }
        ModSounds.inHead(p, ModSounds.STING, 0.5f, 0.7f);
        vanish();
    }
}
