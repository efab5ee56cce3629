// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, BlockPos.ZERO, 0.0F, gameProfile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void setServerLevel(ServerLevel level) {
        setLevel(level);
    }

    /** Moves to a spot in {@code level}; a level that holds an entity no longer in it lets it go. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (isSleeping()) stopSleepInBed(true, true);
        boolean changed = level != level();
        setServerLevel(level);
        moveTo(x, y, z, yRot, xRot);
        if (changed) level.addFreshEntity(this);
        yHeadRot = yRot;
        yBodyRot = yRot;
        setDeltaMovement(Vec3.ZERO);
    }

    public boolean setGameMode(GameType type) {
        if (!gameMode.changeGameModeForPlayer(type)) return false;
        getAbilities().mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        getAbilities().invulnerable = getAbilities().mayfly;
        getAbilities().instabuild = type == GameType.CREATIVE;
        getAbilities().mayBuild = type == GameType.SURVIVAL || type == GameType.CREATIVE;
        getAbilities().flying = type == GameType.SPECTATOR || getAbilities().flying && getAbilities().mayfly;
        onUpdateAbilities();
        return true;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    public int getPermissionLevel() {
        return server.getProfilePermissions(getGameProfile());
    }

    public boolean hasDisconnected() {
        return disconnected;
    }

    public void disconnect() {
        disconnected = true;
        if (isSleeping()) stopSleepInBed(true, false);
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    /**
     * Prints to standard output instead of sending a chat packet to the client as Minecraft does.
     */
    public void sendSystemMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message, actionBar);
    }

    /** Takes over from the player entity it replaces on respawn; all of it when {@code keepEverything}. */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        setGameMode(old.gameMode.getGameModeForPlayer());
        if (keepEverything) {
            getInventory().replaceWith(old.getInventory());
            setHealth(old.getHealth());
            CompoundTag data = old.getPersistentData().copy();
            for (String key : data.getAllKeys()) getPersistentData().put(key, data.get(key));
        }
    }
}
