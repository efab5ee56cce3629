/*
 * Adds a world generation feature that leaves a small abandoned structure at the origin. place()
 * first rejects the spot unless the block below is solid, dry grass, dirt, stone or sand and the
 * origin holds no fluid. It then picks one of eight layouts with a single nextInt(8). It returns
 * false only when the ground is rejected, and true otherwise, including when the staircase stops
 * early near the world bottom.
 */
package com.jalvitor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A small abandoned build placed on grass, dirt, stone or sand, picked at random from a handful of kinds.
 */
public class Remnant extends Feature<NoneFeatureConfiguration> {
    public Remnant() { super(NoneFeatureConfiguration.CODEC); }

    @SuppressWarnings("deprecation")
    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource rand = context.random();
        BlockPos origin = context.origin();

        BlockState under = level.getBlockState(origin.below());
        if (!under.isSolid() || !under.getFluidState().isEmpty()
            || !level.getBlockState(origin).getFluidState().isEmpty()) return false;
        if (!(under.is(Blocks.GRASS_BLOCK) || under.is(Blocks.DIRT) || under.is(Blocks.STONE)
            || under.is(Blocks.SAND))) return false;

        int x = origin.getX(), y = origin.getY(), z = origin.getZ();
        BlockState dirt = Blocks.DIRT.defaultBlockState();
        BlockState cobble = Blocks.COBBLESTONE.defaultBlockState();

        // Values 0 to 6 pick the named cases, so the default covers only 7, the tower.
        switch (rand.nextInt(8)) {
            case 0 -> { // Torch trail
                Direction run = Direction.Plane.HORIZONTAL.getRandomDirection(rand);
                // The bound draws a new random number each pass. It is always true up to i = 3,
                // true half the time at i = 4 and never at 5, giving 4 or 5 spots three blocks
                // apart.
                for (int i = 0; i < 4 + rand.nextInt(2); i++) {
                    int tx = x + run.getStepX() * i * 3, tz = z + run.getStepZ() * i * 3;
                    int ty = Build.ground(level, tx, tz);
                    // A torch goes only where the ground column has a solid block under an empty
                    // one, so gaps in the trail are possible.
                    if (level.getBlockState(new BlockPos(tx, ty - 1, tz)).isSolid()
                        && level.isEmptyBlock(new BlockPos(tx, ty, tz)))
                        Build.set(level, tx, ty, tz, Blocks.TORCH.defaultBlockState());
                }
            }
            case 1 -> { // Dirt pillar
                // Gives a height of 6 to 13 blocks, with an optional torch on top.
                int h = 6 + rand.nextInt(8);
                for (int i = 0; i < h; i++) Build.set(level, x, y + i, z, dirt);
                if (rand.nextBoolean()) Build.set(level, x, y + h, z, Blocks.TORCH.defaultBlockState());
            }
            case 2 -> { // Staircase dug down
                Direction run = Direction.Plane.HORIZONTAL.getRandomDirection(rand);
                // The bound is redrawn each pass, so the stair runs 8 to 12 steps, with longer
                // runs growing less likely.
                for (int i = 0; i < 8 + rand.nextInt(5); i++) {
                    int sx = x + run.getStepX() * i, sz = z + run.getStepZ() * i, sy = y - 1 - i;
                    // Stops before reaching within 6 blocks of the world bottom and still reports
                    // success.
                    if (sy < level.getMinBuildHeight() + 6) return true;
                    // Each step lowers by one and clears three blocks of headroom above the step
                    // floor at sy. For i = 0, that clears y to y + 2.
                    Build.air(level, sx, sy + 1, sz, sx, sy + 3, sz);
                    // Torches go on steps 4 and 9.
                    if (i % 5 == 4) Build.set(level, sx, sy + 1, sz, Blocks.TORCH.defaultBlockState());
                }
            }
            case 3 -> { // Dirt hut with a doorway
                // Makes a 5x5 box, four high. The outer ring and the top layer are dirt, the
                // inside is air, and the ground serves as the floor.
                for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = 0; dy <= 3; dy++) {
                    boolean wall = Math.abs(dx) == 2 || Math.abs(dz) == 2 || dy == 3;
                    Build.set(level, x + dx, y + dy, z + dz, wall ? dirt : Blocks.AIR.defaultBlockState());
                }
                // Cuts a two-high doorway in the middle of the wall on the negative z side.
                Build.air(level, x, y, z - 2, x, y + 1, z - 2);
                if (rand.nextBoolean()) Build.set(level, x + 1, y, z + 1, Blocks.TORCH.defaultBlockState());
            }
            case 4 -> { // Tiny shelter in cobblestone
                for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) for (int dy = -1; dy <= 2; dy++) {
                    // Makes a 3x3 cobblestone shell with floor and roof, leaving one two-high air
                    // column in the middle, where the torch goes.
                    boolean wall = Math.abs(dx) == 1 || Math.abs(dz) == 1 || dy == -1 || dy == 2;
                    Build.set(level, x + dx, y + dy, z + dz, wall ? cobble : Blocks.AIR.defaultBlockState());
                }
                Build.set(level, x, y, z, Blocks.TORCH.defaultBlockState());
            }
            case 5 -> { // Small wheat farm around a water channel
                // Makes a 3 by 4 plot one block down. The middle column is water and the outer
                // ones are fully moist farmland. Each outer tile gets ripe wheat two times in
                // three.
                for (int dx = 0; dx < 3; dx++) for (int dz = 0; dz < 4; dz++) {
                    Build.set(level, x + dx, y - 1, z + dz,
                        dx == 1 ? Blocks.WATER.defaultBlockState()
                            : Blocks.FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, 7));
                    Build.air(level, x + dx, y, z + dz, x + dx, y + 2, z + dz);
                    if (dx != 1 && rand.nextInt(3) > 0)
                        Build.set(level, x + dx, y, z + dz, Blocks.WHEAT.defaultBlockState()
                            .setValue(CropBlock.AGE, 7));
                }
            }
            case 6 -> { // A sign
                String[] lines = Lines.SIGNS[rand.nextInt(Lines.SIGNS.length)];
                // Picks a sign rotation from 0 to 15, the sixteen sign directions.
                Build.sign(level, x, y, z, rand.nextInt(16), lines);
            }
            default -> { // Cobblestone tower with a ladder
                // Raises a 2x2 cobblestone column 8 to 13 high, with a ladder on its negative z
                // face at each level and a torch on top.
                int h = 8 + rand.nextInt(6);
                for (int i = 0; i < h; i++) {
                    for (int dx = 0; dx <= 1; dx++) for (int dz = 0; dz <= 1; dz++)
                        Build.set(level, x + dx, y + i, z + dz, cobble);
                    Build.ladder(level, x, y + i, z - 1, Direction.NORTH);
                }
                Build.set(level, x, y + h, z, Blocks.TORCH.defaultBlockState());
            }
        }
        return true;
    }
}
