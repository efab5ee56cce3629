// Stand-in for Minecraft's net.minecraft.core.RegistryAccess.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.ResourceKey;

/** The registries of one server: the built-in ones and those loaded from data. */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) registry = Registry.builtIn(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<T>) registry;
    }

    public <T> Registry<T> add(ResourceKey<? extends Registry<T>> key, Registry<T> registry) {
        registries.put(key, registry);
        return registry;
    }

    public <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) {
        // Hands back the ops unchanged, whereas Minecraft wraps them in registry-aware ops.
        return ops;
    }
}
