/*
 * Reacts to screen openings and, on the first title screen only, creates and opens a new creative
 * world. The static started flag is set before anything else happens, so later returns to the
 * title screen do not start another world.
 */
package com.jalvitor.client;

import com.jalvitor.LastLogin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.Difficulty;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.DataPackConfig;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/** Creates and opens a fresh creative test world the first time the title screen opens. */
public final class SelfTestClient {
    private static boolean started;

    @SubscribeEvent
    public static void onScreen(ScreenEvent.Opening e) {
        if (started || !(e.getNewScreen() instanceof TitleScreen)) return;
        started = true;

        Minecraft mc = Minecraft.getInstance();
        // Whole seconds modulo 100000 make the suffix; 123456789 seconds gives LastLoginTest56789.
        String name = "LastLoginTest" + (System.currentTimeMillis() / 1000L % 100000L);
        LastLogin.LOGGER.info("SELFTEST: creating world {}", name);

        // Sets creative mode, no hardcore, normal difficulty, commands allowed, default game
        // rules, and default data packs and feature flags.
        LevelSettings settings = new LevelSettings(name, GameType.CREATIVE, false, Difficulty.NORMAL,
                true, new GameRules(),
                new WorldDataConfiguration(DataPackConfig.DEFAULT, FeatureFlags.DEFAULT_FLAGS));

        // Queued with mc.execute rather than run inside the event. It uses the fixed seed
        // 20100713, structures on and no bonus chest, and takes dimensions from the normal world
        // preset.
        mc.execute(() -> mc.createWorldOpenFlows().createFreshLevel(name, settings,
                new WorldOptions(20100713L, true, false),
                registries -> registries.registryOrThrow(Registries.WORLD_PRESET)
                        .getHolderOrThrow(WorldPresets.NORMAL).value()
                        .createWorldDimensions(),
                new TitleScreen()));
    }

    private SelfTestClient() {
    }
}
