// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final FluidState defaultState;

    Fluid(String name, boolean empty) {
        this.name = name;
        this.defaultState = new FluidState(this, empty ? 0 : 8, !empty);
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
