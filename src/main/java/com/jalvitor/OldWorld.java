/*
 * Keeps per-world state in the overworld's data storage under "lastlogin": a built flag and a
 * house position, stored as NBT by save and read back by load. ensureBase places the house at most
 * once. It scores 40 seeded candidate sites around spawn, builds at the best one through
 * Places.base, then marks the data built and dirty so it persists. Because the random source comes
 * from the world seed, the same world yields the same candidates.
 */
package com.jalvitor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

/** The game's own record of the world: whether his house was built, and where. */
public class OldWorld extends SavedData {

    boolean built;
    BlockPos house = BlockPos.ZERO;

    static OldWorld get(ServerLevel overworld) {
        // Returns the stored instance, reading it through load when a saved tag exists, or else a
        // fresh unbuilt instance.
        return overworld.getDataStorage().computeIfAbsent(new Factory<>(OldWorld::new, OldWorld::load, null), "lastlogin");
    }

    static OldWorld load(CompoundTag tag, HolderLookup.Provider registries) {
        OldWorld world = new OldWorld();
        // CompoundTag returns false or 0 for absent keys, so an empty tag loads as unbuilt with
        // the house at the origin.
        world.built = tag.getBoolean("built");
        world.house = new BlockPos(tag.getInt("hx"), tag.getInt("hy"), tag.getInt("hz"));
        return world;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("built", built);
        tag.putInt("hx", house.getX());
        tag.putInt("hy", house.getY());
        tag.putInt("hz", house.getZ());
        return tag;
    }

    /**
     * Builds his house once per world, on the flattest dry spot found among
     * seeded candidates 14 to 28 blocks from spawn.
     */
    static void ensureBase(ServerPlayer player) {
        ServerLevel level = player.server.getLevel(Level.OVERWORLD);
        if (level == null) {
            return;
        }
        OldWorld world = get(level);
        if (world.built) {
            return;
        }
        BlockPos spawn = level.getSharedSpawnPos();
        // XOR with a fixed constant gives a seed derived from the world seed, so site choice and
        // the randomness inside Places.base repeat for a given world.
        RandomSource random = RandomSource.create(level.getSeed() ^ 0x2010L);

        BlockPos best = null;
        int bestScore = Integer.MAX_VALUE;
        for (int attempt = 0; attempt < 40; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Candidates fall on a ring 14 to 28 blocks from spawn. The (int) casts truncate
            // toward zero.
            double distance = 14 + random.nextDouble() * 14;
            int ox = spawn.getX() + (int) (Math.cos(angle) * distance);
            int oz = spawn.getZ() + (int) (Math.sin(angle) * distance);

            // Sample the footprint: flat and dry scores 0.
            int lo = Integer.MAX_VALUE;
            int hi = Integer.MIN_VALUE;
            boolean wet = false;
            // Samples 36 columns: x at ox-4, ox, ox+4 up to ox+16, and z at oz-7, oz-4 up to oz+8.
            for (int x = ox - 4; x <= ox + 4 + 12; x += 4) {
                for (int z = oz - 7; z <= oz + 8; z += 3) {
                    int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    lo = Math.min(lo, y);
                    hi = Math.max(hi, y);
                    // Checks the block just below the heightmap top, so water at the surface marks
                    // the site wet.
                    if (!level.getFluidState(new BlockPos(x, y - 1, z)).isEmpty()) {
                        wet = true;
                    }
                }
            }
            // A wet site takes a 100 penalty, so a dry site with a spread of 5 (score 5) beats a
            // flat wet one (score 100). The strict < keeps the earliest of tied candidates.
            int score = (hi - lo) + (wet ? 100 : 0);
            if (score < bestScore) {
                bestScore = score;
                // Y is the midpoint of the sampled heights: lo 64 and hi 68 give 66.
                best = new BlockPos(ox, (lo + hi) / 2, oz);
            }
        }
        if (best == null) {
            return;
        }
        // The floor sits one block below the chosen midpoint, for example 65 for a midpoint of 66,
        // and house stores this floor Y.
        int floor = best.getY() - 1;
        Places.base(level, best.getX(), floor, best.getZ(), random);

        world.built = true;
        world.house = new BlockPos(best.getX(), floor, best.getZ());
        // Without setDirty the storage would not write the new state, and the house could be built
        // again after a reload.
        world.setDirty();
        LastLogin.LOGGER.info("LastLogin: his house is at {}", world.house.toShortString());
    }
}
