// Stand-in for Minecraft's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Widths of the default font: 6 pixels a character, 4 for a space. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) w += text.charAt(i) == ' ' ? 4 : 6;
        return w;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
