// Stand-in for Minecraft's net.minecraft.client.Screenshot.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public class Screenshot {
    public static void grab(File gameDirectory, String screenshotName, RenderTarget buffer,
            Consumer<Component> messageConsumer) {
        File dir = new File(gameDirectory, "screenshots");
        String name = screenshotName != null ? screenshotName
                : new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + ".png";
        File file = new File(dir, name);
        // Saves at once with plain messages, where the game saves on a worker thread with
        // translated ones.
        try {
            dir.mkdirs();
            ImageIO.write(buffer.image, "png", file);
            messageConsumer.accept(Component.literal("Saved screenshot as " + name));
        } catch (IOException e) {
            messageConsumer.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
