// Stand-in for Minecraft's com.mojang.blaze3d.pipeline.RenderTarget.
package com.mojang.blaze3d.pipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** The picture the frame is drawn into: here a plain image that the GUI's fills and textures are painted on. */
public class RenderTarget {
    public final int width;
    public final int height;
    public final BufferedImage image;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    public void clear(int rgb) {
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
    }
}
