// Stand-in for NeoForge's net.neoforged.neoforge.event.AddPackFindersEvent.
package net.neoforged.neoforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;

/** Lets mods add packs; a pack is found on the classpath by its path, where its pack.mcmeta must be. */
public class AddPackFindersEvent extends Event {
    private final PackType packType;
    private final PackRepository repository;

    public AddPackFindersEvent(PackType packType, PackRepository repository) {
        this.packType = packType;
        this.repository = repository;
    }

    public PackType getPackType() {
        return packType;
    }

    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packNameDisplay,
            PackSource packSource, boolean alwaysActive, Pack.Position packPosition) {
        if (packType != this.packType) return;
        // Unlike NeoForge, which finds the pack inside the mod's own files, this stub looks it up
        // on the classpath and only prints a line when pack.mcmeta is absent.
        String meta = packLocation.getPath() + "/pack.mcmeta";
        if (Thread.currentThread().getContextClassLoader().getResource(meta) == null
                && AddPackFindersEvent.class.getClassLoader().getResource(meta) == null) {
            System.out.println("[packs] no " + meta + " for " + packLocation);
            return;
        }
        repository.addPack(new Pack("mod/" + packLocation, packSource.decorate(packNameDisplay), packSource, packPosition,
                alwaysActive));
    }
}
