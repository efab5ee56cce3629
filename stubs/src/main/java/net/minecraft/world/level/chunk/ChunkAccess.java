// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** One 16 x 16 column of the level: its blocks in 16-high sections, block entities and heightmaps. */
public class ChunkAccess implements BlockGetter, LevelHeightAccessor {
    private final ChunkPos pos;
    private final Level level;
    private final int minY;
    private final int height;
    private final BlockState[][] sections;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);

    /** Host-internal: an empty chunk of {@code level} (which may be null). */
    public ChunkAccess(ChunkPos pos, Level level, int minY, int height) {
        this.pos = pos;
        this.level = level;
        this.minY = minY;
        this.height = height;
        this.sections = new BlockState[(height + 15) >> 4][];
    }

    public ChunkPos getPos() {
        return pos;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getMinBuildHeight() {
        return minY;
    }

    @Override
    public BlockState getBlockState(BlockPos p) {
        int y = p.getY() - minY;
        if (y < 0 || y >= height) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState[] section = sections[y >> 4];
        BlockState s = section == null ? null : section[index(p.getX(), y, p.getZ())];
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos p) {
        return blockEntities.get(p.immutable());
    }

    /** Sets a block (x and z are taken within the chunk); returns the state it replaced, or null if unchanged. */
    public BlockState setBlockState(BlockPos p, BlockState state, boolean isMoving) {
        int y = p.getY() - minY;
        if (y < 0 || y >= height) {
            return null;
        }
        int lx = p.getX() & 15, lz = p.getZ() & 15;
        BlockState old = getBlockState(p);
        if (old == state) {
            return null;
        }
        BlockState[] section = sections[y >> 4];
        if (section == null) {
            section = sections[y >> 4] = new BlockState[4096];
        }
        // The game's LevelChunk also runs the onRemove and onPlace callbacks when a block changes;
        // this stub runs neither.
        section[index(lx, y, lz)] = state;
        for (Heightmap map : heightmaps.values()) {
            map.update(lx, p.getY(), lz, state);
        }
        BlockPos at = new BlockPos(pos.getMinBlockX() + lx, p.getY(), pos.getMinBlockZ() + lz);
        BlockEntity be = blockEntities.get(at);
        if (be != null && old.getBlock() == state.getBlock() && state.hasBlockEntity()) {
            be.setBlockState(state);
        } else {
            if (be != null) {
                be.setRemoved();
                blockEntities.remove(at);
            }
            if (state.hasBlockEntity() && state.getBlock() instanceof EntityBlock eb) {
                BlockEntity made = eb.newBlockEntity(at, state);
                if (made != null) {
                    setBlockEntity(made);
                }
            }
        }
        return old;
    }

    /**
     * The game's LevelChunk stores a block entity only where the block state has one, and clears
     * its removed flag; this stub stores any entity and never clears the flag.
     */
    public void setBlockEntity(BlockEntity be) {
        if (level != null) {
            be.setLevel(level);
        }
        BlockEntity old = blockEntities.put(be.getBlockPos().immutable(), be);
        if (old != null && old != be) {
            old.setRemoved();
        }
    }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
        return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t));
    }

    /** The y of the topmost block of that type in the column (below the bottom if none). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        if (!heightmaps.containsKey(type)) {
            Heightmap.primeHeightmaps(this, EnumSet.of(type));
        }
        return heightmaps.get(type).getFirstAvailable(x & 15, z & 15) - 1;
    }

    private static int index(int x, int y, int z) {
        return (x & 15) | (z & 15) << 4 | (y & 15) << 8;
    }
}
