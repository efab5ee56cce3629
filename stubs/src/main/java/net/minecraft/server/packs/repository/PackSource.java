// Stand-in for Minecraft's net.minecraft.server.packs.repository.PackSource.
package net.minecraft.server.packs.repository;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

public interface PackSource {
    PackSource DEFAULT = create(UnaryOperator.identity(), true);
    PackSource BUILT_IN = create(name -> Component.literal(name.getString() + " (built-in)"), true);

    Component decorate(Component name);

    boolean shouldAddAutomatically();

    /**
     * BUILT_IN appends a literal suffix here, unlike Minecraft, which builds a translatable, grey
     * name-and-source text.
     */
    static PackSource create(UnaryOperator<Component> decorator, boolean shouldAddAutomatically) {
        return new PackSource() {
            @Override
            public Component decorate(Component name) {
                return decorator.apply(name);
            }

            @Override
            public boolean shouldAddAutomatically() {
                return shouldAddAutomatically;
            }
        };
    }
}
