// Stand-in for Minecraft's net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.WrittenBookContent;

public final class DataComponents {
    /**
     * Not registered anywhere, unlike Minecraft's components.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = DataComponentType.<Component>builder().build();
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = DataComponentType.<WrittenBookContent>builder().build();

    private DataComponents() {
    }
}
