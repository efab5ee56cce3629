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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.MapCodec;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.UUID;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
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
    /** The entries (files) of each mod's classpath root, by the root's URL. */
    private final Map<String, List<String>> roots = new LinkedHashMap<>();
    public MinecraftServer server;
    public ServerPlayer player;
    private ServerPlayer loggedOut;
    private Commands commands;

    /**
     * Unlike the game's Main, which parses launch arguments and hands over to the client's own
     * loop, this opens the world the title screen asks for within 200 client ticks and then ticks
     * until the client stops, or else opens a default survival world and drives it from console
     * lines.
     */
    public static void main(String[] args) throws Exception {
        Main game = new Main();
        game.start();
        if (game.openRequestedWorld(200)) {
            while (game.minecraft.isRunning()) game.tick();
        } else {
            game.openWorld("World", Long.getLong("seed", 20100713L), GameType.SURVIVAL, new GameRules());
            game.console(new BufferedReader(new InputStreamReader(System.in)));
        }
        game.stop();
    }

    /** Loads the mods, registers their content and configs, posts the mod-bus events and opens the title screen. */
    public void start() throws Exception {
        Object[] vanilla = {Blocks.AIR, Items.AIR, SoundEvents.AMBIENT_CAVE, MobEffects.DARKNESS, EntityType.PLAYER};
        LOGGER.info("Loading the game ({} vanilla registries ready)", vanilla.length);
        minecraft = new Minecraft(FMLPaths.GAMEDIR.get());
        loadMods();
        // Only these six registries get a RegisterEvent, one at a time; NeoForge posts one for
        // every registry.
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
            String root = url.toString().substring(0, url.toString().length() - "META-INF/neoforge.mods.toml".length());
            roots.put(root, entries(root));
            List<String> classNames = roots.get(root).stream().filter(n -> n.endsWith(".class")).map(Main::className).toList();
            // Mods are constructed in classpath order, while FML first sorts them by their
            // declared dependencies.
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

    private static String className(String entry) {
        return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
    }

    /** The data files of one kind in the mods (data/<namespace>/<kind>/<path>.json), by id. */
    Map<ResourceLocation, JsonObject> data(String kind) throws IOException {
        Map<ResourceLocation, JsonObject> found = new TreeMap<>();
        for (Map.Entry<String, List<String>> root : roots.entrySet()) {
            for (String entry : root.getValue()) {
                String[] parts = entry.split("/", 3);
                if (parts.length < 3 || !parts[0].equals("data") || !parts[2].startsWith(kind + "/") || !entry.endsWith(".json")) continue;
                String path = parts[2].substring(kind.length() + 1, parts[2].length() - ".json".length());
                try (InputStream in = new URL(root.getKey() + entry).openStream()) {
                    found.put(ResourceLocation.fromNamespaceAndPath(parts[1], path),
                            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        }
        return found;
    }

    private static List<String> entries(String root) throws IOException {
        List<String> names = new ArrayList<>();
        if (root.startsWith("jar:")) {
            try (JarFile file = new JarFile(new File(java.net.URLDecoder.decode(root.substring("jar:file:".length(), root.indexOf("!/")), "UTF-8")))) {
                file.stream().forEach(e -> names.add(e.getName()));
            }
        } else {
            Path dir = Path.of(java.net.URI.create(root));
            try (Stream<Path> files = Files.walk(dir)) {
                files.filter(Files::isRegularFile).forEach(f -> names.add(dir.relativize(f).toString().replace(File.separatorChar, '/')));
            }
        }
        return names;
    }

    /** Opens the world that the client asked for through createWorldOpenFlows, ticking the client up to {@code ticks} times. */
    public boolean openRequestedWorld(int ticks) throws IOException {
        for (int i = 0; i < ticks; i++) {
            minecraft.runTick();
            WorldOpenFlows.Request r = minecraft.createWorldOpenFlows().takeRequest();
            if (r != null) {
                openWorld(r.levelName(), r.options().seed(), r.settings().gameType(), r.settings().gameRules());
                return true;
            }
        }
        return false;
    }

    /** Makes the server with its levels and commands, and logs the player in. */
    @SuppressWarnings("unchecked")
    public void openWorld(String name, long seed, GameType mode, GameRules rules) throws IOException {
        LOGGER.info("Opening world {} (seed {})", name, seed);
        RegistryAccess registries = new RegistryAccess();
        Registry<DamageType> damage = registries.add(Registries.DAMAGE_TYPE, new Registry<>(Registries.DAMAGE_TYPE));
        DamageTypes.bootstrap(damage);
        // Mod damage types are read from the mods' own JSON on top of the bootstrapped ones, while
        // the game loads every damage type from the enabled data packs.
        data("damage_type").forEach((id, json) -> Registry.register(damage, id,
                new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat())));
        server = new MinecraftServer(registries, rules);

        List<NoiseBasedChunkGenerator.Placed> features = new ArrayList<>();
        Map<ResourceLocation, JsonObject> placed = data("worldgen/placed_feature");
        Map<ResourceLocation, JsonObject> configured = data("worldgen/configured_feature");
        // Only neoforge:add_features modifiers are applied, each with a single feature id, and to
        // the whole overworld; NeoForge also has other modifier types, takes a list or tag of
        // features, and applies them only to the listed biomes in the given step.
        for (JsonObject modifier : data("neoforge/biome_modifier").values()) {
            if (!modifier.get("type").getAsString().equals("neoforge:add_features")) continue;
            JsonObject p = placed.get(ResourceLocation.parse(modifier.get("features").getAsString()));
            JsonObject c = configured.get(ResourceLocation.parse(p.get("feature").getAsString()));
            Feature<FeatureConfiguration> feature = (Feature<FeatureConfiguration>) BuiltInRegistries.FEATURE.get(ResourceLocation.parse(c.get("type").getAsString()));
            int chance = 1;
            Heightmap.Types heightmap = Heightmap.Types.WORLD_SURFACE_WG;
            // From the placement modifiers only a rarity_filter chance and a heightmap are read;
            // the game applies every modifier in the list, such as counts, spreading and biome
            // checks.
            for (JsonElement e : p.getAsJsonArray("placement")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("type").getAsString().endsWith("rarity_filter")) chance = m.get("chance").getAsInt();
                if (m.has("heightmap")) heightmap = Heightmap.Types.valueOf(m.get("heightmap").getAsString());
            }
            features.add(new NoiseBasedChunkGenerator.Placed(feature, feature.configCodec().parse(c.get("config")), chance, heightmap));
        }
        ServerLevel overworld = new ServerLevel(server, Level.OVERWORLD,
                new NoiseBasedChunkGenerator(new BiomeSource("minecraft:fixed", "minecraft:plains"), seed, features), -64, 384, seed);
        server.addLevel(overworld);
        Map<ResourceLocation, JsonObject> types = data("dimension_type");
        for (Map.Entry<ResourceLocation, JsonObject> dim : data("dimension").entrySet()) {
            JsonObject gen = dim.getValue().getAsJsonObject("generator");
            MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.get(ResourceLocation.parse(gen.get("type").getAsString()));
            JsonObject type = types.get(ResourceLocation.parse(dim.getValue().get("type").getAsString()));
            server.addLevel(new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, dim.getKey()), codec.decode(gen),
                    type.get("min_y").getAsInt(), type.get("height").getAsInt(), seed));
            LOGGER.info("Level {}", dim.getKey());
        }
        // Spawn is the surface at 0, 0, whereas the game searches for a suitable spawn point.
        overworld.setDefaultSpawnPos(new BlockPos(0, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0), 0);
        commands = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));

        String playerName = System.getProperty("player", "Player");
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8)), playerName);
        server.getPlayerList().op(profile);
        ServerPlayer p = new ServerPlayer(server, overworld, profile);
        p.setGameMode(mode);
        BlockPos spawn = overworld.getSharedSpawnPos();
        p.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
        login(p);
    }

    private void login(ServerPlayer p) {
        p.serverLevel().addNewPlayer(p);
        server.getPlayerList().getPlayers().add(p);
        player = p;
        LOGGER.info("{} joined the game in {}", p.getName().getString(), p.level().dimension().location());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        minecraft.setCameraEntity(p);
        minecraft.setScreen(null);
    }

    /**
     * The old player object is kept in loggedOut for the next login; the game instead saves the
     * player to disk and reads it back when they join.
     */
    private void logout() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.disconnect();
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        server.getPlayerList().getPlayers().remove(player);
        minecraft.setCameraEntity(null);
        loggedOut = player;
        player = null;
        LOGGER.info("{} left the game", loggedOut.getName().getString());
    }

    /** One game tick: the server, its levels and players, then the client. */
    public void tick() {
        // Ticks run back to back with no 50 ms pacing, and only PlayerTickEvent.Post is posted,
        // while NeoForge also posts a Pre event before each player tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        server.tickLevels();
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // Sleeping ends when every player has slept 100 ticks, and the overworld jumps to the next
        // multiple of 24000 (day time 13000 gives 24000); the game also weighs the
        // playersSleepingPercentage and doDaylightCycle rules and clears rain when the weather
        // cycles.
        if (!players.isEmpty() && players.stream().allMatch(p -> p.isSleeping() && p.getSleepTimer() >= 100)) {
            ServerLevel overworld = server.overworld();
            overworld.setDayTime((overworld.getDayTime() / 24000L + 1) * 24000L);
            for (ServerPlayer p : players) p.stopSleepInBed(false, true);
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        minecraft.runTick();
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
        if (line.startsWith("/")) {
            commands.performPrefixedCommand(new CommandSourceStack(player, player.getPermissionLevel()), line);
            return;
        }
        switch (w[0]) {
            case "config" -> {
                for (ModContainer c : containers) {
                    c.getCustomExtension(IConfigScreenFactory.class).ifPresent(factory -> {
                        var screen = factory.createScreen(c, minecraft.screen);
                        minecraft.setScreen(screen);
                        System.out.println(screen);
                        minecraft.setScreen(null);
                    });
                }
            }
            case "wait" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) tick();
            }
            case "tp" -> player.teleportTo(player.serverLevel(), num(w[1]), num(w[2]), num(w[3]),
                    w.length > 4 ? (float) num(w[4]) : player.getYRot(), w.length > 5 ? (float) num(w[5]) : player.getXRot());
            case "set" -> player.level().setBlockAndUpdate(pos(w, 1), BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[4])).defaultBlockState());
            case "use" -> use(pos(w, 1));
            case "hit" -> player.attack(player.level().getEntity(Integer.parseInt(w[1])));
            case "hold" -> player.getInventory().setItem(player.getInventory().selected,
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[1]))));
            case "time" -> {
                for (ServerLevel level : server.getAllLevels()) level.setDayTime(Long.parseLong(w[1]));
            }
            case "kill" -> player.kill();
            case "respawn" -> respawn();
            case "logout" -> logout();
            case "login" -> {
                ServerPlayer p = new ServerPlayer(server, loggedOut.serverLevel(), loggedOut.getGameProfile());
                p.restoreFrom(loggedOut, true);
                p.moveTo(loggedOut.getX(), loggedOut.getY(), loggedOut.getZ(), loggedOut.getYRot(), loggedOut.getXRot());
                login(p);
            }
            case "state" -> state();
            case "block" -> {
                BlockPos pos = pos(w, 1);
                System.out.println(pos.toShortString() + ": " + player.level().getBlockState(pos));
                if (player.level().getBlockEntity(pos) instanceof Container c) {
                    for (int i = 0; i < c.getContainerSize(); i++) {
                        if (!c.getItem(i).isEmpty()) System.out.println("  slot " + i + ": " + c.getItem(i));
                    }
                }
                if (player.level().getBlockEntity(pos) instanceof SignBlockEntity sign) {
                    for (int i = 0; i < 4; i++) System.out.println("  line " + (i + 1) + ": " + sign.getFrontText().getMessage(i, false).getString());
                }
            }
            case "screen" -> System.out.println(minecraft.describeScreen());
            default -> System.out.println("Unknown console line: " + line);
        }
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    /** Right-clicks a block; a bed tries to sleep. */
    private void use(BlockPos pos) {
        // Only daylight is checked before CanPlayerSleepEvent; the game also rejects a bed that is
        // too far, obstructed, near monsters, or in a dimension where beds do not work.
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos)).isCanceled()) return;
        if (!(player.level().getBlockState(pos).getBlock() instanceof BedBlock)) return;
        Player.BedSleepingProblem problem = player.level().isDay() ? Player.BedSleepingProblem.NOT_POSSIBLE_NOW : null;
        problem = NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(player, pos, problem)).getProblem();
        if (problem == null) {
            player.startSleeping(pos);
        } else if (problem.getMessage() != null) {
            player.displayClientMessage(problem.getMessage(), true);
        }
    }

    /**
     * The new player always goes to the overworld's shared spawn; the game uses the player's bed
     * or respawn anchor when one is set.
     */
    private void respawn() {
        ServerPlayer old = player;
        ServerLevel overworld = server.overworld();
        ServerPlayer p = new ServerPlayer(server, overworld, old.getGameProfile());
        p.restoreFrom(old, false);
        BlockPos spawn = overworld.getSharedSpawnPos();
        p.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, true));
        server.getPlayerList().getPlayers().remove(old);
        old.remove(Entity.RemovalReason.DISCARDED);
        overworld.addNewPlayer(p);
        server.getPlayerList().getPlayers().add(p);
        player = p;
        minecraft.setCameraEntity(p);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
    }

    private void state() {
        ServerPlayer p = player;
        System.out.printf("level %s at %.2f %.2f %.2f looking %.1f %.1f%n", p.level().dimension().location(), p.getX(), p.getY(), p.getZ(),
                p.getYRot(), p.getXRot());
        System.out.printf("health %.1f, %s, %s, day time %d%n", p.getHealth(), p.gameMode.getGameModeForPlayer(),
                p.isSleeping() ? "sleeping " + p.getSleepTimer() : "awake", p.level().getDayTime());
        for (MobEffectInstance e : p.getActiveEffects()) System.out.println("effect " + e);
        for (ItemStack s : p.getInventory().items) if (!s.isEmpty()) System.out.println("item " + s);
        for (Entity e : p.level().getAllEntities()) {
            if (e == p || e.distanceTo(p) > 64) continue;
            System.out.printf("entity %d %s %s at %.1f %.1f %.1f%s%n", e.getId(), BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()),
                    e.hasCustomName() ? "'" + e.getCustomName().getString() + "'" : "-", e.getX(), e.getY(), e.getZ(),
                    body(e));
        }
    }

    /** The mod's own body value of an entity that has one. */
    private static String body(Entity e) {
        try {
            return " body " + e.getClass().getMethod("body").invoke(e);
        } catch (ReflectiveOperationException ex) {
            return "";
        }
    }

    /**
     * Nothing is written to disk here; the game saves its levels and players as the server stops.
     */
    public void stop() {
        if (server != null) {
            if (player != null) logout();
            NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        }
        LOGGER.info("Stopping");
    }
}
