// Stand-in for Minecraft's net.minecraft.tags.TagKey.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named tag of a registry; here the tag also holds the ids of its members. */
public final class TagKey<T> {
    private static final Map<String, TagKey<?>> INTERNED = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    /**
     * Holds its own members here, unlike Minecraft, where a TagKey is only a name and membership
     * lives in the registry's holders.
     */
    private final Set<ResourceLocation> members = ConcurrentHashMap.newKeySet();

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) INTERNED.computeIfAbsent(registry.location() + " / " + location, k -> new TagKey<>(registry, location));
    }

    public ResourceKey<? extends Registry<T>> registry() {
        return registry;
    }

    public ResourceLocation location() {
        return location;
    }

    /** Adds members by id (namespace minecraft: when none is given). */
    public TagKey<T> add(String... ids) {
        for (String id : ids) members.add(ResourceLocation.parse(id));
        return this;
    }

    public boolean contains(ResourceLocation id) {
        return id != null && members.contains(id);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }
}
