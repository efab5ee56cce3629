// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The client's side of the connection: work runs on the client's main thread. */
    private static final IPayloadContext CLIENT = work -> {
        CompletableFuture<Void> done = new CompletableFuture<>();
        Minecraft.getInstance().execute(() -> {
            try {
                work.run();
                done.complete(null);
            } catch (RuntimeException e) {
                done.completeExceptionally(e);
                throw e;
            }
        });
        return done;
    };

    private PacketDistributor() {
    }

    /** Sends the payloads to the player's client: each is encoded, decoded and handed to its handler. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // The player argument is never used: NeoForge sends over that player's connection, but
        // here each payload is encoded, decoded and handled at once, in this process, on the local
        // client.
        deliver(payload);
        for (CustomPacketPayload p : payloads) deliver(p);
    }

    private static void deliver(CustomPacketPayload payload) {
        PayloadRegistrar.ToClient<?> registration = PayloadRegistrar.toClient(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload: " + payload.type().id());
        deliver(registration, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.ToClient<T> registration,
            CustomPacketPayload payload) {
        ByteBuf buffer = Unpooled.buffer();
        try {
            registration.codec().encode(buffer, (T) payload);
            T received = registration.codec().decode(buffer);
            if (buffer.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
            registration.handler().handle(received, CLIENT);
        } finally {
            buffer.release();
        }
    }
}
