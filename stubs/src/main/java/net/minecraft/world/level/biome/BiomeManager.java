// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeManager.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
