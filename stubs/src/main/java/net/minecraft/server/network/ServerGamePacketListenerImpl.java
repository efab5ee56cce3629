// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;

/** The player's connection: what it is sent goes to the console, and on to the client when one is attached. */
public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    public Consumer<Packet<?>> client;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }

    public void send(Packet<?> packet) {
        if (packet instanceof ClientboundSoundPacket sound) {
            System.out.println(String.format(Locale.ROOT, "[sound] %s at %.1f %.1f %.1f",
                    sound.getSound().value().getLocation(), sound.getX(), sound.getY(), sound.getZ()));
        }
        if (client != null) client.accept(packet);
    }
}
