/*
 * Drives a haunt through four modes in think(), using Pockets.moved() to tell whether its player
 * moved this tick. Coming, it walks to where the player was last heard. Close enough, it switches
 * to sniffing and circles a player who stays still. Sniffing runs out into leaving, and the
 * leaving runner is discarded once far and unseen or after 20 seconds. Movement nearby, or a hit,
 * sends it into hunting from coming, sniffing or leaving. Hunting sets Director.chase, and removal
 * by any means clears it.
 */
package com.jalvitor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A creature that comes toward where the player was heard, circles and sniffs around a player
 * who stands still, and hunts one who moves.
 */
public class Runner extends Haunt {
    enum Mode { COMING, SNIFFING, HUNTING, LEAVING }
    Mode mode = Mode.COMING;

    Vec3 heard;          // last position where the player was heard moving
    private int sniffLeft;
    private int breathTimer;
    private float circle;        // angle around them while circling
    /**
     * Body poses passed to setBody(). SNIFF is used only while sniffing.
     */
    public static final int RUN = 0, SNIFF = 1;

    public Runner(EntityType<? extends Runner> type, Level level) { super(type, level); }

    @Override protected double faceHeight() { return 1.6; }
    @Override protected int strikePose() { return 1; }
    /**
     * Stands taller while sniffing than while running.
     */
    @Override public float tall() { return mode == Mode.SNIFFING ? 2.3f : 1.4f; }

    @Override
    protected void think(ServerPlayer player, ServerLevel level) {
        double dist = Math.sqrt(distanceToSqr(player));
        boolean moving = Pockets.moved(player);

        switch (mode) {
            case COMING -> {
                setBody(RUN);
                // Movement close by starts the hunt.
                if (moving && dist < 34) { hunt(player); return; }
                // Head for where the player was last heard moving.
                if (moving || heard == null) heard = player.position();
                if (modeTicks % 5 == 0) go(heard, 0.30);

                // Within 5.5 blocks it starts to circle. The starting angle points from the player
                // to the runner, so the circle begins where the runner already stands.
                if (dist < 5.5) {
                    mode = Mode.SNIFFING;
                    modeTicks = 0;
                    // Sniffs for 90 to 149 calls before leaving.
                    sniffLeft = 90 + random.nextInt(60);
                    circle = (float) Math.atan2(getZ() - player.getZ(), getX() - player.getX());
                    navigation.stop();
                }
                if (stuck()) { mode = Mode.LEAVING; modeTicks = 0; }
            }
            case SNIFFING -> {
                setBody(SNIFF);
                // Any movement starts the hunt.
                if (moving) { hunt(player); return; }
                // Moves the target 0.02 radians per call on a circle of radius 2.6 around the
                // player, walking to it slowly.
                circle += 0.02f;
                Vec3 around = player.position().add(Math.cos(circle) * 2.6, 0, Math.sin(circle) * 2.6);
                if (modeTicks % 8 == 0) go(around, 0.04);
                faceTowards(player);

                // breathTimer starts at zero, so the first breath comes on the first sniffing
                // call.
                if (--breathTimer <= 0) {
                    breathTimer = 25 + random.nextInt(20);
                    ModSounds.only(player, getX(), getY() + 1.5, getZ(),
                        ModSounds.BREATH, 0.9f, 0.7f + random.nextFloat() * 0.2f);
                }
                if (--sniffLeft <= 0) { mode = Mode.LEAVING; modeTicks = 0; }
            }
            case HUNTING -> {
                setBody(RUN);
                if (modeTicks % 4 == 0) go(player.position(), 0.42);
                if (touching(player, 1.6)) { strike(player, Haunt.RUNNER); return; }
                // Gives up after 500 mode ticks of hunting or when stuck.
                if (modeTicks > 100 * 5 || stuck()) { mode = Mode.LEAVING; modeTicks = 0; }
            }
            case LEAVING -> {
                setBody(RUN);
                if (modeTicks % 10 == 0) {
                    // Aims 30 blocks further along the flat direction from the player through the
                    // runner.
                    Vec3 away = position().add(position().subtract(player.position()).multiply(1, 0, 1)
                        .normalize().scale(30));
                    go(away, 0.30);
                }
                // Moving close by while it leaves starts the hunt again.
                if (moving && dist < 12) { hunt(player); return; }
                // It is discarded if it is over 40 blocks away and unseen, or after 400 mode
                // ticks, whichever comes first.
                if (dist > 40 && !seenBy(player) || modeTicks > 20 * 20) discard();
            }
        }
    }

    private void hunt(ServerPlayer player) {
        // Stops the scream and the chase flag from repeating while it already hunts.
        if (mode == Mode.HUNTING) return;
        mode = Mode.HUNTING;
        modeTicks = 0;
        ModSounds.only(player, getX(), getY() + 1, getZ(), ModSounds.SCREAM, 1.6f,
            0.8f + random.nextFloat() * 0.15f);
        Director.chase(player, true);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // The chase ends with it, whatever removed it.
        ServerPlayer player = level().isClientSide ? null : owner();
        if (player != null) Director.chase(player, false);
        super.remove(reason);
    }

    @Override
    protected void expire(ServerPlayer player) { }

    @Override
    protected void hitBy(ServerPlayer player) {
        // Being hit makes it hunt the attacker.
        ModSounds.at((ServerLevel) level(), getX(), getY() + 1, getZ(), ModSounds.STING, 0.5f, 0.6f);
        hunt(player);
    }
}
