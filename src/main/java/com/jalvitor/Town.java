/*
 * Fills town chunks during generation with one small structure each. `type` hashes the chunk
 * position into one of seven plot kinds. `plot` stores the chunk in a shared static field, then
 * draws blocks through `put`, `box` and `walls` in chunk-local coordinates, and clears the field
 * at the end. A second hash of the position varies tower and tree heights. `post` turns a chunk
 * position into a world position at the same ground height that `plot` builds on.
 */
package com.jalvitor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Builds one small structure per town chunk, chosen from seven plot types by a hash of the
 * chunk position.
 */
final class Town {

    static final int TOWER = 0, HOUSE = 1, ART = 2, EMPTY = 3;
    /**
     * TYPES is the count of plot kinds and the range `type` maps into, not a plot kind itself.
     */
    static final int GLASS = 4, HUT = 5, TREE = 6, TYPES = 7;

    static int type(int cx, int cz) {
        // The hash is scaled by 7 and truncated, and the modulo folds a product of exactly 7 back
        // to 0 (TOWER); for example a hash of 0.5 gives 3.5, truncated to 3, which is EMPTY.
        return (int) (Noise.hash(cx, cz, 91) * TYPES) % TYPES;
    }

    private static final BlockState COBBLE = Blocks.COBBLESTONE.defaultBlockState();
    private static final BlockState PLANKS = Blocks.OAK_PLANKS.defaultBlockState();
    private static final BlockState LOG = Blocks.OAK_LOG.defaultBlockState();
    private static final BlockState GLASS_B = Blocks.GLASS.defaultBlockState();
    private static final BlockState DIRT = Blocks.DIRT.defaultBlockState();
    private static final BlockState LEAVES = Blocks.OAK_LEAVES.defaultBlockState()
            .setValue(LeavesBlock.PERSISTENT, true);
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState FENCE = Blocks.OAK_FENCE.defaultBlockState();

    /**
     * Shared by every drawing helper. It is only set while `plot` runs, so the helpers cannot be
     * used outside it.
     */
    private static ChunkAccess c;
    private static final BlockPos.MutableBlockPos M = new BlockPos.MutableBlockPos();

    private static void put(int lx, int y, int lz, BlockState s) {
        // Coordinates are chunk-local, so anything outside 0..15 is silently dropped instead of
        // spilling into a neighbouring chunk.
        if (lx < 0 || lz < 0 || lx > 15 || lz > 15) {
            return;
        }
        c.setBlockState(M.set(lx, y, lz), s, false);
    }

    private static void box(int x0, int y0, int z0, int x1, int y1, int z1, BlockState s) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    put(x, y, z, s);
                }
    }

    /**
     * Fills only the rectangle's outline on each layer from y0 to y1, leaving the inside
     * untouched; corner blocks are written twice.
     */
    private static void walls(int x0, int y0, int z0, int x1, int y1, int z1, BlockState s) {
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                put(x, y, z0, s);
                put(x, y, z1, s);
            }
            for (int z = z0; z <= z1; z++) {
                put(x0, y, z, s);
                put(x1, y, z, s);
            }
        }
    }

    /**
     * Synchronized because the chunk field and the mutable position are static and shared, so two
     * concurrent calls would overwrite each other's target chunk.
     */
    static synchronized void plot(ChunkAccess chunk, int cx, int cz) {
        // The origin chunk is always left empty even when it lies in town.
        if (!Strange.inTown(cx, cz) || (cx == 0 && cz == 0)) {
            return;
        }
        c = chunk;
        int g = 65;
        double h = Noise.hash(cx, cz, 92);

        switch (type(cx, cz)) {
            case TOWER -> {
                // For example, h = 0.35 gives top = 65 + 12 + 3 = 80. The window loop below then
                // runs for y = 67, 71 and 75, since 79 fails y < 79.
                int top = g + 12 + (int) (h * 10);
                walls(5, g, 5, 10, top, 10, COBBLE);
                for (int y = g + 2; y < top - 1; y += 4) {
                    put(7, y, 5, GLASS_B);
                    put(8, y, 5, GLASS_B);
                    put(7, y, 10, GLASS_B);
                    put(8, y, 10, GLASS_B);
                    put(5, y, 7, GLASS_B);
                    put(5, y, 8, GLASS_B);
                    put(10, y, 7, GLASS_B);
                    put(10, y, 8, GLASS_B);
                }
                box(6, top, 6, 9, top, 9, PLANKS);
                // With i = 5, 7 and 9, every other edge block gets a cobble battlement.
                for (int i = 5; i <= 10; i += 2) {
                    put(i, top + 1, 5, COBBLE);
                    put(i, top + 1, 10, COBBLE);
                    put(5, top + 1, i, COBBLE);
                    put(10, top + 1, i, COBBLE);
                }
                // The door is cut after the walls, because drawing the walls afterwards would fill
                // it again.
                put(7, g, 10, AIR);
                put(7, g + 1, 10, AIR);
            }

            case HOUSE -> {
                box(3, g - 1, 4, 11, g - 1, 10, PLANKS);
                walls(3, g, 4, 11, g + 3, 10, PLANKS);
                for (int x : new int[] {3, 11})
                    for (int z : new int[] {4, 10}) {
                        // Log corner posts overwrite the plank corners drawn by `walls`.
                        box(x, g, z, x, g + 3, z, LOG);
                    }
                for (int i = 0; i < 4; i++) {
                    // Each roof layer narrows by one block per side along x but spans full z,
                    // forming a gable whose ridge runs along z at x 6..8.
                    box(3 + i, g + 4 + i, 4, 11 - i, g + 4 + i, 10, PLANKS);
                }
                put(5, g + 1, 10, GLASS_B);
                put(9, g + 1, 10, GLASS_B);
                put(5, g + 1, 4, GLASS_B);
                put(9, g + 1, 4, GLASS_B);
                put(3, g + 1, 7, GLASS_B);
                put(11, g + 1, 7, GLASS_B);
                put(7, g, 10, AIR);
                put(7, g + 1, 10, AIR);
            }

            case ART -> {
                // A 12x12 wool wall with an 8x8 face pattern in the middle, held up by two fence posts.
                BlockState green = Blocks.LIME_WOOL.defaultBlockState();
                BlockState dark = Blocks.GREEN_WOOL.defaultBlockState();
                BlockState black = Blocks.BLACK_WOOL.defaultBlockState();
                String[] face = {
                        "gGgggGgg", "ggGggggG", "gKKggKKg", "gKKggKKg",
                        "gggKKggg", "ggKKKKgg", "ggKKKKgG", "gGKggKgg",
                };
                for (int fy = 0; fy < 12; fy++) {
                    for (int fx = 0; fx < 12; fx++) {
                        int px = fx - 2, py = fy - 2;
                        BlockState s = green;
                        if (px >= 0 && py >= 0 && px < 8 && py < 8) {
                            char ch = face[py].charAt(px);
                            s = ch == 'K' ? black : ch == 'G' ? dark : green;
                        }
                        // Row fy = 0 is drawn at the top (g + 11), so face[0] is the top row of
                        // the picture. The face covers x 4..11 after the two-block offset.
                        put(2 + fx, g + 11 - fy, 8, s);
                    }
                }
                for (int x : new int[] {2, 13}) {
                    box(x, g, 9, x, g + 11, 9, FENCE);
                }
            }

            case EMPTY -> {
                put(2, g, 2, FENCE);
                put(13, g, 2, FENCE);
                put(2, g, 13, FENCE);
                put(13, g, 13, FENCE);
            }

            case GLASS -> {
                box(4, g - 1, 4, 10, g - 1, 10, PLANKS);
                walls(4, g, 4, 10, g + 3, 10, GLASS_B);
                box(4, g + 4, 4, 10, g + 4, 10, GLASS_B);
                put(7, g, 10, AIR);
                put(7, g + 1, 10, AIR);
            }

            case HUT -> {
                walls(5, g, 5, 9, g + 2, 9, DIRT);
                box(5, g + 3, 5, 9, g + 3, 9, DIRT);
                put(7, g, 9, AIR);
                put(7, g + 1, 9, AIR);
            }

            // Handles TREE and any other value `type` might return.
            default -> {
                int top = g + 5 + (int) (h * 3);
                box(7, g, 7, 7, top, 7, LOG);
                for (int x = 4; x <= 10; x++) {
                    for (int y = top - 2; y <= top + 2; y++) {
                        for (int z = 4; z <= 10; z++) {
                            // The vertical distance is weighted by 1.6, flattening the crown. For
                            // example, dx = 2, dy = 2, dz = 0 gives 4 + 6.4 = 10.4, so no leaf is
                            // placed. Leaves at or below top in the trunk column are skipped so
                            // they don't replace the log.
                            double d = (x - 7) * (x - 7) + (y - top) * (y - top) * 1.6 + (z - 7) * (z - 7);
                            if (d < 10 && !(x == 7 && z == 7 && y <= top)) {
                                put(x, y, z, LEAVES);
                            }
                        }
                    }
                }
            }
        }
        c = null;
    }

    /**
     * World position at ground level near the front edge of the given town chunk.
     */
    static BlockPos post(int cx, int cz) {
        // For example, chunk (2, -1) gives (39, 65, -3), which is local (7, 13). That is three
        // blocks in front of the z = 10 doorway used by the tower, house and glass plots.
        return new BlockPos(cx * 16 + 7, 65, cz * 16 + 13);
    }

    private Town() {}
}
