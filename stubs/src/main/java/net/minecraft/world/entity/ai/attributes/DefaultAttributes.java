// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    /**
     * Only the player has a vanilla supplier here; Minecraft's table covers every vanilla living
     * entity type.
     */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> VANILLA =
            Map.of(EntityType.PLAYER, Player.createAttributes().build());

    /** The vanilla suppliers, then those the mods gave through EntityAttributeCreationEvent. */
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = Main.ATTRIBUTES.getOrDefault(type, VANILLA.get(type));
        if (supplier == null) throw new IllegalStateException("No attributes for " + type);
        return supplier;
    }

    private DefaultAttributes() {
    }
}
