// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    private static final Map<ResourceKey<DamageType>, DamageType> VANILLA = new LinkedHashMap<>();
    private static final Map<TagKey<DamageType>, List<DamageType>> TAGS = new LinkedHashMap<>();

    static {
        VANILLA.put(GENERIC_KILL, new DamageType("genericKill", 0.0F));
        VANILLA.put(PLAYER_ATTACK, new DamageType("player", 0.1F));
        // Only this tag has members here, while Minecraft loads damage type tags from data.
        TAGS.put(DamageTypeTags.BYPASSES_INVULNERABILITY, List.of(VANILLA.get(GENERIC_KILL)));
    }

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(id));
    }

    /** Registers the vanilla damage types that the game itself deals into a server's damage type registry. */
    public static void bootstrap(Registry<DamageType> registry) {
        // Registers only these two types, while Minecraft's bootstrap registers every vanilla
        // damage type.
        VANILLA.forEach((key, type) -> Registry.register(registry, key.location(), type));
    }

    static boolean isIn(DamageType type, TagKey<DamageType> tag) {
        return TAGS.getOrDefault(tag, List.of()).contains(type);
    }

    private DamageTypes() {
    }
}
