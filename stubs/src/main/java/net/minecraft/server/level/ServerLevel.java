// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.saveddata.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private BlockPos spawnPos = BlockPos.ZERO;

    /** Host-internal: a server level; the server adds it to its levels. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, int minY,
            int height, long seed) {
        super(dimension, generator, minY, height, false, server.registryAccess());
        this.server = server;
        this.seed = seed;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    /**
     * The angle is ignored here, while Minecraft stores it with the spawn position in the level
     * data.
     */
    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        this.spawnPos = pos.immutable();
    }

    /**
     * Only the raining and thundering flags are kept here; clearTime and weatherTime are dropped,
     * unlike Minecraft, which stores them in the level data.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    @Override
    protected boolean daylightCycle() {
        return getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
    }

    @Override
    protected void decorate(ChunkAccess chunk) {
        generator.applyBiomeDecoration(new WorldGenRegion(this, chunk), chunk, structureManager);
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof ServerPlayer p) {
                out.add(p);
            }
        }
        return out;
    }

    public boolean addNewPlayer(ServerPlayer player) {
        return addFreshEntity(player);
    }
}
