// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    /**
     * Shows any custom name, while Minecraft also needs the name set to always show or the entity
     * under the crosshair.
     */
    protected boolean shouldShowName(T entity) {
        return entity.hasCustomName();
    }

    /** Host: what drawing this entity shows, one line for the entity and then one per posed part. */
    public List<String> describe(T entity, float partialTick) {
        List<String> out = new ArrayList<>();
        String line = String.format(Locale.ROOT, "%s #%d at %.2f %.2f %.2f, texture %s, shadow %.2f",
                BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), entity.getId(), entity.getX(), entity.getY(),
                entity.getZ(), getTextureLocation(entity), shadowRadius);
        if (shouldShowName(entity)) line += ", name tag \"" + entity.getDisplayName().getString() + "\"";
        out.add(line);
        return out;
    }
}
