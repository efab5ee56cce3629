/*
 * Adds a built-in resource pack to the client pack list and, on the first title screen, switches
 * on the programmer_art pack once per config folder. onFindPacks runs on the mod bus during pack
 * discovery, while onScreen runs on the game bus. A static flag makes onScreen check at most once
 * per run, and a marker file makes it act at most once across runs.
 */
package com.jalvitor.client;

import com.jalvitor.LastLogin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/** Adds the built-in Golden Days Alpha resource pack, and on the first title screen switches on Programmer Art once. A marker
 *  file in the config folder records that this was done; deleting it lets it happen again. */
public final class OldPacks {

    static final String PROGRAMMER_ART = "programmer_art";
    private static final ResourceLocation GOLDEN_DAYS = LastLogin.id("resourcepacks/golden_days_alpha");
    /**
     * Set on the first title-screen opening, so later openings in the same session return at once
     * without touching the disk.
     */
    private static boolean checked;

    static void onFindPacks(final AddPackFindersEvent event) {
        if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
        event.addPackFinders(GOLDEN_DAYS, PackType.CLIENT_RESOURCES,
                Component.literal("Golden Days Alpha"), PackSource.BUILT_IN, true, Pack.Position.TOP);
    }

    @SubscribeEvent
    public static void onScreen(final ScreenEvent.Opening event) {
        if (checked || !(event.getNewScreen() instanceof TitleScreen)) return;
        checked = true;
        final Path marker = FMLPaths.CONFIGDIR.get().resolve("lastlogin-packs.txt");
        // The marker's presence alone skips the change, so pack choices the user makes afterwards
        // are never overridden.
        if (Files.exists(marker)) return;
        final Minecraft mc = Minecraft.getInstance();
        final PackRepository repo = mc.getResourcePackRepository();
        // The marker is written before the pack is switched on. A failed write is only logged, so
        // the switch can happen again on the next launch.
        try {
            Files.writeString(marker,
                    "Programmer Art was switched on once for Last Login's old look. Delete this file to have it done again.\n");
        } catch (final IOException e) {
            LastLogin.LOGGER.warn("LastLogin: couldn't write {}", marker, e);
        }
        // This only acts when the pack is available and not yet selected. The ids are copied into
        // a new list because the selection is replaced as a whole through setSelected.
        if (!repo.getSelectedIds().contains(PROGRAMMER_ART) && repo.getAvailableIds().contains(PROGRAMMER_ART)) {
            final List<String> ids = new ArrayList<>(repo.getSelectedIds());
            // Later packs are drawn over earlier ones, so it goes just before Golden Days Alpha.
            final int golden = ids.indexOf("mod/" + GOLDEN_DAYS);
            // If Golden Days Alpha is not selected, indexOf returns -1 and the pack is appended at
            // the end, above all others.
            ids.add(golden < 0 ? ids.size() : golden, PROGRAMMER_ART);
            repo.setSelected(ids);
            mc.options.updateResourcePacks(repo);
            LastLogin.LOGGER.info("LastLogin: switched on Programmer Art under Golden Days Alpha");
        }
    }

    private OldPacks() {}
}
