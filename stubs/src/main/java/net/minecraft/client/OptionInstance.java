// Stand-in for Minecraft's net.minecraft.client.OptionInstance.
package net.minecraft.client;

public final class OptionInstance<T> {
    private final String caption;
    private T value;

    public OptionInstance(String caption, T initialValue) {
        this.caption = caption;
        this.value = initialValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        // No validation or change callback here, unlike the game's set.
        this.value = value;
    }

    @Override
    public String toString() {
        return caption + ": " + value;
    }
}
