// Stand-in for Minecraft's net.minecraft.server.network.Filterable.
package net.minecraft.server.network;

import java.util.Optional;

/** A text as written, and the chat-filtered version of it if it differs. */
public record Filterable<T>(T raw, Optional<T> filtered) {
    public static <T> Filterable<T> passThrough(T value) {
        return new Filterable<>(value, Optional.empty());
    }

    public T get(boolean filtered) {
        return filtered ? this.filtered.orElse(raw) : raw;
    }
}
