// Stand-in for Minecraft's net.minecraft.client.main.Main: the stand-in game (singleplayer, a client and an
// integrated server in one process) that loads the mods, registers, and reads the console.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);

    /** Attributes given by the mods for their entity types. */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new HashMap<>();

    final IEventBus modBus = BusBuilder.builder().build();
    final List<ModContainer> containers = new ArrayList<>();
    Minecraft minecraft;
    private final Map<Path, Long> configTimes = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Main game = new Main();
        game.start();
        game.console(new BufferedReader(new InputStreamReader(System.in)));
        game.stop();
    }

    /** Loads the mods, registers their content and configs, posts the mod-bus events and opens the title screen. */
    public void start() throws Exception {
        Object[] vanilla = {Blocks.AIR, Items.AIR, SoundEvents.AMBIENT_CAVE, MobEffects.DARKNESS, EntityType.PLAYER};
        LOGGER.info("Loading the game ({} vanilla registries ready)", vanilla.length);
        minecraft = new Minecraft(FMLPaths.GAMEDIR.get());
        loadMods();
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.FEATURE, BuiltInRegistries.CHUNK_GENERATOR)) {
            modBus.post(new RegisterEvent(registry));
            for (ModContainer c : containers) {
                List<String> ids = new ArrayList<>();
                for (var id : registry.keySet()) if (id.getNamespace().equals(c.getModId())) ids.add(id.toString());
                if (!ids.isEmpty()) LOGGER.info("Registered {} {}: {}", ids.size(), registry.key().location().getPath(), ids);
            }
        }
        loadConfigs();
        modBus.post(new EntityAttributeCreationEvent(ATTRIBUTES));
        LOGGER.info("Attributes for {} entity types", ATTRIBUTES.size());
        modBus.post(new RegisterPayloadHandlersEvent());
        minecraft.registerClient(modBus);
        minecraft.setScreen(new TitleScreen());
    }

    /** Loads each registered config file that is new or changed since it was last read, as the game's file watcher does. */
    public void loadConfigs() {
        for (ModContainer c : containers) {
            for (ModConfig config : c.getConfigs()) {
                Path file = FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
                long modified = file.toFile().lastModified();
                if (configTimes.containsKey(file) && configTimes.get(file) == modified) continue;
                config.getSpec().load(file);
                configTimes.put(file, file.toFile().lastModified());
                LOGGER.info("Loaded config {}", file);
            }
        }
    }

    /** Finds every neoforge.mods.toml on the classpath and constructs the @Mod classes beside it. */
    void loadMods() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            Config toml = new TomlParser().parse(url);
            List<Config> mods = toml.get("mods");
            List<String> classNames = classesBeside(url);
            for (Config mod : mods) {
                String modId = mod.get("modId");
                ModContainer container = new ModContainer(modId);
                List<Class<?>> common = new ArrayList<>();
                List<Class<?>> client = new ArrayList<>();
                for (String name : classNames) {
                    Class<?> type = Class.forName(name, false, loader);
                    Mod annotation = type.getAnnotation(Mod.class);
                    if (annotation == null || !annotation.value().equals(modId)) continue;
                    List<Dist> dists = List.of(annotation.dist());
                    if (dists.contains(Dist.DEDICATED_SERVER)) common.add(type);
                    else if (dists.contains(Dist.CLIENT)) client.add(type);
                }
                LOGGER.info("Loading mod {} {} ({} classes)", modId, mod.get("version"), common.size() + client.size());
                containers.add(container);
                for (Class<?> type : common) construct(type, container);
                for (Class<?> type : client) construct(type, container);
            }
        }
        if (containers.isEmpty()) LOGGER.warn("No mods found");
    }

    private void construct(Class<?> type, ModContainer container) throws Exception {
        Map<Class<?>, Object> available = new LinkedHashMap<>();
        available.put(IEventBus.class, modBus);
        available.put(ModContainer.class, container);
        available.put(Dist.class, Dist.CLIENT);
        for (Constructor<?> constructor : type.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            Object[] args = new Object[params.length];
            boolean ok = true;
            for (int i = 0; i < params.length; i++) {
                args[i] = available.get(params[i]);
                ok &= args[i] != null;
            }
            if (ok) {
                LOGGER.info("Constructing {}", type.getName());
                constructor.newInstance(args);
                return;
            }
        }
        throw new IllegalStateException("No usable constructor in @Mod class " + type.getName());
    }

    private static List<String> classesBeside(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        String spec = toml.toString();
        if (spec.startsWith("jar:")) {
            String jar = spec.substring("jar:file:".length(), spec.indexOf("!/"));
            try (JarFile file = new JarFile(new File(java.net.URLDecoder.decode(jar, "UTF-8")))) {
                file.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(n -> names.add(className(n)));
            }
        } else {
            Path root = Path.of(java.net.URI.create(spec)).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class"))
                        .forEach(p -> names.add(className(root.relativize(p).toString().replace(File.separatorChar, '/'))));
            }
        }
        return names;
    }

    private static String className(String entry) {
        return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
    }

    /** Reads console lines until EOF or quit. */
    public void console(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            try {
                run(line);
            } catch (RuntimeException e) {
                LOGGER.error("'{}' failed", line, e);
            }
        }
    }

    /** One console line: what the player does. */
    public void run(String line) {
        loadConfigs();
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "config" -> {
                for (ModContainer c : containers) {
                    c.getCustomExtension(IConfigScreenFactory.class).ifPresent(factory -> {
                        var screen = factory.createScreen(c, minecraft.screen);
                        minecraft.setScreen(screen);
                        System.out.println(screen);
                    });
                }
            }
            default -> System.out.println(Component.literal("Unknown console line: " + line).getString());
        }
    }

    public void stop() {
        LOGGER.info("Stopping");
    }
}
