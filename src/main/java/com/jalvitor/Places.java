package com.jalvitor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Structures placed into the generated places: the house, shrines, signs and towers */
public final class Places {

    // the spawn house's origin, and the house's width (x) and depth (z)
    static final int HOUSE_X = 4;
    static final int HOUSE_Z = 5;
    static final int W = 9;
    static final int D = 7;

    /**
     * Builds a small cobblestone house: a bed, a crafting table, a furnace, a chest and a door
     * on the north wall. When {@code corrupt}, the shell is eaten away in places and it gets
     * only one torch. {@code ox/oz} is the floor origin; the floor sits at {@code fy}.
     */
    static void house(WorldGenLevel level, int ox, int fy, int oz, boolean corrupt, RandomSource r) {
        BlockState stone  = Blocks.COBBLESTONE.defaultBlockState();
        BlockState planks = Blocks.OAK_PLANKS.defaultBlockState();
        BlockState log    = Blocks.OAK_LOG.defaultBlockState();
        BlockState glass  = Blocks.GLASS.defaultBlockState();

        // Clears from one block outside the walls up to five above the ceiling before any block is
        // set. Run later, it would wipe the house itself.
        Build.air(level, ox - 1, fy + 1, oz - 1, ox + W, fy + 9, oz + D);
        for (int x = ox; x < ox + W; x++) {
            for (int z = oz; z < oz + D; z++) {
                Build.set(level, x, fy, z, planks);               // floor
                Build.footing(level, x, fy, z, stone, 12);        // its legs, down to ground
                Build.set(level, x, fy + 4, z, planks);           // ceiling
            }
        }
        for (int y = fy + 1; y <= fy + 3; y++) {
            for (int x = ox; x < ox + W; x++) {                   // north and south walls
                Build.set(level, x, y, oz, stone);
                Build.set(level, x, y, oz + D - 1, stone);
            }
            for (int z = oz; z < oz + D; z++) {                   // east and west walls
                Build.set(level, ox, y, z, stone);
                Build.set(level, ox + W - 1, y, z, stone);
            }
            // The corner posts go in after both walls, replacing the cobblestone the wall loops
            // put at each corner.
            Build.set(level, ox, y, oz, log);
            Build.set(level, ox + W - 1, y, oz, log);
            Build.set(level, ox, y, oz + D - 1, log);
            Build.set(level, ox + W - 1, y, oz + D - 1, log);
        }
        int wy = fy + 2;                                          // windows
        for (int[] w : new int[][] {
                {2, 0}, {6, 0}, {2, D - 1}, {6, D - 1}, {0, 3}, {W - 1, 3} }) {
            Build.set(level, ox + w[0], wy, oz + w[1], glass);
        }
        // W / 2 is 4, the middle column of 0..8, between the two north windows.
        Build.door(level, ox + W / 2, fy + 1, oz, Direction.NORTH, false);

        Build.bed(level, ox + W - 2, fy + 1, oz + 4, Direction.SOUTH);        // the bed
        Build.set(level, ox + 1, fy + 1, oz + 3, Blocks.CRAFTING_TABLE.defaultBlockState());
        Build.set(level, ox + 1, fy + 1, oz + 4,
                Blocks.FURNACE.defaultBlockState().setValue(FurnaceBlock.FACING, Direction.EAST));
        // Must stay where houseChest says, since callers find the chest through it. oz + 5 is the
        // last row inside the south wall at oz + 6.
        Build.chest(level, ox + 1, fy + 1, oz + 5, Direction.EAST);           // the supplies

        if (!corrupt) {  // a kept house is well-lit
            Build.wallTorch(level, ox + W / 2, fy + 3, oz + D - 2, Direction.NORTH);
            Build.wallTorch(level, ox + 2,     fy + 3, oz + 1,     Direction.SOUTH);
        } else {         // a corrupt house is darker, and the corruption eats at the walls
            BlockState miss = Strange.corrupt();
            for (int x = ox; x < ox + W; x++) {
                for (int y = fy + 1; y <= fy + 4; y++) {
                    for (int z = oz; z < oz + D; z++) {
                        // The ceiling counts as shell but the floor does not, so the damage never
                        // opens the floor.
                        boolean shell = y == fy + 4 || x == ox || z == oz || x == ox + W - 1 || z == oz + D - 1;
                        // the doorway is left alone
                        if (!shell || (x == ox + W / 2 && z == oz && y <= fy + 2)) continue;
                        // The hash is keyed on the position, not on r, so the damage depends only
                        // on where the house stands. Below 0.12 becomes the corrupt block, 0.12 to
                        // 0.18 becomes air, and the rest is kept.
                        double h = Noise.hash(x, y, z, 61);
                        if (h < 0.12) Build.set(level, x, y, z, miss);
                        else if (h < 0.18) Build.set(level, x, y, z, Blocks.AIR.defaultBlockState());
                    }
                }
            }
            // Set after the damage pass, so this spot on the north wall, the window at x 6, is
            // always obsidian.
            Build.set(level, ox + 6, wy, oz, Blocks.OBSIDIAN.defaultBlockState());
            Build.wallTorch(level, ox + W / 2, fy + 3, oz + D - 2, Direction.NORTH);
        }
    }

    /** the chest position {@link #house} places — for filling it */
    static BlockPos houseChest(int ox, int fy, int oz) {
        return new BlockPos(ox + 1, fy + 1, oz + 5);
    }

    /** height of the spawn house's floor in the hub */
    static int hubFloor() {
        // 8,8 is the middle of the spawn house: x 4 + 4 and z 5 + 3.
        return Strange.hubHeight(8, 8) + 1;
    }

    /**
     * The uncorrupted house with the diary and starting gear in its chest, a sign before the
     * door, a wheat field with a row of water east of it, a lit stone stairway running down
     * to the west, and a dirt pillar topped with a torch to the north-east.
     */
    static void base(WorldGenLevel level, int ox, int fy, int oz, RandomSource r) {
        house(level, ox, fy, oz, false, r);
        // the diary, the start-up gear, a handful of torches
        Build.fill(level, houseChest(ox, fy, oz), Lines.diary(), new ItemStack(Items.BREAD, 3),
                new ItemStack(Items.STONE_PICKAXE), new ItemStack(Items.COAL, 5),
                new ItemStack(Items.WHEAT_SEEDS, 7), new ItemStack(Items.TORCH, 4));
        Build.sign(level, ox + W / 2, fy + 1, oz - 2, 8, Lines.HOUSE_SIGN);

        // the crop patch east of the house: a short wheat field and a row of water
        Build.footing(level, ox + W / 2, fy + 1, oz - 2, Blocks.DIRT.defaultBlockState(), 6);
        // Five columns from ox + 10 to ox + 14, over six rows. They start one block east of the
        // east wall at ox + 8, and the middle column, ox + 12, is the water.
        for (int x = ox + W + 1; x <= ox + W + 5; x++) {
            for (int z = oz; z <= oz + 5; z++) {
                Build.air(level, x, fy + 1, z, x, fy + 4, z);
                Build.footing(level, x, fy + 1, z, Blocks.DIRT.defaultBlockState(), 8);
                if (x == ox + W + 3) {
                    Build.set(level, x, fy, z, Blocks.WATER.defaultBlockState());
                } else {
                    Build.set(level, x, fy, z, Blocks.FARMLAND.defaultBlockState()
                            .setValue(FarmBlock.MOISTURE, 7));
                    Build.set(level, x, fy + 1, z, Blocks.WHEAT.defaultBlockState()
                            .setValue(CropBlock.AGE, r.nextInt(8)));
                }
            }
        }
        // a stone stairway running west and down, lit every fourth step, with a sign at its mouth
        int tx = ox - 3, tz = oz + D / 2;
        for (int i = 0; i < 16; i++) {
            // Each step moves one west and one down, so the last, i = 15, is at tx - 15, fy - 15.
            int x = tx - i, y = fy - i;
            Build.air(level, x, y + 1, tz, x, y + 3, tz);
            Build.set(level, x, y, tz, Blocks.STONE.defaultBlockState());
            // Steps 3, 7, 11 and 15 get a torch.
            if (i % 4 == 3) Build.wallTorch(level, x, y + 2, tz, Direction.SOUTH);
        }
        // Opens the stairway's mouth one block east of the top step.
        Build.air(level, tx + 1, fy + 1, tz, tx + 1, fy + 3, tz);
        Build.sign(level, tx + 1, fy + 1, tz - 1, 12, Lines.KEEP_OUT);
        Build.footing(level, tx + 1, fy + 1, tz - 1, Blocks.DIRT.defaultBlockState(), 6);

        // a dirt pillar with a torch on top
        int px = ox + W + 3, pz = oz - 6;
        // Ten dirt blocks, g to g + 9, with the torch on g + 10.
        int g = Build.ground(level, px, pz);
        for (int y = g; y < g + 10; y++) Build.set(level, px, y, pz, Blocks.DIRT.defaultBlockState());
        Build.set(level, px, g + 10, pz, Blocks.TORCH.defaultBlockState());
    }

    /**
     * Decorate one chunk of the given place: 0 the hub, 1 the maze, 2 the server, 3 the far
     * lands. Any other kind is left as it is.
     */
    static void decorate(int kind, WorldGenLevel level, ChunkPos cp) {
        switch (kind) {
            case 0 -> hub(level, cp);
            case 1 -> maze(level, cp);
            case 2 -> server(level, cp);
            case 3 -> farLands(level, cp);
        }
    }

    /**
     * The shift floors, so negative coordinates land in the right chunk: x -1 gives chunk -1,
     * where -1 / 16 would give 0.
     */
    private static boolean contains(ChunkPos cp, int x, int z) {
        return (x >> 4) == cp.x && (z >> 4) == cp.z;
    }

    /** The hub: the house at spawn, the rift shrines to the three other places, and the scatter */
    private static void hub(WorldGenLevel level, ChunkPos cp) {
        // Seeded from the chunk alone, so a chunk gets the same finds whenever it is generated.
        RandomSource r = RandomSource.create(cp.toLong() * 31L + 7L);

        // spawn: the corrupted house with the hub note
        if (cp.x == 0 && cp.z == 0) {
            int fy = hubFloor();
            // With its cleared margin the house spans x 3..13 and z 4..12, all inside chunk 0,0.
            house(level, HOUSE_X, fy, HOUSE_Z, true, r);
            Build.fill(level, houseChest(HOUSE_X, fy, HOUSE_Z), Lines.hubNote(), new ItemStack(Items.BREAD, 4));
            // The spawn chunk gets no scatter.
            return;
        }
        // a rift shrine in each anchor chunk
        for (int k = 1; k <= 3; k++) {
            int[] a = Strange.ANCHORS[k];
            if (cp.x == a[0] && cp.z == a[1]) {
                shrine(level, k, r);
                return;
            }
        }
        if (Strange.protectedChunk(cp.x, cp.z)) return;

        // a scatter of small finds
        int mode = Strange.hubMode(cp.x, cp.z);
        double h = Noise.hash(cp.x, cp.z, 81);
        // Offsets 3 to 12 keep the find and its neighbours inside this chunk: the leaf at x + 1,
        // and floating blocks up to x + 2.
        int x = cp.getMinBlockX() + 3 + r.nextInt(10);
        int z = cp.getMinBlockZ() + 3 + r.nextInt(10);
        int top = Strange.hubSurface(x, z);
        if (top < 0) return;
        // h is keyed on the chunk. Below 0.28 gives a trunk only in modes 0 and 2; in other modes
        // it falls through to the sign branch. From 0.33 to 0.42 gives floating blocks, and
        // anything higher gives nothing.
        if (h < 0.28 && (mode == 0 || mode == 2)) {
            // a bare trunk, sometimes with a single leaf block
            int tall = 4 + r.nextInt(4);
            // 4 to 7 logs tall.
            for (int y = top + 1; y <= top + tall; y++) Build.set(level, x, y, z, Blocks.OAK_LOG.defaultBlockState());
            if (r.nextInt(3) == 0) {
                // Persistent leaves never decay.
                Build.set(level, x + 1, top + tall - 1, z,
                        Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true));
            }
        } else if (h < 0.33) {
            String[] lines = Lines.SIGNS[r.nextInt(Lines.SIGNS.length)];
            Build.sign(level, x, top + 1, z, r.nextInt(16), lines);
        } else if (h < 0.42) {
            // The bound is drawn anew at every test, so the row stops at the first draw not above
            // i. It places one to three blocks.
            for (int i = 0; i < 1 + r.nextInt(3); i++) {   // a few corrupted blocks floating above the ground
                // 8 to 19 blocks above the surface.
                Build.set(level, x + i, top + 8 + r.nextInt(12), z, Strange.corrupt());
            }
        }
    }

    /**
     * A 4x5 frame of the given block standing in the x-y plane, filled with a 2x3 rift that
     * leads to {@code dest}.
     */
    static void frame(WorldGenLevel level, BlockPos p, int dest, BlockState frame) {
        int x = p.getX(), y = p.getY(), z = p.getZ();
        // p is the lower west corner of the rift. The frame spans x - 1..x + 2 and y - 1..y + 3;
        // the rift spans x..x + 1 and y..y + 2.
        for (int fx = x - 1; fx <= x + 2; fx++) {
            for (int fy = y - 1; fy <= y + 3; fy++) {
                boolean inner = fx >= x && fx <= x + 1 && fy >= y && fy <= y + 2;
                Build.set(level, fx, fy, z, inner
                        ? ModBlocks.RIFT.get().defaultBlockState().setValue(ModBlocks.Rift.DEST, dest)
                        : frame);
            }
        }
    }

    /** A shrine to one of the three places: a styled floor and surroundings, and the rift in its frame */
    private static void shrine(WorldGenLevel level, int kind, RandomSource r) {
        BlockPos p = Strange.portal(kind);
        int x = p.getX(), y = p.getY(), z = p.getZ();
        BlockState obsidian = Blocks.OBSIDIAN.defaultBlockState();
        // Clears one block beyond the 8 by 7 pad (x - 3..x + 4, z - 3..z + 3), up to eight above
        // the floor.
        Build.air(level, x - 4, y, z - 4, x + 5, y + 8, z + 4);

        switch (kind) {
            case 1 -> {   // the maze: mossy stone walls around the rift
                BlockState mossy = Blocks.MOSSY_COBBLESTONE.defaultBlockState();
                BlockState cob = Blocks.COBBLESTONE.defaultBlockState();
                for (int fx = x - 3; fx <= x + 4; fx++) {
                    for (int fz = z - 3; fz <= z + 3; fz++) {
                        Build.set(level, fx, y - 1, fz, r.nextBoolean() ? mossy : cob);
                        Build.footing(level, fx, y - 1, fz, cob, 8);
                        boolean edge = fx == x - 3 || fx == x + 4 || fz == z - 3 || fz == z + 3;
                        if (!edge) continue;             // a broken wall: ruins around the portal
                        // Wall stubs 1 to 4 high.
                        int tall = 1 + r.nextInt(4);
                        for (int fy = y; fy < y + tall; fy++) {
                            Build.set(level, fx, fy, fz, r.nextInt(3) == 0 ? cob : mossy);
                        }
                    }
                }
                // the north side is left open
                for (int fx = x - 3; fx <= x + 4; fx++) Build.air(level, fx, y, z - 3, fx, y + 4, z - 3);
            }
            case 2 -> {  // the server: a smooth stone pad with glass corner pillars and a status sign
                BlockState smooth = Blocks.SMOOTH_STONE.defaultBlockState();
                BlockState slab = Blocks.SMOOTH_STONE_SLAB.defaultBlockState();
                for (int fx = x - 3; fx <= x + 4; fx++) {
                    for (int fz = z - 3; fz <= z + 3; fz++) {
                        Build.set(level, fx, y - 1, fz, smooth);     // tiled floor
                        Build.footing(level, fx, y - 1, fz, Blocks.STONE.defaultBlockState(), 8);
                        boolean edge = fx == x - 3 || fx == x + 4 || fz == z - 3 || fz == z + 3;
                        if (edge) Build.set(level, fx, y, fz, slab);  // a low slab rim
                    }
                }
                // Placed after the rim, so each corner slab is replaced by a four-high glass
                // pillar.
                for (int fx : new int[] {x - 3, x + 4})
                    for (int fz : new int[] {z - 3, z + 3})
                        Build.box(level, fx, y, fz, fx, y + 3, fz, Blocks.GLASS.defaultBlockState());
                Build.sign(level, x - 1, y, z - 2, 8, new String[] { "SERVER", "", "0/20 online", "" });
            }
            default -> {              // the far lands: a needle of corruption behind the rift
                BlockState miss = Strange.corrupt();
                for (int fy = y - 1; fy < y + 14; fy++) {
                    // A 3 by 3 column from y - 1 to y + 9, then single blocks from y + 10 to y +
                    // 13, centred three blocks south of the rift's plane.
                    int rad = fy > y + 9 ? 0 : 1;
                    for (int fx = -rad; fx <= rad; fx++) {
                        for (int fz = -rad; fz <= rad; fz++) {
                            // About one block in seven is left out, so the needle is ragged.
                            if (r.nextInt(7) != 0) Build.set(level, x + fx, fy, z + 3 + fz, miss);
                        }
                    }
                }
                for (int fx = x - 2; fx <= x + 3; fx++) {
                    for (int fz = z - 2; fz <= z + 2; fz++) {
                        Build.set(level, fx, y - 1, fz,
                                r.nextInt(4) == 0 ? miss : Blocks.GRAVEL.defaultBlockState());
                        Build.footing(level, fx, y - 1, fz, Blocks.STONE.defaultBlockState(), 8);
                    }
                }
            }
        }
        // Drawn last so the floor and decor laid above cannot overwrite the frame, whose bottom
        // row sits in the floor at y - 1.
        frame(level, p, kind, obsidian);         // the rift on its frame
    }

    /** The maze: a two-high rift at the exit, a torch by the start */
    private static void maze(WorldGenLevel level, ChunkPos cp) {
        BlockPos e = Strange.Maze.exit();
        if (contains(cp, e.getX(), e.getZ())) {
            // DEST is left at the block's default here, unlike the shrine rifts.
            Build.set(level, e.getX(), e.getY(), e.getZ(), ModBlocks.RIFT.get().defaultBlockState());
            Build.set(level, e.getX(), e.getY() + 1, e.getZ(), ModBlocks.RIFT.get().defaultBlockState());
        }
        BlockPos s = Strange.Maze.start();
        if (contains(cp, s.getX(), s.getZ())) {   // a torch, and nothing else
            Build.set(level, s.getX() + 1, s.getY(), s.getZ() - 1, Blocks.TORCH.defaultBlockState());
        }
    }

    /**
     * The Server: welcome, rules and spawn signs with four lamp posts at 0,0; in town, a
     * "for sale" sign on each plot chunk and a lamp in about half the other chunks.
     */
    private static void server(WorldGenLevel level, ChunkPos cp) {
        // The Server's ground level is fixed, so everything here stands on y 65.
        int g = 65;

        // the spawn: the signs and four lamp posts, once, at 0,0
        if (cp.x == 0 && cp.z == 0) {
            Build.sign(level, 8, g, 3, 0, new String[] { "Welcome to", "the server!", "", "have fun :)" });
            Build.sign(level, 5, g, 3, 0, new String[] { "RULES", "1. no griefing", "2. be nice", "3. dont stay" });
            Build.sign(level, 11, g, 3, 0, new String[] { "spawn", "", "x 0  z 0", "" });
            // Posts one block in from each corner of chunk 0,0.
            for (int[] t : new int[][] { {1, 1}, {14, 1}, {1, 14}, {14, 14} }) {
                Build.set(level, t[0], g, t[1], Blocks.OAK_FENCE.defaultBlockState());
                Build.set(level, t[0], g + 1, t[1], Blocks.TORCH.defaultBlockState());
            }
            return;
        }
        if (!Strange.inTown(cp.x, cp.z)) return;
        int bx = cp.getMinBlockX(), bz = cp.getMinBlockZ();
        if (Town.type(cp.x, cp.z) == Town.EMPTY) {
            // a plot sign, numbered from the chunk position
            Build.sign(level, bx + 7, g, bz + 13, 0, new String[] {
                    "plot " + ((cp.x + 2) * 5 + cp.z + 3), "", "for sale", "" });
        } else if (Noise.hash(cp.x, cp.z, 93) < 0.5) {
            // a corner lamp
            Build.set(level, bx + 6, g, bz + 13, Blocks.TORCH.defaultBlockState());
        }
    }

    /** top of the {@code i}-th tower in the far lands, where its netherrack sits */
    static BlockPos towerTop(int i) {
        int[] t = Strange.FLAT[i + 1];
        // 83 is the far lands' ground 67 plus the tower height 16, the roof level farLands builds.
        // Keep the two equal.
        return new BlockPos(t[0], 83, t[1]);
    }

    /**
     * Far Lands: a cobblestone pad at spawn and three hollow towers, each with a ladder up the
     * shaft, a roof platform, netherrack in the middle of the roof and torch posts at the corners.
     */
    private static void farLands(WorldGenLevel level, ChunkPos cp) {
        int g = 67;

        // the spawn pad, once, with two lamp posts
        if (cp.x == 0 && cp.z == 0) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    Build.set(level, x, g - 1, z, Blocks.COBBLESTONE.defaultBlockState());
                }
            }
            Build.set(level, 3, g, 3, Blocks.OAK_FENCE.defaultBlockState());
            Build.set(level, 3, g + 1, 3, Blocks.TORCH.defaultBlockState());
            Build.set(level, -3, g, -3, Blocks.OAK_FENCE.defaultBlockState());
            Build.set(level, -3, g + 1, -3, Blocks.TORCH.defaultBlockState());
        }

        // the three towers; each tower's chunk builds its own, hollow, ladder to the roof
        for (int i = 0; i < 3; i++) {
            int[] t = Strange.FLAT[i + 1];
            if (!contains(cp, t[0], t[1])) continue;
            int tx = t[0], tz = t[1];
            BlockState cob = Blocks.COBBLESTONE.defaultBlockState();
            int top = g + 16;
            // Sixteen layers of a 5 by 5 ring around a hollow 3 by 3.
            for (int y = g; y < top; y++) {
                for (int x = tx - 2; x <= tx + 2; x++) {
                    for (int z = tz - 2; z <= tz + 2; z++) {
                        boolean edge = x == tx - 2 || x == tx + 2 || z == tz - 2 || z == tz + 2;
                        Build.set(level, x, y, z, edge ? cob : Blocks.AIR.defaultBlockState());
                    }
                }
                // Set after the layer is hollowed, or the air pass would remove it. Facing south,
                // it leans on the north wall at tz - 2.
                Build.ladder(level, tx, y, tz - 1, Direction.SOUTH);
            }
            // A two-high doorway cut after the walls so it is not refilled.
            Build.air(level, tx, g, tz + 2, tx, g + 1, tz + 2);   // the doorway on the south wall
            for (int x = tx - 2; x <= tx + 2; x++) {
                for (int z = tz - 2; z <= tz + 2; z++) Build.set(level, x, top, z, cob);
            }
            // Replaces one roof block, so the shaft opens onto the roof.
            Build.ladder(level, tx, top, tz - 1, Direction.SOUTH);          // the ladder's top rung
            // netherrack in the middle of the roof, torch posts at its corners
            Build.set(level, tx, top, tz, Blocks.NETHERRACK.defaultBlockState());
            for (int[] c : new int[][] { {-2, -2}, {2, -2}, {-2, 2}, {2, 2} }) {
                Build.set(level, tx + c[0], top + 1, tz + c[1], Blocks.OAK_FENCE.defaultBlockState());
                Build.set(level, tx + c[0], top + 2, tz + c[1], Blocks.TORCH.defaultBlockState());
            }
        }
    }

    private Places() {}
}
