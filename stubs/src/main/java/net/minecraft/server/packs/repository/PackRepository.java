// Stand-in for Minecraft's net.minecraft.server.packs.repository.PackRepository.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackRepository {
    private final Map<String, Pack> available = new LinkedHashMap<>();
    private final List<String> selected = new ArrayList<>();

    /** Host: makes a pack available; a required one is selected at once. */
    public void addPack(Pack pack) {
        available.put(pack.getId(), pack);
        if (pack.isRequired()) setSelected(selected);
    }

    public Collection<String> getAvailableIds() {
        return List.copyOf(available.keySet());
    }

    public Collection<String> getSelectedIds() {
        return List.copyOf(selected);
    }

    public Collection<Pack> getSelectedPacks() {
        return selected.stream().map(available::get).toList();
    }

    /** Selects the given available ids in order (bottom first); required packs are always on: where given, else at their default end. */
    public void setSelected(Collection<String> ids) {
        List<String> next = new ArrayList<>();
        for (String id : ids) {
            if (available.containsKey(id) && !next.contains(id)) next.add(id);
        }
        for (Pack pack : available.values()) {
            if (!pack.isRequired() || next.contains(pack.getId())) continue;
            if (pack.getDefaultPosition() == Pack.Position.TOP) next.add(pack.getId());
            else next.add(0, pack.getId());
        }
        selected.clear();
        selected.addAll(next);
    }
}
