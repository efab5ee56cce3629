/*
 * Holds the registers for one feature and one chunk-generator codec, and builds four dimension
 * keys in the mod's namespace. pocket turns a number into a key, and kindOf turns a key back into
 * a number. The two agree for 0 to 3.
 */
package com.jalvitor;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Worldgen registrations — one feature, one chunk generator — and the mod's dimension keys.
 */
public final class ModGen {

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, LastLogin.MODID);
    public static final DeferredRegister<MapCodec<? extends ChunkGenerator>> GENERATORS =
            DeferredRegister.create(Registries.CHUNK_GENERATOR, LastLogin.MODID);

    public static final DeferredHolder<Feature<?>, Remnant> REMNANT =
            FEATURES.register("remnant", Remnant::new);

    /**
     * The supplier hands back the shared static Strange.CODEC each time rather than building a new
     * codec.
     */
    public static final DeferredHolder<MapCodec<? extends ChunkGenerator>, MapCodec<Strange>> STRANGE =
            GENERATORS.register("strange", () -> Strange.CODEC);

    /**
     * kindOf compares against these fields with ==, so it depends on callers holding the same key
     * instances.
     */
    public static final ResourceKey<Level> HUB = dim("nowhere");
    public static final ResourceKey<Level> MAZE = dim("underneath");
    public static final ResourceKey<Level> SERVER = dim("server");
    public static final ResourceKey<Level> FARLANDS = dim("far_lands");

    private static ResourceKey<Level> dim(String name) {
        return ResourceKey.create(Registries.DIMENSION, LastLogin.id(name));
    }

    /**
     * Pocket number to dimension; anything other than 1-3 maps to the hub.
     */
    public static ResourceKey<Level> pocket(int kind) {
        // The default case catches every other number. For example, pocket(5) and pocket(-1) both
        // give HUB, so kindOf(pocket(5)) is 0, not 5.
        return switch (kind) {
            case 1 -> MAZE;
            case 2 -> SERVER;
            case 3 -> FARLANDS;
            default -> HUB;
        };
    }

    /**
     * This reverses pocket for 0 to 3. Any other dimension, such as the overworld, gives -1.
     */
    public static int kindOf(ResourceKey<Level> dim) {
        if (dim == HUB) return 0;
        if (dim == MAZE) return 1;
        if (dim == SERVER) return 2;
        if (dim == FARLANDS) return 3;
        return -1;
    }

    private ModGen() {}
}
