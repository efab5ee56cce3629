// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap.
package net.minecraft.world.level.levelgen;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/** The first free y above the topmost block of each column of a chunk that counts for its type. */
public class Heightmap {
    private final ChunkAccess chunk;
    private final Predicate<BlockState> isOpaque;
    private final int[] data = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.isOpaque = type.isOpaque();
        java.util.Arrays.fill(data, chunk.getMinBuildHeight());
    }

    public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (Types type : types) {
            Heightmap map = chunk.getOrCreateHeightmapUnprimed(type);
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    map.data[x + z * 16] = map.scanDown(m, x, chunk.getMaxBuildHeight() - 1, z);
                }
            }
        }
    }

    private int scanDown(BlockPos.MutableBlockPos m, int x, int fromY, int z) {
        for (int y = fromY; y >= chunk.getMinBuildHeight(); y--) {
            if (isOpaque.test(chunk.getBlockState(m.set(x, y, z)))) {
                return y + 1;
            }
        }
        return chunk.getMinBuildHeight();
    }

    /** Takes in a block set at local x, z; true if the height changed. */
    public boolean update(int x, int y, int z, BlockState state) {
        int first = getFirstAvailable(x, z);
        if (y < first - 1) {
            return false;
        }
        int now;
        if (isOpaque.test(state)) {
            now = Math.max(first, y + 1);
        } else if (y == first - 1) {
            now = scanDown(new BlockPos.MutableBlockPos(), x, y - 1, z);
        } else {
            return false;
        }
        data[x + z * 16] = now;
        return now != first;
    }

    public int getFirstAvailable(int x, int z) {
        return data[x + z * 16];
    }

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.isAir()),
        WORLD_SURFACE(s -> !s.isAir()),
        OCEAN_FLOOR_WG(BlockState::blocksMotion),
        OCEAN_FLOOR(BlockState::blocksMotion),
        MOTION_BLOCKING(s -> s.blocksMotion() || !s.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES(s -> (s.blocksMotion() || !s.getFluidState().isEmpty())
                && !(s.getBlock() instanceof LeavesBlock));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
