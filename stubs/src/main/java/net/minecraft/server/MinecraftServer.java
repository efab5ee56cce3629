// Stand-in for Minecraft's net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/** The integrated server: its levels, players, game rules and tick count. */
public class MinecraftServer {
    private final RegistryAccess registries;
    private final GameRules gameRules;
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;

    /** Host-internal. */
    public MinecraftServer(RegistryAccess registries, GameRules gameRules) {
        this.registries = registries;
        this.gameRules = gameRules;
    }

    /** Host-internal: adds a level (the overworld first). */
    public void addLevel(ServerLevel level) {
        levels.put(level.dimension(), level);
    }

    /** Host-internal: one tick of every level. */
    public void tickLevels() {
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    /**
     * Any op gets level 4 here, whereas Minecraft takes the level stored in that player's op list
     * entry.
     */
    public int getProfilePermissions(GameProfile profile) {
        return playerList.isOp(profile) ? 4 : 0;
    }
}
