// Stand-in for Minecraft's net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private static final Map<ResourceKey<?>, Registry<?>> BUILT_IN = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** A registry that every server shares, found by its key. */
    public static <T> Registry<T> builtIn(ResourceKey<? extends Registry<T>> key, boolean create) {
        @SuppressWarnings("unchecked")
        Registry<T> registry = (Registry<T>) BUILT_IN.get(key);
        if (registry == null && create) {
            registry = new Registry<>(key);
            BUILT_IN.put(key, registry);
        }
        return registry;
    }

    static Registry<?> builtIn(ResourceKey<?> key) {
        return BUILT_IN.get(key);
    }

    public static <T> T register(Registry<? super T> registry, String id, T value) {
        return register(registry, ResourceLocation.withDefaultNamespace(id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        // Only the id is checked; Minecraft's registry also refuses a value already registered and
        // any entry once frozen, while here a value registered twice keeps its latest id.
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    /**
     * Minecraft returns a direct holder for an unregistered value instead of throwing.
     */
    public Holder<T> wrapAsHolder(T value) {
        if (!byValue.containsKey(value)) throw new IllegalStateException("Not registered in " + key.location() + ": " + value);
        return Holder.direct(value);
    }

    public Holder<T> getHolderOrThrow(ResourceKey<T> id) {
        T value = byId.get(id.location());
        if (value == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + id.location());
        return Holder.direct(value);
    }

    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    public Set<Map.Entry<ResourceLocation, T>> entrySet() {
        return Collections.unmodifiableSet(byId.entrySet());
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }
}
