// Stand-in for Minecraft's net.minecraft.world.level.saveddata.DimensionDataStorage.
package net.minecraft.world.level.saveddata;

import java.util.HashMap;
import java.util.Map;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        // Ignores the deserializer; Minecraft loads saved files.
        return (T) cache.computeIfAbsent(name, n -> factory.constructor().get());
    }
}
