// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class BuiltInRegistries {
    /**
     * These start empty and never freeze, whereas Minecraft fills its built-in registries with the
     * game's entries and freezes them.
     */
    public static final Registry<Block> BLOCK = Registry.builtIn(Registries.BLOCK, true);
    public static final Registry<Item> ITEM = Registry.builtIn(Registries.ITEM, true);
    public static final Registry<EntityType<?>> ENTITY_TYPE = Registry.builtIn(Registries.ENTITY_TYPE, true);
    public static final Registry<SoundEvent> SOUND_EVENT = Registry.builtIn(Registries.SOUND_EVENT, true);
    public static final Registry<MobEffect> MOB_EFFECT = Registry.builtIn(Registries.MOB_EFFECT, true);
    public static final Registry<Feature<?>> FEATURE = Registry.builtIn(Registries.FEATURE, true);
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = Registry.builtIn(Registries.CHUNK_GENERATOR, true);

    private BuiltInRegistries() {
    }
}
