// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeSource.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A fixed biome source: one biome everywhere. */
public class BiomeSource {
    public static final Codec<BiomeSource> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("type").forGetter(s -> s.type),
            Codec.STRING.fieldOf("biome").forGetter(s -> s.biome)
    ).apply(i, BiomeSource::new));

    private final String type;
    private final String biome;

    public BiomeSource(String type, String biome) {
        this.type = type;
        this.biome = biome;
    }

    /** Host-internal: the id of the one biome. */
    public String biome() {
        return biome;
    }
}
