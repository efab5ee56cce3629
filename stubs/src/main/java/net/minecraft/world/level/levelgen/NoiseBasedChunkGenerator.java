// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator: the overworld's plain
// stand-in terrain (bedrock, stone, dirt, grass at y 64, scattered oak trees) and the features that biome
// modifiers add.
package net.minecraft.world.level.levelgen;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    static final int MIN_Y = -64;
    static final int GRASS_Y = 64;

    /** A feature and where it goes: one chunk in {@code chance} gets it, at a random spot on the heightmap. */
    public record Placed(Feature<FeatureConfiguration> feature, FeatureConfiguration config, int chance, Heightmap.Types heightmap) {
    }

    private final long seed;
    private final List<Placed> features;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, long seed, List<Placed> features) {
        super(biomeSource);
        this.seed = seed;
        this.features = features;
    }

    private BlockState at(int y) {
        if (y == MIN_Y) return Blocks.BEDROCK.defaultBlockState();
        if (y < GRASS_Y - 3) return Blocks.STONE.defaultBlockState();
        if (y < GRASS_Y) return Blocks.DIRT.defaultBlockState();
        return y == GRASS_Y ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /**
     * Every column gets the same flat fill from y -64 to 64, and the future is already complete;
     * the game's generator shapes terrain from its noise settings.
     */
    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structures,
            ChunkAccess chunk) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = MIN_Y; y <= GRASS_Y; y++) chunk.setBlockState(m.set(x, y, z), at(y), false);
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }

    /**
     * Places hard-coded oak trees and the listed features, not the biome's own features as the
     * game does.
     */
    @Override
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) {
        int cx = chunk.getPos().x, cz = chunk.getPos().z;
        RandomSource random = RandomSource.create(seed ^ (cx * 341873128712L + cz * 132897987541L));
        for (int i = random.nextInt(3); i > 0; i--) {
            int x = cx * 16 + 2 + random.nextInt(12), z = cz * 16 + 2 + random.nextInt(12);
            if (Math.abs(x) < 6 && Math.abs(z) < 6) continue;
            tree(level, x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z, 4 + random.nextInt(3));
        }
        for (Placed p : features) {
            if (random.nextInt(p.chance()) != 0) continue;
            int x = cx * 16 + random.nextInt(16), z = cz * 16 + random.nextInt(16);
            p.feature().place(p.config(), level, this, random, new BlockPos(x, level.getHeight(p.heightmap(), x, z), z));
        }
    }

    private static void tree(WorldGenLevel level, int x, int y, int z, int height) {
        if (!level.getBlockState(new BlockPos(x, y - 1, z)).is(Blocks.GRASS_BLOCK)) return;
        for (int dy = height - 2; dy <= height + 1; dy++) {
            int r = dy > height - 1 ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = new BlockPos(x + dx, y + dy, z + dz);
                    if (level.getBlockState(pos).isAir()) level.setBlock(pos, Blocks.OAK_LEAVES.defaultBlockState(), 2);
                }
            }
        }
        for (int dy = 0; dy < height; dy++) level.setBlock(new BlockPos(x, y + dy, z), Blocks.OAK_LOG.defaultBlockState(), 2);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        throw new UnsupportedOperationException("The stand-in overworld generator is not saved");
    }

    /**
     * Carving, surface building and mob spawning do nothing here, unlike the game, which carves
     * caves, applies surface rules and spawns biome mobs.
     */
    @Override
    public void applyCarvers(WorldGenRegion level, long seed, RandomState random, BiomeManager biomeManager,
            StructureManager structures, ChunkAccess chunk, GenerationStep.Carving step) {
    }

    @Override
    public void buildSurface(WorldGenRegion level, StructureManager structures, RandomState random, ChunkAccess chunk) {
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion level) {
    }

    @Override
    public int getGenDepth() {
        return 384;
    }

    @Override
    public int getSeaLevel() {
        return 63;
    }

    @Override
    public int getMinY() {
        return MIN_Y;
    }

    /**
     * Gives a fixed height for every column and heightmap type, where the game derives it from the
     * noise.
     */
    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return GRASS_Y + 1;
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        BlockState[] column = new BlockState[GRASS_Y + 1 - MIN_Y];
        for (int y = MIN_Y; y <= GRASS_Y; y++) column[y - MIN_Y] = at(y);
        return new NoiseColumn(MIN_Y, column);
    }

    @Override
    public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
    }
}
