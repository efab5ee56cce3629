// Stand-in for Minecraft's net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/** The client: screens, options, packs, sounds, queued tasks, and each frame written out as text (and a picture). */
public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();
    private final PackRepository resourcePackRepository = new PackRepository();
    private final WorldOpenFlows worldOpenFlows = new WorldOpenFlows();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final Camera camera = new Camera();
    private final List<String> frame = new ArrayList<>();
    private Entity cameraEntity;
    private volatile boolean running = true;

    public Minecraft(Path gameDir) {
        instance = this;
        this.gameDirectory = gameDir.toFile();
        this.options = new Options(this, gameDirectory);
        resourcePackRepository.addPack(new Pack("vanilla", Component.literal("Default"), PackSource.BUILT_IN,
                Pack.Position.BOTTOM, true));
        resourcePackRepository.addPack(new Pack("programmer_art", Component.literal("Programmer Art"),
                PackSource.BUILT_IN, Pack.Position.TOP, false));
        resourcePackRepository.setSelected(options.resourcePacks);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Host: posts the client registration events on the mod bus and bakes the renderers they register. */
    public void registerClient(IEventBus modBus) {
        Map<ModelLayerLocation, Supplier<LayerDefinition>> layerSuppliers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layerSuppliers));
        Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
        layerSuppliers.forEach((loc, s) -> layers.put(loc, s.get()));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers);
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, resourcePackRepository));
    }

    public void setScreen(Screen next) {
        if (next != null) {
            ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next));
            if (event.isCanceled()) return;
            next = event.getNewScreen();
        }
        if (screen != null && screen != next) screen.removed();
        screen = next;
        // Fixed at half the 854 by 480 target, as at GUI scale 2, while the game passes the
        // window's GUI-scaled size.
        if (next != null) next.init(this, mainRenderTarget.width / 2, mainRenderTarget.height / 2);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host: one client tick: queued tasks, tick events, sounds, then a frame. */
    public void runTick() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        soundManager.tick(false);
        render();
    }

    /** Host: draws a frame and returns what it shows. */
    public String describeScreen() {
        render();
        return String.join("\n", frame);
    }

    private void render() {
        frame.clear();
        mainRenderTarget.clear(0x000000);
        GuiGraphics graphics = new GuiGraphics(this, mainRenderTarget);
        if (cameraEntity != null) {
            // Partial tick is fixed at 1.0, while the game passes the frame's actual partial tick.
            camera.setup(cameraEntity, 1.0F);
            float far = options.renderDistance().get() * 16.0F;
            float near = far - Math.max(4.0F, Math.min(64.0F, far / 10.0F));
            ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, 1.0F, near, far));
            if (fog.isCanceled()) {
                near = fog.getNearPlaneDistance();
                far = fog.getFarPlaneDistance();
            }
            ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(
                    camera, 1.0F, camera.getYRot(), camera.getXRot(), 0.0F));
            camera.setAnglesInternal(angles.getYaw(), angles.getPitch(), angles.getRoll());
            frame.add(String.format(Locale.ROOT, "fog %.1f to %.1f blocks", near, far));
            frame.add(String.format(Locale.ROOT, "camera at %.2f %.2f %.2f yaw %.1f pitch %.1f roll %.1f",
                    camera.getPosition().x, camera.getPosition().y, camera.getPosition().z, camera.getYRot(),
                    camera.getXRot(), camera.getRoll()));
            frame.add("light: smooth " + options.ambientOcclusion().get() + ", gamma " + options.gamma().get());
            List<Entity> seen = new ArrayList<>(cameraEntity.level().getEntitiesOfClass(Entity.class,
                    cameraEntity.getBoundingBox().inflate(far), e -> e != cameraEntity && renderers.containsKey(e.getType())));
            seen.sort(Comparator.comparingInt(Entity::getId));
            for (Entity e : seen) frame.addAll(describe(renderers.get(e.getType()), e));
            if (!options.hideGui) NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        if (screen != null) screen.render(graphics, 0, 0, 1.0F);
        frame.add("gui" + (options.hideGui ? " (hidden)" : "") + (screen != null ? ", screen " + screen.getTitle().getString() : "") + ":");
        graphics.drawn().forEach(d -> frame.add("  " + d));
        frame.add("packs: " + String.join(", ", resourcePackRepository.getSelectedIds()));
        frame.add("sounds:");
        soundManager.describe().forEach(s -> frame.add("  " + s));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> List<String> describe(EntityRenderer<T> renderer, Entity entity) {
        return renderer.describe((T) entity, 1.0F);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public PackRepository getResourcePackRepository() {
        return resourcePackRepository;
    }

    public WorldOpenFlows createWorldOpenFlows() {
        // Returns one shared instance, while the game builds a new WorldOpenFlows on each call.
        return worldOpenFlows;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity entity) {
        cameraEntity = entity;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
