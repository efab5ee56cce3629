// Stand-in for Minecraft's net.minecraft.world.level.StructureManager.
package net.minecraft.world.level;

public class StructureManager {
}
