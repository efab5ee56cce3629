// Stand-in for Minecraft's net.minecraft.client.renderer.entity.MobRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M model;

    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() {
        return model;
    }

    protected void scale(T entity, PoseStack poseStack, float partialTick) {
    }

    @Override
    public List<String> describe(T entity, float partialTick) {
        List<String> out = super.describe(entity, partialTick);
        PoseStack pose = new PoseStack();
        float body = entity.yBodyRot;
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - body));
        pose.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, pose, partialTick);
        pose.translate(0.0F, -1.501F, 0.0F);
        float headYaw = ((entity.getYHeadRot() - body) % 360 + 540) % 360 - 180;
        // The walk: how far it moved in the last tick sets the limb swing, as the game's walk animation does.
        float speed = (float) Math.min(1.0, Math.hypot(entity.getX() - entity.xo, entity.getZ() - entity.zo) * 4.0);
        // Limb swing is age times this tick's speed, where Minecraft passes the walk position it
        // accumulates over ticks.
        float age = entity.tickCount + partialTick;
        model.prepareMobModel(entity, age * speed, speed, partialTick);
        // Pitch is not lerped from xRotO by partialTick, as Minecraft does.
        model.setupAnim(entity, age * speed, speed, age, headYaw, entity.getXRot());
        if (model instanceof HierarchicalModel<?> h) h.root().describe("", pose, out);
        return out;
    }
}
