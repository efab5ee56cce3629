// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignText.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;

/** The four lines on one side of a sign; changes give a new SignText. */
public class SignText {
    /**
     * Codes messages as plain strings and has no color or filtered_messages fields, unlike
     * Minecraft's codec.
     */
    public static final Codec<SignText> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.listOf().fieldOf("messages").forGetter(SignText::lines),
            Codec.BOOL.fieldOf("has_glowing_text").forGetter(SignText::hasGlowingText)
    ).apply(i, SignText::new));

    private final Component[] messages;
    private final boolean hasGlowingText;

    public SignText() {
        this(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()}, false);
    }

    private SignText(Component[] messages, boolean hasGlowingText) {
        this.messages = messages;
        this.hasGlowingText = hasGlowingText;
    }

    private SignText(List<String> lines, boolean hasGlowingText) {
        this();
        for (int i = 0; i < messages.length && i < lines.size(); i++) messages[i] = Component.literal(lines.get(i));
    }

    private List<String> lines() {
        return Arrays.stream(messages).map(Component::getString).toList();
    }

    /**
     * Ignores filtered, always giving the unfiltered line; Minecraft's returns the filtered one
     * when asked.
     */
    public Component getMessage(int line, boolean filtered) {
        return messages[line];
    }

    public SignText setMessage(int line, Component message) {
        Component[] next = messages.clone();
        next[line] = message;
        return new SignText(next, hasGlowingText);
    }

    public boolean hasGlowingText() {
        return hasGlowingText;
    }

    public SignText setHasGlowingText(boolean glowing) {
        return new SignText(messages.clone(), glowing);
    }
}
