package com.jalvitor.client;

import com.jalvitor.Config;
import com.jalvitor.LastLogin;
import com.jalvitor.ModSounds;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/** Shows the effects that {@link ClientHandler} started, and applies the client settings in {@link Config}. */
public final class ClientFx {

    /** The version line of the time: the diary is dated July 2010. */
    static final String VERSION = "Minecraft Alpha v1.0.11";
    private static final ResourceLocation DIRT = ResourceLocation.withDefaultNamespace("textures/block/dirt.png");
    private static final Random RANDOM = new Random();

    private static Loop dread, chase, heart, quiet, hiss;
    private static Boolean smooth;
    private static Double gamma;

    // ------ Every tick: the timers, the old lighting and the loops ------

    @SubscribeEvent
    public static void tick(final ClientTickEvent.Post e) {
        ClientHandler.quiet = Math.max(0, ClientHandler.quiet - 1);
        ClientHandler.fog = Math.max(0, ClientHandler.fog - 1);
        ClientHandler.sub = Math.max(0, ClientHandler.sub - 1);
        ClientHandler.snap = Math.max(0, ClientHandler.snap - 1);
        ClientHandler.shake = Math.max(0, ClientHandler.shake - 1);
        ClientHandler.strike = Math.max(0, ClientHandler.strike - 1);
        ClientHandler.loading = Math.max(0, ClientHandler.loading - 1);
        ClientHandler.glitch = Math.max(0, ClientHandler.glitch - 1);

        final Minecraft mc = Minecraft.getInstance();
        // No world (left it, or at the title screen): every effect ends, as with END.
        if (mc.getCameraEntity() == null) ClientHandler.end();
        if (Config.alphaLighting()) {
            // Flat light with no smoothing, and the darkest brightness, so nights are very dark.
            // The player's own values are kept, to be put back when the setting is turned off.
            if (smooth == null) {
                smooth = mc.options.ambientOcclusion().get();
                gamma = mc.options.gamma().get();
            }
            mc.options.ambientOcclusion().set(false);
            mc.options.gamma().set(0.0);
        } else if (smooth != null) {
            mc.options.ambientOcclusion().set(smooth);
            mc.options.gamma().set(gamma);
            smooth = null;
        }

        dread = loop(dread, ModSounds.DREAD.get(), ClientHandler.dread / 60f);
        chase = loop(chase, ModSounds.CHASE.get(), ClientHandler.chase > 0 ? 1 : 0);
        heart = loop(heart, ModSounds.HEARTBEAT.get(), ClientHandler.near / 100f);
        quiet = loop(quiet, ModSounds.QUIET.get(), ClientHandler.quiet > 0 ? 1 : 0);
        hiss = loop(hiss, ModSounds.STATIC.get(), ClientHandler.glitch > 0 ? 1 : 0);
    }

    /** Keeps a loop playing toward {@code target}, starting it when needed; at zero it fades out and is let go. */
    private static Loop loop(Loop loop, final SoundEvent sound, final float target) {
        if (target <= 0) {
            if (loop != null) loop.end();
            return null;
        }
        final SoundManager sounds = Minecraft.getInstance().getSoundManager();
        if (loop == null || loop.ending() || !sounds.isActive(loop)) {
            loop = new Loop(sound, target);
            sounds.play(loop);
        }
        loop.target = target;
        return loop;
    }

    // ------ The view: fog and camera ------

    @SubscribeEvent
    public static void fog(final ViewportEvent.RenderFog e) {
        // Never farther than the game's own fog (darkness, water, lava).
        float far = Math.min(Config.fogChunks() * 16f, e.getFarPlaneDistance());
        if (ClientHandler.fog > 0) far = Math.min(far, ClientHandler.fogBlocks);
        e.setFarPlaneDistance(far);
        e.setNearPlaneDistance(far * 0.25f);
        // The distances only take when the event is cancelled.
        e.setCanceled(true);
    }

    @SubscribeEvent
    public static void camera(final ViewportEvent.ComputeCameraAngles e) {
        final Camera cam = e.getCamera();
        if (ClientHandler.snap > 0 && cam.getEntity() != null) {
            // Turned onto the face: the entity's feet plus the face height it sent.
            final Entity target = cam.getEntity().level().getEntity(ClientHandler.snapId);
            if (target != null) {
                final Vec3 eye = cam.getPosition();
                final double dx = target.getX() - eye.x;
                final double dy = target.getY() + ClientHandler.snapFace - eye.y;
                final double dz = target.getZ() - eye.z;
                e.setYaw((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
                e.setPitch((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
            }
        }
        if (ClientHandler.shake > 0 && Config.screenEffects()) {
            // The shake dies down over its ticks.
            final float s = ClientHandler.shakeStrength * ClientHandler.shake / ClientHandler.shakeTicks;
            e.setYaw(e.getYaw() + (RANDOM.nextFloat() * 2 - 1) * s);
            e.setPitch(e.getPitch() + (RANDOM.nextFloat() * 2 - 1) * s);
            e.setRoll(e.getRoll() + (RANDOM.nextFloat() * 2 - 1) * s);
        }
    }

    // ------ The GUI: screen effects, subtitle, version line, loading screen ------

    @SubscribeEvent
    public static void gui(final RenderGuiEvent.Post e) {
        final GuiGraphics g = e.getGuiGraphics();
        final Minecraft mc = Minecraft.getInstance();
        final int w = g.guiWidth(), h = g.guiHeight();

        if (Config.screenEffects()) {
            // Edges darkened with dread, up to 150/255 black at dread 60.
            final int a = ClientHandler.dread * 150 / 60;
            if (a > 0) {
                final int c = a << 24, bw = w / 8, bh = h / 8;
                g.fill(0, 0, w, bh, c);
                g.fill(0, h - bh, w, h, c);
                g.fill(0, bh, bw, h - bh, c);
                g.fill(w - bw, bh, w, h - bh, c);
            }
            if (ClientHandler.strike > 0) {
                g.fill(0, 0, w, h, (ClientHandler.strike * 255 / ClientHandler.FLASH) << 24 | 0xFFFFFF);
            }
            if (ClientHandler.glitch > 0) {
                // A few torn bars of random colour, new every frame.
                for (int i = 0; i < 6; i++) {
                    final int y = RANDOM.nextInt(h), bar = 2 + RANDOM.nextInt(10);
                    g.fill(0, y, w, y + bar, 0x80000000 | RANDOM.nextInt(0x1000000));
                }
            }
        }

        if (ClientHandler.sub > 0) {
            String text = Component.translatable(ClientHandler.subKey).getString();
            final Entity cam = mc.getCameraEntity();
            if (cam != null) {
                // Which side of the look the sound is on, like the game's own subtitles.
                final double yaw = Math.toRadians(cam.getYRot());
                final double dx = ClientHandler.subX + 0.5 - cam.getX(), dz = ClientHandler.subZ + 0.5 - cam.getZ();
                final double side = -Math.cos(yaw) * dx - Math.sin(yaw) * dz;
                if (side > 0.5) text = text + " >";
                else if (side < -0.5) text = "< " + text;
            }
            final int tw = mc.font.width(text);
            g.fill(w - tw - 4, h - 42, w, h - 30, 0xCC000000);
            g.drawString(mc.font, text, w - tw - 2, h - 40, 0xFFFFFF);
        }

        if (Config.versionText()) g.drawString(mc.font, VERSION, 2, 2, 0xFFFFFF);

        if (ClientHandler.loading > 0) {
            // The old loading screen over everything: dark dirt, two lines and a progress bar.
            g.blit(DIRT, 0, 0, 0, 0, w, h, 32, 32);
            g.fill(0, 0, w, h, 0xC0000000);
            final boolean home = ClientHandler.loadingKind == 1;
            g.drawCenteredString(mc.font, home ? "Saving level" : "Loading level", w / 2, h / 2 - 20, 0xFFFFFF);
            g.drawCenteredString(mc.font, home ? "Saving chunks" : "Building terrain", w / 2, h / 2 + 4, 0xFFFFFF);
            final int done = (ClientHandler.loadingTicks - ClientHandler.loading) * 100 / ClientHandler.loadingTicks;
            g.fill(w / 2 - 50, h / 2 + 16, w / 2 + 50, h / 2 + 18, 0xFF808080);
            g.fill(w / 2 - 50, h / 2 + 16, w / 2 - 50 + done, h / 2 + 18, 0xFF80FF80);
        }
    }

    // ------ SHOT ------

    /** A screenshot {@code name.png}; {@code !hidegui} hides the GUI and {@code !quit} closes the game. */
    static void shot(final String name) {
        final Minecraft mc = Minecraft.getInstance();
        switch (name) {
            case "!hidegui" -> mc.options.hideGui = true;
            case "!quit" -> mc.stop();
            default -> Screenshot.grab(mc.gameDirectory, name + ".png", mc.getMainRenderTarget(),
                    msg -> LastLogin.LOGGER.info(msg.getString()));
        }
    }

    private ClientFx() {}
}
