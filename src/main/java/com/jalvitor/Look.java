package com.jalvitor;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

/**
 * Line-of-sight, facing, light and standable-ground checks. Hiding places are found by
 * random samples in a ring around the player, taking the first spot that has floor and
 * passes the caller's test.
 */
public final class Look {
    /**
     * Cosine of the angle between view and the line to point: 1 dead ahead, 0 to the side, -1
     * behind.
     */
    public static double facing(Player p, Vec3 point) {
        Vec3 to = point.subtract(p.getEyePosition());
        // Points within 0.01 blocks of the eyes count as dead ahead rather than normalizing a zero
        // vector.
        if (to.lengthSqr() < 1.0e-4) return 1.0;
        return p.getViewVector(1f).dot(to.normalize());
    }

    /**
     * Clear line from {@code a} to {@code b}, ignoring fluids and {@code ignore}. A line whose first hit is the block
     * that holds {@code b} is clear: that block itself is seen.
     */
    public static boolean clear(Level level, Vec3 a, Vec3 b, Entity ignore) {
        BlockHitResult hit = level.clip(new ClipContext(a, b, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, ignore));
        return hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(BlockPos.containing(b));
    }

    /** Looking their way and an unbroken line from their eyes to {@code point}. */
    public static boolean canSee(Player p, Vec3 point) {
        // Above 0.5 means within 60 degrees of center, a 120-degree cone.
        return facing(p, point) > 0.5 && clear(p.level(), p.getEyePosition(), point, p);
    }

    /** True if any of the body (head, chest, feet) is visible — partial cover hides nothing. */
    public static boolean seesBody(Player p, Vec3 feet, double height) {
        // Stops at the first visible point; hidden only when all three lines are blocked.
        return canSee(p, feet.add(0, height * 0.9, 0))
                || canSee(p, feet.add(0, height * 0.5, 0))
                || canSee(p, feet.add(0, 0.2, 0));
    }

    /**
     * Gaze test with a caller-chosen cone and a clear line from the eyes to {@code point}.
     */
    public static boolean staring(Player p, Vec3 point, double cone) {
        // cone is a cosine: 0.5 is 60 degrees off center, 0.9 about 26.
        return facing(p, point) > cone && clear(p.level(), p.getEyePosition(), point, p);
    }

    /** A point straight out from {@code c} in the direction {@code yaw} faces. */
    public static Vec3 along(Vec3 c, float yaw, double dist) {
        // Yaw 0 points to +Z, 90 to -X: yaw 90, dist 2 from (0,0) gives (-2,0).
        float r = yaw * Mth.DEG_TO_RAD;
        return new Vec3(c.x - Mth.sin(r) * dist, c.y, c.z + Mth.cos(r) * dist);
    }

    /** The yaw that turns something at ({@code x},{@code z}) to face ({@code tx},{@code tz}). */
    public static float yawTo(double x, double z, double tx, double tz) {
        // Minus 90 to match along: a target due +Z gives 90 - 90 = 0. Not wrapped; ranges -270 to
        // 90.
        return (float) (Mth.atan2(tz - z, tx - x) * Mth.RAD_TO_DEG) - 90f;
    }

    /** Solid floor under {@code feet} and open air for {@code height} above it. */
    public static boolean canStand(Level level, BlockPos feet, int height) {
        BlockPos floor = feet.below();
        if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) return false;
        for (int i = 0; i < height; i++) {
            BlockPos q = feet.above(i);
            BlockState s = level.getBlockState(q);
            // Every block from the feet up through height must lack collision and fluid; height 0
            // tests the floor only.
            if (!s.getCollisionShape(level, q).isEmpty() || !s.getFluidState().isEmpty()) return false;
        }
        return true;
    }

    /** First standable {@code height}-block gap at {@code start}, scanning {@code range} each way. */
    public static BlockPos ground(Level level, BlockPos start, int range, int height) {
        // Order: start, one down, one up, two down, two up; down wins ties, and i > 0 skips
        // rechecking start.
        for (int i = 0; i <= range; i++) {
            if (canStand(level, start.below(i), height)) return start.below(i);
            if (i > 0 && canStand(level, start.above(i), height)) return start.above(i);
        }
        return null;
    }

    /**
     * Random standable spot in a ring between {@code min} and {@code max} out from the
     * player, sweeping {@code fromYaw}→{@code toYaw}, for which {@code ok} holds. Scatter
     * samples, not a circle — the first hit is as good as any neighbor.
     */
    public static BlockPos ring(ServerPlayer p, double min, double max, float fromYaw, float toYaw,
                                int height, Predicate<BlockPos> ok) {
        RandomSource r = p.getRandom();
        for (int i = 0; i < 48; i++) {
            float yaw = fromYaw + r.nextFloat() * (toYaw - fromYaw);
            // Uniform distance puts more samples per area near the inner edge.
            Vec3 v = along(p.position(), yaw, min + r.nextDouble() * (max - min));
            // Ground is sought within 10 blocks of the player's height, so ok runs at most 48
            // times before null.
            BlockPos feet = ground(p.level(), BlockPos.containing(v.x, p.getY() + 0.5, v.z), 10, height);
            if (feet != null && ok.test(feet)) return feet;
        }
        return null;
    }

    /** A hiding spot out of {@code p}'s sight — anywhere in the ring, not only behind. */
    public static BlockPos hidden(ServerPlayer p, double min, double max, double tall,
                                  Predicate<BlockPos> ok) {
        return ring(p, min, max, 0f, 360f, 2,
                b -> !seesBody(p, Vec3.atBottomCenterOf(b), tall) && ok.test(b));
    }

    /** A hiding spot roughly behind {@code p}, hidden from {@code p}. */
    public static BlockPos behind(ServerPlayer p, double min, double max, double tall,
                                  Predicate<BlockPos> ok) {
        float yaw = p.getYRot() + 180f;
        return ring(p, min, max, yaw - 55f, yaw + 55f, 2,
                b -> !seesBody(p, Vec3.atBottomCenterOf(b), tall) && ok.test(b));
    }

    /** A spot ahead of {@code p} with a clear line from their eyes to it. */
    public static BlockPos ahead(ServerPlayer p, double min, double max, float halfAngle, double tall,
                                 Predicate<BlockPos> ok) {
        float yaw = p.getYRot();
        // Needs a clear line only; facing is not checked.
        return ring(p, min, max, yaw - halfAngle, yaw + halfAngle, 2, b -> {
            Vec3 eye = Vec3.atBottomCenterOf(b).add(0, tall * 0.7, 0);
            return clear(p.level(), p.getEyePosition(), eye, p) && ok.test(b);
        });
    }

    /** Any leaf or log within three blocks sideways, from one below to five above. */
    public static boolean nearTrees(Level level, BlockPos pos) {
        for (BlockPos q : BlockPos.betweenClosed(pos.offset(-3, -1, -3), pos.offset(3, 5, 3))) {
            BlockState s = level.getBlockState(q);
            if (s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS)) return true;
        }
        return false;
    }

    /** Block light at {@code pos}. */
    public static int lamp(Level level, BlockPos pos) {
        return level.getBrightness(LightLayer.BLOCK, pos);
    }

    /** Block light or darkened sky light, whichever is brighter. */
    public static int seenLight(Level level, BlockPos pos) {
        // Can go negative when the sky darkens; clamped to 0.
        int sky = level.getBrightness(LightLayer.SKY, pos) - level.getSkyDarken();
        return Math.max(lamp(level, pos), Math.max(0, sky));
    }

    /** Seen light of 6 or less. */
    public static boolean dark(Level level, BlockPos pos) {
        return seenLight(level, pos) <= 6;
    }

    /** It's night — between sunset and sunrise. */
    public static boolean night(Level level) {
        long t = level.getDayTime() % 24000L;
        return t > 12800L && t < 23200L;
    }

    /** Something's above — no view of the sky from here. */
    public static boolean roofed(Level level, BlockPos pos) {
        return !level.canSeeSky(pos);
    }

    /** Roofed, almost no sky light, and below sea level plus four. */
    public static boolean underground(Level level, BlockPos pos) {
        // With sea level 63, only y 66 or lower qualifies.
        return roofed(level, pos) && level.getBrightness(LightLayer.SKY, pos) <= 2
                && pos.getY() < level.getSeaLevel() + 4;
    }

    /** Roofed above the spot but not underground. */
    public static boolean indoors(Level level, BlockPos pos) {
        return roofed(level, pos.above()) && !underground(level, pos);
    }

    /** Nearest lower door half within {@code range} of {@code around}. */
    public static BlockPos door(Level level, BlockPos around, int range) {
        BlockPos best = null;
        double bd = Double.MAX_VALUE;
        for (BlockPos q : BlockPos.betweenClosed(
                around.offset(-range, -2, -range), around.offset(range, 2, range))) {
            BlockState s = level.getBlockState(q);
            if (s.getBlock() instanceof DoorBlock
                    && s.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                // Ties keep the first found; the copy matters because betweenClosed reuses one
                // mutable position.
                double d = q.distSqr(around);
                if (d < bd) {
                    bd = d;
                    best = q.immutable();
                }
            }
        }
        return best;
    }

    /**
     * A random glass block near {@code around} with open sky on its far side and ground
     * below that side. Returns the glass, the standing spot outside, and the outward step.
     */
    public static BlockPos[] window(Level level, BlockPos around, int range, RandomSource r) {
        BlockPos[] found = null;
        int n = 0;
        for (BlockPos q : BlockPos.betweenClosed(
                around.offset(-range, 0, -range), around.offset(range, 2, range))) {
            BlockState s = level.getBlockState(q);
            if (!s.is(Tags.Blocks.GLASS_BLOCKS) && !s.is(Tags.Blocks.GLASS_PANES)) continue;
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos out = q.relative(d);
                // Only a side farther from around than the glass, with sky above, counts as
                // outside.
                if (out.distSqr(around) <= q.distSqr(around) || !level.canSeeSky(out)) continue;
                BlockPos feet = ground(level, out, 2, 2);
                if (feet == null) continue;
                // Reservoir pick: the n-th candidate wins with chance 1/n, making every (glass,
                // side) pair equally likely in one pass.
                if (r.nextInt(++n) == 0) {
                    // Third entry is the outward step as an X/Z offset, not a position.
                    found = new BlockPos[] {q.immutable(), feet.immutable(),
                            new BlockPos(d.getStepX(), 0, d.getStepZ())};
                }
            }
        }
        return found;
    }

    private Look() {}
}
