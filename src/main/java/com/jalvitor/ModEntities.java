/*
 * Registers four entity types in the MISC category, each fire-immune and with its own hitbox, eye
 * height and client tracking range. onAttributes pairs each type with an attribute set built by
 * Haunt.attributes. The four sets differ only in the number passed to Haunt.attributes.
 */
package com.jalvitor;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's entity types and their attributes.
 */
public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, LastLogin.MODID);

    /**
     * Hitbox is 0.6 wide and 1.8 tall with eyes at 1.62, and it is tracked by clients up to 16
     * chunks away.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Visitor>> VISITOR =
            ENTITY_TYPES.register("visitor", () -> EntityType.Builder
                    .of(Visitor::new, MobCategory.MISC)
                    .sized(0.6f, 1.8f).eyeHeight(1.62f).fireImmune().clientTrackingRange(16)
                    .build("lastlogin:visitor"));

    /**
     * This one is wider and shorter than the others, and it is tracked only 8 chunks out, the
     * shortest range of the four.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<StillOne>> STILL_ONE =
            ENTITY_TYPES.register("still_one", () -> EntityType.Builder
                    .of(StillOne::new, MobCategory.MISC)
                    .sized(1.0f, 1.6f).eyeHeight(1.4f).fireImmune().clientTrackingRange(8)
                    .build("lastlogin:still_one"));

    public static final DeferredHolder<EntityType<?>, EntityType<Figure>> FIGURE =
            ENTITY_TYPES.register("figure", () -> EntityType.Builder
                    .of(Figure::new, MobCategory.MISC)
                    .sized(0.6f, 1.8f).eyeHeight(1.62f).fireImmune().clientTrackingRange(10)
                    .build("lastlogin:figure"));

    /**
     * This one is low and wide, 0.9 by 1.4 with eyes at 1.1, and tracked 16 chunks out.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Runner>> RUNNER =
            ENTITY_TYPES.register("runner", () -> EntityType.Builder
                    .of(Runner::new, MobCategory.MISC)
                    .sized(0.9f, 1.4f).eyeHeight(1.1f).fireImmune().clientTrackingRange(16)
                    .build("lastlogin:runner"));

    /**
     * Each type gets its set via get() on its holder, so this can only run after the entity
     * register has been filled.
     */
    static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(VISITOR.get(), Haunt.attributes(0.25).build());
        event.put(STILL_ONE.get(), Haunt.attributes(0.3).build());
        event.put(FIGURE.get(), Haunt.attributes(0.25).build());
        event.put(RUNNER.get(), Haunt.attributes(0.35).build());
    }

    private ModEntities() {}
}
