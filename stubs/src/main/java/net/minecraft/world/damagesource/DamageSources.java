// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registries) {
        damageTypes = registries.registryOrThrow(Registries.DAMAGE_TYPE);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(damageTypes.getHolderOrThrow(key));
    }

    public DamageSource genericKill() {
        // Builds a new source on each call, while Minecraft's DamageSources returns one built once
        // in its constructor.
        return source(DamageTypes.GENERIC_KILL);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(damageTypes.getHolderOrThrow(DamageTypes.PLAYER_ATTACK), player);
    }
}
