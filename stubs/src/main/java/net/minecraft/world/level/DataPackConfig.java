// Stand-in for Minecraft's net.minecraft.world.level.DataPackConfig.
package net.minecraft.world.level;

import java.util.List;

public class DataPackConfig {
    public static final DataPackConfig DEFAULT = new DataPackConfig(List.of("vanilla"), List.of());

    private final List<String> enabled;
    private final List<String> disabled;

    public DataPackConfig(List<String> enabled, List<String> disabled) {
        this.enabled = List.copyOf(enabled);
        this.disabled = List.copyOf(disabled);
    }
}
