// Stand-in for Minecraft's net.minecraft.world.level.WorldDataConfiguration.
package net.minecraft.world.level;

import net.minecraft.world.flag.FeatureFlagSet;

public record WorldDataConfiguration(DataPackConfig dataPacks, FeatureFlagSet enabledFeatures) {
}
