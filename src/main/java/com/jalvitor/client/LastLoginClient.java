/*
 * Client-side entry point, loaded only on the client dist. The constructor registers a config
 * screen built by ConfigurationScreen, adds mod-bus listeners for model layers, renderers and pack
 * finders, and registers ClientFx and OldPacks on the game event bus.
 */
package com.jalvitor.client;

import com.jalvitor.LastLogin;
import com.jalvitor.SelfTest;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/** Client half of the mod: wires config screen, model layers, renderers, pack source, and client-only events. */
@Mod(value = LastLogin.MODID, dist = Dist.CLIENT)
public class LastLoginClient {

    public LastLoginClient(final IEventBus modBus, final ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        modBus.addListener(Renderers::layers);
        modBus.addListener(Renderers::renderers);
        modBus.addListener(OldPacks::onFindPacks);
        NeoForge.EVENT_BUS.register(ClientFx.class);
        NeoForge.EVENT_BUS.register(OldPacks.class); // its one-time title-screen check
        // SelfTestClient is registered only when SelfTest.ON is true at the moment the mod is
        // constructed.
        if (SelfTest.ON) NeoForge.EVENT_BUS.register(SelfTestClient.class);
    }
}
