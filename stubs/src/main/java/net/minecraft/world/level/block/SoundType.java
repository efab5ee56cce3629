// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType WOOD = of("wood");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType STONE = of("stone");
    public static final SoundType GLASS = of("glass");
    public static final SoundType WOOL = of("wool");
    public static final SoundType SAND = of("sand");
    public static final SoundType LADDER = of("ladder");

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;

    /**
     * Takes no fall sound, unlike Minecraft's SoundType, which also has getFallSound.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
    }

    /**
     * Ids follow block.<material>.break, .step, .place and .hit, all at volume and pitch 1;
     * Minecraft's constants take fixed SoundEvents fields instead.
     */
    private static SoundType of(String material) {
        String p = "block." + material + ".";
        return new SoundType(1.0F, 1.0F, event(p + "break"), event(p + "step"), event(p + "place"),
                event(p + "hit"));
    }

    /** The registered sound event with that id, registering it on first use. */
    static SoundEvent event(String path) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        SoundEvent known = BuiltInRegistries.SOUND_EVENT.get(id);
        return known != null ? known
                : Registry.register(BuiltInRegistries.SOUND_EVENT, path, SoundEvent.createVariableRangeEvent(id));
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }

    public SoundEvent getStepSound() {
        return stepSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }

    public SoundEvent getHitSound() {
        return hitSound;
    }
}
