// Stand-in for Minecraft's net.minecraft.world.level.levelgen.presets.WorldPreset.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.world.level.levelgen.WorldDimensions;

public class WorldPreset {
    private final WorldDimensions dimensions;

    public WorldPreset(WorldDimensions dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * Returns it as stored; Minecraft builds anew.
     */
    public WorldDimensions createWorldDimensions() {
        return dimensions;
    }
}
