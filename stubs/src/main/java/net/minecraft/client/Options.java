// Stand-in for Minecraft's net.minecraft.client.Options.
package net.minecraft.client;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

/** Only the options the mod touches; the resource pack list is kept in options.txt. */
public class Options {
    private static final Gson GSON = new Gson();
    private final File optionsFile;
    public List<String> resourcePacks = new ArrayList<>();
    public boolean hideGui;
    private final OptionInstance<Boolean> ambientOcclusion = new OptionInstance<>("Smooth Lighting", true);
    private final OptionInstance<Double> gamma = new OptionInstance<>("Brightness", 0.5);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>("Render Distance", 12);

    public Options(Minecraft minecraft, File gameDirectory) {
        this.optionsFile = new File(gameDirectory, "options.txt");
        load();
    }

    public OptionInstance<Boolean> ambientOcclusion() {
        return ambientOcclusion;
    }

    public OptionInstance<Double> gamma() {
        return gamma;
    }

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }

    /**
     * Reads only resourcePacks; the game's Options reads every option in the file.
     */
    public void load() {
        if (!optionsFile.exists()) return;
        try {
            for (String line : Files.readAllLines(optionsFile.toPath())) {
                if (line.startsWith("resourcePacks:")) {
                    resourcePacks = new ArrayList<>(List.of(GSON.fromJson(line.substring(14), String[].class)));
                }
            }
        } catch (IOException e) {
            System.err.println("Failed to load options: " + e);
        }
    }

    public void save() {
        try {
            optionsFile.getParentFile().mkdirs();
            // Rewrites the file with this one line, while the game writes every option.
            Files.writeString(optionsFile.toPath(), "resourcePacks:" + GSON.toJson(resourcePacks) + "\n");
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }

    public void updateResourcePacks(PackRepository repository) {
        List<String> ids = new ArrayList<>();
        for (Pack pack : repository.getSelectedPacks()) {
            if (!pack.isRequired()) ids.add(pack.getId());
        }
        // Prints the ids where the game would reload its resources on a change.
        if (!ids.equals(resourcePacks)) {
            resourcePacks = ids;
            save();
            System.out.println("[packs] selected " + repository.getSelectedIds());
        }
    }
}
