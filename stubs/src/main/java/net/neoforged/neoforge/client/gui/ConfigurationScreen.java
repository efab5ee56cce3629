// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.ConfigurationScreen.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Lists each config of the mod with its settings, their values, comments and ranges. */
public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
        this.parent = parent;
    }

    public Screen parent() {
        return parent;
    }

    /**
     * Adds no widgets, unlike NeoForge's screen, which lists configs as editable entries; here
     * they appear only as this text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getTitle().getString());
        for (ModConfig config : container.getConfigs()) {
            sb.append("\n  ").append(config.getFileName());
            for (ModConfigSpec.ConfigValue<?> v : config.getSpec().getValues()) {
                Object value;
                try {
                    value = v.get();
                } catch (IllegalStateException e) {
                    value = "(not loaded)";
                }
                sb.append("\n    ").append(v.getPath()).append(" = ").append(value)
                        .append("  (default ").append(v.getDefault()).append(") ")
                        .append(v.getComment().replace('\n', ' '));
            }
        }
        return sb.toString();
    }
}
