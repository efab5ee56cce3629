/*
 * Mod entry point. The loader builds it once, and the constructor wires up config, deferred
 * registries and event listeners on the mod bus and on the game-wide bus. The id helper builds the
 * namespaced keys the mod uses, such as Haunt's damage types.
 */
package com.jalvitor;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(LastLogin.MODID)
public class LastLogin {

    public static final String MODID = "lastlogin";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Deferred registers are attached to the mod bus here, during construction, so their entries
     * exist before the registry events fire. Events and the command listener go on the game bus
     * instead.
     */
    public LastLogin(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModGen.FEATURES.register(modBus);
        ModGen.GENERATORS.register(modBus);
        modBus.addListener(ModEntities::onAttributes);
        modBus.addListener(Net::register);

        NeoForge.EVENT_BUS.register(Events.class);
        NeoForge.EVENT_BUS.addListener(ModCommands::register);
    }

    /**
     * Puts the mod's namespace before a path, so id("figure") gives lastlogin:figure.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
