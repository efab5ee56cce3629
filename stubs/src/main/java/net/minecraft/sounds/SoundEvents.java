// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sound events the mod plays, registered into BuiltInRegistries.SOUND_EVENT. */
public class SoundEvents {
    public static final Holder<SoundEvent> AMBIENT_CAVE = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(register("ambient.cave"));
    public static final SoundEvent CHEST_OPEN = register("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = register("block.chest.close");
    public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish");

    private static SoundEvent register(String name) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, name,
                SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)));
    }
}
