// Stand-in for Minecraft's net.minecraft.server.packs.repository.Pack.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

public class Pack {
    private final String id;
    private final Component title;
    private final PackSource source;
    private final Position position;
    private final boolean required;

    public Pack(String id, Component title, PackSource source, Position position, boolean required) {
        this.id = id;
        this.title = title;
        this.source = source;
        this.position = position;
        this.required = required;
    }

    public String getId() {
        return id;
    }

    public Component getTitle() {
        return title;
    }

    public Position getDefaultPosition() {
        return position;
    }

    public boolean isRequired() {
        return required;
    }

    public enum Position {
        TOP,
        BOTTOM
    }
}
