// Stand-in for Minecraft's net.minecraft.server.level.WorldGenRegion.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

/** The level as seen while one chunk is decorated: chunks are used as they are, never decorated from here. */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkAccess center;

    public WorldGenRegion(ServerLevel level, ChunkAccess center) {
        this.level = level;
        this.center = center;
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }

    @Override
    public long getSeed() {
        return level.getSeed();
    }

    @Override
    public ChunkAccess getChunk(int x, int z, ChunkStatus status) {
        // The status argument is ignored and the chunk is always fetched at NOISE, whereas
        // Minecraft's region limits which chunks it hands out.
        return level.getChunk(x, z, ChunkStatus.NOISE);
    }

    private ChunkAccess chunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.NOISE);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return chunkAt(pos).getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return chunkAt(pos).getBlockEntity(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Only the build height is checked, whereas Minecraft also refuses positions outside the
        // region's writable area.
        return !isOutsideBuildHeight(pos.getY()) && chunkAt(pos).setBlockState(pos, state, false) != null;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4, ChunkStatus.NOISE).getHeight(type, x, z) + 1;
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return level.getBrightness(layer, pos);
    }

    @Override
    public int getSkyDarken() {
        return level.getSkyDarken();
    }

    @Override
    public int getSeaLevel() {
        return level.getSeaLevel();
    }

    @Override
    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    @Override
    public RandomSource getRandom() {
        return level.getRandom();
    }

    @Override
    public MinecraftServer getServer() {
        return level.getServer();
    }

    @Override
    public int getHeight() {
        return level.getHeight();
    }

    @Override
    public int getMinBuildHeight() {
        return level.getMinBuildHeight();
    }
}
