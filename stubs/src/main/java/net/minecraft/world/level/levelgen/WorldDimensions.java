// Stand-in for Minecraft's net.minecraft.world.level.levelgen.WorldDimensions.
package net.minecraft.world.level.levelgen;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** The levels of a world and the generator of each. */
public record WorldDimensions(Map<ResourceKey<Level>, ChunkGenerator> dimensions) {
}
