// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

/**
 * No flowing variants, unlike Minecraft.
 */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid("empty", true);
    public static final Fluid WATER = new Fluid("water", false);
    public static final Fluid LAVA = new Fluid("lava", false);

    private Fluids() {
    }
}
