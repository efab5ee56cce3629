/*
 * Sends one client-bound packet type, Fx, which pairs an integer kind with a string of fields
 * joined by '|'. register installs a play-to-client handler that queues each packet onto the
 * client's main thread and passes its kind and data to ClientHandler.handle. send turns any
 * objects into that joined string and sends it to one player. sub rounds a point to block
 * coordinates before sending a SUB packet.
 */
package com.jalvitor;

import com.jalvitor.client.ClientHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * All gameplay networking in one place: the FX packet, kind constants, shared helpers.
 * Each packet carries a kind and its fields joined with '|'.
 */
public final class Net {

    private Net() {
    }

    /**
     * Kind codes travel as a VAR_INT in Fx.kind. Each constant is distinct, running 0 through 10.
     */
    public static final int STATE = 0;
    public static final int QUIET = 1;
    public static final int FOG = 2;
    public static final int SUB = 3;
    public static final int SNAP = 4;
    public static final int SHAKE = 5;
    public static final int STRIKE = 6;
    public static final int LOADING = 7;
    public static final int GLITCH = 8;
    public static final int END = 9;
    public static final int SHOT = 10;

    public record Fx(int kind, String data) implements CustomPacketPayload {
        public static final Type<Fx> TYPE = new Type<>(LastLogin.id("fx"));
        /**
         * The codec writes kind and then data, and Fx::new reads them back in that same order.
         */
        public static final StreamCodec<ByteBuf, Fx> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Fx::kind,
                ByteBufCodecs.STRING_UTF8, Fx::data,
                Fx::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    static void register(RegisterPayloadHandlersEvent event) {
        // Every payload registered through this registrar shares the network version string "1".
        PayloadRegistrar registrar = event.registrar("1");
        // enqueueWork moves ClientHandler.handle off the thread the payload arrives on and onto
        // the client's main thread.
        registrar.playToClient(Fx.TYPE, Fx.CODEC,
                (Fx packet, IPayloadContext ctx) -> ctx.enqueueWork(() -> ClientHandler.handle(packet.kind(), packet.data())));
    }

    /**
     * Fields are appended in order through StringBuilder.append(Object), with '|' only between
     * them. send(p, SHAKE, 3, "a") gives "3|a", no fields gives "", and a null field becomes
     * "null".
     */
    public static void send(ServerPlayer player, int kind, Object... fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(fields[i]);
        }
        PacketDistributor.sendToPlayer(player, new Fx(kind, sb.toString()));
    }

    /** Sends a SUB effect for the block containing the given point, with the given tick count. */
    public static void sub(ServerPlayer player, String key, double x, double y, double z, int ticks) {
        // Math.floor comes before the cast so negative coordinates round down: x = -0.5 becomes
        // -1, where a plain cast would give 0.
        send(player, SUB, key, (int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z), ticks);
    }
}
