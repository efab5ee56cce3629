// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Remembers, by payload id, how each payload goes over the wire and who handles it on the client. */
public class PayloadRegistrar {
    /** A payload the server may send to the client. */
    public record ToClient<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<ResourceLocation, ToClient<?>> TO_CLIENT = new ConcurrentHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A game started again in the same process registers again; the latest registration wins.
        TO_CLIENT.put(type.id(), new ToClient<>(codec, handler));
        return this;
    }

    public String version() {
        return version;
    }

    /** Host-internal: the registration for a payload id, or null. */
    public static ToClient<?> toClient(ResourceLocation id) {
        return TO_CLIENT.get(id);
    }
}
