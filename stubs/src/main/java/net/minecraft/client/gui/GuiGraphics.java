// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Records what is drawn, and paints fills and textures (as grey) into the render target at GUI scale 2. */
public class GuiGraphics {
    private final RenderTarget target;
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, RenderTarget target) {
        this.target = target;
    }

    public int guiWidth() {
        return target.width / 2;
    }

    public int guiHeight() {
        return target.height / 2;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format(Locale.ROOT, "fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
        paint(x1, y1, x2, y2, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // Text is only recorded, never painted into the image as the game would draw its glyphs.
        drawn.add(String.format(Locale.ROOT, "text \"%s\" at %d %d #%06X", text, x, y, color & 0xFFFFFF));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth,
            int texHeight) {
        drawn.add(String.format(Locale.ROOT, "texture %s at %d %d size %d %d", texture, x, y, width, height));
        // The texture coordinates and sheet size are ignored: each blit paints a grey box rather
        // than the texture region the game draws.
        paint(x, y, x + width, y + height, 0xFF808080);
    }

    /** Host: everything drawn, in order. */
    public List<String> drawn() {
        return drawn;
    }

    private void paint(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D g = target.image.createGraphics();
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2) * 2, Math.min(y1, y2) * 2, Math.abs(x2 - x1) * 2, Math.abs(y2 - y1) * 2);
        g.dispose();
    }
}
