// Stand-in for Minecraft's net.minecraft.nbt.IntTag.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    public static IntTag valueOf(int value) {
        // A new tag each call; Minecraft's caches small values.
        return new IntTag(value);
    }

    @Override
    public Number getAsNumber() {
        return value;
    }
}
