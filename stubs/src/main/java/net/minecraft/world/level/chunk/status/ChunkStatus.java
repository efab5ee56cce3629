// Stand-in for Minecraft's net.minecraft.world.level.chunk.status.ChunkStatus.
package net.minecraft.world.level.chunk.status;

/** How far a chunk is made: NOISE has its terrain, FULL is decorated too. */
public enum ChunkStatus {
    NOISE,
    FULL
}
