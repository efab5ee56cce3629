// Stand-in for Minecraft's net.minecraft.nbt.LongTag.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    public static LongTag valueOf(long value) {
        // A new tag each call; Minecraft's caches small values.
        return new LongTag(value);
    }

    @Override
    public Number getAsNumber() {
        return value;
    }
}
