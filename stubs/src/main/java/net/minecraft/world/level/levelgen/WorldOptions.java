// Stand-in for Minecraft's net.minecraft.world.level.levelgen.WorldOptions.
package net.minecraft.world.level.levelgen;

public class WorldOptions {
    private final long seed;
    private final boolean generateStructures;
    private final boolean generateBonusChest;

    public WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
        this.seed = seed;
        this.generateStructures = generateStructures;
        this.generateBonusChest = generateBonusChest;
    }

    public long seed() { return seed; }
    public boolean generateStructures() { return generateStructures; }
    public boolean generateBonusChest() { return generateBonusChest; }
}
