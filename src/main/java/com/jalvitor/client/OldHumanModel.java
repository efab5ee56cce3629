package com.jalvitor.client;

import com.jalvitor.Haunt;
import com.jalvitor.Visitor;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/** The classic blocky human on the old 64×32 skin, for the visitors and the figures. */
public class OldHumanModel<T extends Haunt> extends HauntModel<T> {

    private final ModelPart head, rightArm, leftArm, rightLeg, leftLeg;

    public OldHumanModel(final ModelPart root) {
        super(root);
        head = root.getChild("head");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    public static LayerDefinition createLayer() {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8), PartPose.ZERO);
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4), PartPose.ZERO);
        // The old skin has one arm and one leg; the left ones are the right ones mirrored.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-3, -2, -2, 4, 12, 4),
                PartPose.offset(-5, 2, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1, -2, -2, 4, 12, 4),
                PartPose.offset(5, 2, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4),
                PartPose.offset(-1.9f, 12, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2, 0, -2, 4, 12, 4),
                PartPose.offset(1.9f, 12, 0));
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void setupAnim(final T entity, final float swing, final float amount, final float age, final float headYaw,
            final float headPitch) {
        root.getAllParts().forEach(ModelPart::resetPose);
        // The look arrives in degrees.
        head.yRot = headYaw * Mth.PI / 180f;
        head.xRot = headPitch * Mth.PI / 180f;
        // Arms and legs swing in opposite pairs with the walk; standing still leaves them hanging.
        final float ph = swing * 0.6662f;
        rightArm.xRot = Mth.cos(ph + Mth.PI) * amount;
        leftArm.xRot = Mth.cos(ph) * amount;
        rightLeg.xRot = Mth.cos(ph) * 1.4f * amount;
        leftLeg.xRot = Mth.cos(ph + Mth.PI) * 1.4f * amount;
        // A tilted visitor holds its head over to one side. A figure's body only picks its skin.
        if (entity instanceof Visitor && entity.body() == Visitor.TILT) head.zRot = 0.6f;
    }
}
