package com.jalvitor.client;

import com.jalvitor.StillOne;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Vector3f;

/** A low, long-limbed crawler posed by the entity's {@code body} id. Arms and legs are placed with a two-bone IK solve; the rest
 *  pose in {@code createLayer} has no rotations, so the stance comes entirely from {@code setupAnim}. */
public class CrawlerModel extends HauntModel<StillOne> {
    /**
     * These serve as both box lengths and IK bone lengths, so the drawn limbs and the solve stay
     * in step.
     */
    static final float TORSO = 16;
    static final float UPPER = 12, FORE = 13, THIGH = 12, SHIN = 13;

    private final ModelPart hips, torso, neck, skull, jaw;
    private final ModelPart[] upper = new ModelPart[2], fore = new ModelPart[2],
            thigh = new ModelPart[2], shin = new ModelPart[2], foot = new ModelPart[2];
    private final ModelPart[][] finger = new ModelPart[2][4], claw = new ModelPart[2][4];

    public CrawlerModel(final ModelPart root) {
        super(root);
        hips = root.getChild("hips");
        torso = hips.getChild("torso");
        neck = torso.getChild("neck");
        skull = neck.getChild("skull");
        jaw = skull.getChild("jaw");
        // Index 0 is "r" and 1 is "l", matching sx −1 and +1 in createLayer and setupAnim.
        for (int i = 0; i < 2; i++) {
            final String s = i == 0 ? "r" : "l";
            upper[i] = torso.getChild("arm_" + s);
            fore[i] = upper[i].getChild("fore");
            for (int f = 0; f < 4; f++) {
                finger[i][f] = fore[i].getChild("finger" + f);
                claw[i][f] = finger[i][f].getChild("claw");
            }
            thigh[i] = hips.getChild("leg_" + s);
            shin[i] = thigh[i].getChild("shin");
            foot[i] = shin[i].getChild("foot");
        }
    }

    public static LayerDefinition createLayer() {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition root = mesh.getRoot();

        final PartDefinition hips = root.addOrReplaceChild("hips",
                CubeListBuilder.create().texOffs(0, 0).addBox(-2.5f, -1.5f, -1.5f, 5, 3, 4), PartPose.ZERO);

        // The body runs forward along -Z from the hips; setupAnim tips it.
        final PartDefinition torso = hips.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(0, 8)
                .addBox(-3, -2, -TORSO, 6, 4, TORSO), PartPose.ZERO);

        // A short neck at the front end of the torso, carrying the skull and jaw.
        final PartDefinition neck = torso.addOrReplaceChild("neck", CubeListBuilder.create().texOffs(46, 0)
                .addBox(-1.25f, -1.25f, -5, 2.5f, 2.5f, 5), PartPose.offset(0, -0.5f, -TORSO + 0.5f));
        final PartDefinition skull = neck.addOrReplaceChild("skull", CubeListBuilder.create().texOffs(0, 30)
                .addBox(-2.5f, -3.5f, -5, 5, 5, 5), PartPose.offset(0, 0, -4));
        skull.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(36, 30)
                .addBox(-2.3f, 0, -4.8f, 4.6f, 2, 4.6f), PartPose.offset(0, 1.5f, 0));

        for (int i = 0; i < 2; i++) {
            final float sx = i == 0 ? -1 : 1;
            final String s = i == 0 ? "r" : "l";
            final PartDefinition arm = torso.addOrReplaceChild("arm_" + s, CubeListBuilder.create().texOffs(0, 42)
                    .addBox(-0.9f, 0, -0.9f, 1.8f, UPPER, 1.8f), PartPose.offset(sx * 3.4f, 0, -TORSO + 2));
            final PartDefinition foreDef = arm.addOrReplaceChild("fore", CubeListBuilder.create().texOffs(8, 42)
                    .addBox(-0.75f, 0, -0.75f, 1.5f, FORE, 1.5f), PartPose.offset(0, UPPER, 0));
            for (int k = 0; k < 4; k++) { // four fingers, each ending in a claw
                final PartDefinition fg = foreDef.addOrReplaceChild("finger" + k,
                        CubeListBuilder.create().texOffs(56, 10).addBox(-0.17f, 0, -0.17f, 0.35f, 4, 0.35f),
                        PartPose.offset((k - 1.5f) * 0.45f, FORE, 0));
                fg.addOrReplaceChild("claw", CubeListBuilder.create().texOffs(59, 10)
                        .addBox(-0.25f, 0, -0.25f, 0.5f, 3.6f, 0.5f), PartPose.offset(0, 3.9f, 0));
            }

            final PartDefinition thighDef = hips.addOrReplaceChild("leg_" + s, CubeListBuilder.create().texOffs(16, 42)
                    .addBox(-1.2f, 0, -1.2f, 2.4f, THIGH, 2.4f), PartPose.offset(sx * 2, 0.5f, 0.5f));
            final PartDefinition shinDef = thighDef.addOrReplaceChild("shin", CubeListBuilder.create().texOffs(28, 42)
                    .addBox(-0.9f, 0, -0.9f, 1.8f, SHIN, 1.8f), PartPose.offset(0, THIGH, 0));
            final PartDefinition footDef = shinDef.addOrReplaceChild("foot",
                    CubeListBuilder.create().texOffs(38, 42).addBox(-0.8f, 0, -3.2f, 1.6f, 1, 4), PartPose.offset(0, 12.7f, 0));
            for (int k = 0; k < 3; k++) { // three splayed toes
                footDef.addOrReplaceChild("toe" + k,
                        CubeListBuilder.create().texOffs(62, 10).addBox(-0.18f, 0, -0.18f, 0.36f, 2.2f, 0.36f),
                        PartPose.offsetAndRotation((k - 1) * 0.55f, 0.5f, -3.1f, -1.25f, 0, (k - 1) * -0.2f));
            }
        }
        // The texture size is 64×64, and every texOffs above must fit inside it.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** Direction → rotation matrix that turns a bone's +Y onto {@code dir}: a rotation about Z, then about X. */
    private static Matrix3f aim(final Vector3f dir) {
        // dir must be a unit vector. The clamp only keeps asin in its domain when rounding pushes
        // z just past ±1.
        return new Matrix3f().rotationZ((float) Mth.atan2(-dir.x, dir.y))
                .rotateX((float) Math.asin(Mth.clamp(dir.z, -1f, 1f)));
    }

    /** Sets the part's local rotation so that, under {@code parent}, it ends up with the global rotation {@code rot}. */
    private static void apply(final ModelPart part, final Matrix3f parent, final Matrix3f rot) {
        // A rotation's transpose is its inverse, so this is parent⁻¹ · rot, the rotation relative
        // to the parent.
        final Matrix3f local = new Matrix3f(parent).transpose().mul(rot);
        // The matrix is split into Z-Y-X Euler angles to fill zRot, yRot and xRot.
        final Vector3f e = local.getEulerAnglesZYX(new Vector3f());
        part.xRot = e.x;
        part.yRot = e.y;
        part.zRot = e.z;
    }

    /** Two-bone solve: the first bone runs a→elbow, the second elbow→b, the elbow bending toward {@code pole}. Returns the
     *  second bone's global rotation. */
    private static Matrix3f limb(final ModelPart firstPart, final ModelPart secondPart, final Matrix3f parent, final Vector3f a,
            final Vector3f b, final Vector3f pole, final float l1, final float l2) {
        final Vector3f d = new Vector3f(b).sub(a);
        // Clamping keeps the triangle solvable and never fully straight: with UPPER 12 and FORE 13
        // the distance stays in [1.01, 24.875]. A target out of reach is therefore met short of
        // it.
        final float dist = Mth.clamp(d.length(), Math.abs(l1 - l2) + 0.01f, (l1 + l2) * 0.995f);
        d.normalize();
        // Law of cosines gives how far along a→b the elbow sits. For l1 12, l2 13 and dist 20 this
        // is (144 − 169 + 400) / 40 = 9.375. The offset sideways is then √(144 − 87.9) ≈ 7.49.
        final float along = (l1 * l1 - l2 * l2 + dist * dist) / (2 * dist);
        final float out = (float) Math.sqrt(Math.max(0, l1 * l1 - along * along));
        // Only the part of the pole at right angles to the limb bends the elbow. A pole lying
        // along the limb leaves nothing, so -Y is used instead.
        final Vector3f bend = new Vector3f(pole).sub(new Vector3f(d).mul(pole.dot(d)));
        if (bend.lengthSquared() < 1e-6f) bend.set(0, -1, 0);
        bend.normalize();
        final Vector3f elbow = new Vector3f(a).add(new Vector3f(d).mul(along)).add(bend.mul(out));
        // The tip uses the clamped distance, so the second bone points along a→b even when b is
        // out of reach.
        final Vector3f tip = new Vector3f(a).add(new Vector3f(d).mul(dist));

        final Matrix3f g1 = aim(new Vector3f(elbow).sub(a).normalize());
        final Matrix3f g2 = aim(new Vector3f(tip).sub(elbow).normalize());
        apply(firstPart, parent, g1);
        apply(secondPart, g1, g2);
        return g2;
    }

    @Override
    public void setupAnim(final StillOne entity, final float swing, final float amount, final float age, final float headYaw,
            final float headPitch) {
        // Every frame starts from the createLayer rest pose. Parts not written below, such as the
        // toes, then keep it, and nothing carries over between frames.
        root.getAllParts().forEach(ModelPart::resetPose);
        final int pose = entity.body();
        final int seed = entity.getId();
        // How strongly the walk cycle shows.
        final float walk = Math.min(1f, amount * 2f);
        final float ph = swing * 0.9f;
        final boolean lunge = pose == StillOne.LUNGE, low = pose == StillOne.LOW;
        // Heights of hips and shoulders above the ground; the hips bob at twice the stride rate.
        float hips = 13, chest = 19.5f;
        if (low) { hips = 7; chest = 6.5f; }
        if (pose == StillOne.REACH) { hips = 11.5f; chest = 15; }
        hips += Mth.sin(ph * 2) * 0.5f * walk;
        // The torso tips to span the height difference between hips and shoulders; the lunge uses a fixed pitch.
        final float pitch = lunge ? -1.2f : -(float) Math.asin(Mth.clamp((chest - hips) / 14f, -1f, 1f));
        // Set after the pitch, so the lunge height overrides the bob.
        if (lunge) hips = 12;
        // Model Y grows downward and the ground sits at y = 24. Hand and foot targets near 24 are
        // on the ground.
        this.hips.y = 24 - hips;
        torso.xRot = pitch;
        torso.zRot = Mth.sin(ph) * 0.06f * walk;
        // Built in the same Z-then-X order as aim, so the arms are solved against the torso's
        // actual rotation.
        final Matrix3f rTorso = new Matrix3f().rotationZ(torso.zRot).rotateX(pitch);

        final Matrix3f flat = new Matrix3f();
        final Vector3f hipPos = new Vector3f(0, this.hips.y, 0);
        for (int i = 0; i < 2; i++) {
            final float sx = i == 0 ? -1 : 1;
            // The two sides run half a cycle apart. Lift uses only the positive half of the
            // cosine, so each limb rises only during its swing.
            final float step = Mth.sin(ph + (i == 0 ? 0 : Mth.PI)) * walk;
            final float lift = Math.max(0, Mth.cos(ph + (i == 0 ? 0 : Mth.PI))) * walk;
            // Arms: the shoulder rides the tipped torso; the hand is placed on the ground ahead of it.
            final Vector3f shoulder = new Vector3f(hipPos).add(rTorso.transform(new Vector3f(sx * 3.4f, 0, -TORSO + 2)));
            final Vector3f hand = new Vector3f(sx * 4.5f, 24 - lift * 3, shoulder.z - 3 + step * 4);
            final Vector3f pole = new Vector3f(sx * 0.4f, 0, 1); // elbows out and back
            if (low) {
                hand.set(sx * 4.5f, 24, shoulder.z - 6);
                pole.set(sx * 0.35f, -0.6f, 1);
            }
            // Only index 0, the "r" arm, reaches.
            if (pose == StillOne.REACH && i == 0) { // one hand reaching far forward
                hand.set(sx * 2f, 23.6f, shoulder.z - 20);
                pole.set(sx * 0.3f, -1, 0);
            }
            // Checked last, so the lunge overrides every other hand target.
            if (lunge) {
                hand.set(sx * 11f, shoulder.y + 2f, shoulder.z - 9f);
                pole.set(sx * 0.5f, 1f, 0.5f);
            }
            // The arms are children of the torso, so the torso rotation is their parent.
            final Matrix3f rFore = limb(upper[i], fore[i], rTorso, shoulder, hand, pole, UPPER, FORE);
            for (int f = 0; f < 4; f++) {
                // Fingers fan out and twitch; the claws curl.
                final float spread = (f - 1.5f) * 0.22f;
                final Vector3f dir = lunge ? new Vector3f(spread * 2f, -0.2f, -1).normalize() : new Vector3f(spread * 2f, 0.35f, -1).normalize();
                // The twitch is applied after aiming, about the finger's own X axis.
                final Matrix3f g = aim(dir).rotateX(jerk(age, 9 + f * 3, seed + i * 7 + f, 0.2f));
                apply(finger[i][f], rFore, g);
                claw[i][f].xRot = (lunge ? 1.1f : 0.85f) + jerk(age, 11 + f * 2, seed + i * 5 + f, 0.15f);
            }
            // Legs: feet on the ground behind the hips, stepping alternately and lifting on the swing.
            final Vector3f hip = new Vector3f(hipPos).add(sx * 2f, 0.5f, 0.5f);
            final Vector3f foot2 = new Vector3f(sx * 3.2f, 23 - lift * 2.5f, hip.z + 6.5f - step * 4f);
            final Vector3f pole2 = new Vector3f(sx * 0.3f, 0.2f, -1); // knee forward and out
            if (low) {
                foot2.set(sx * 3.5f, 23, hip.z + 11);
                pole2.set(sx * 0.4f, -0.3f, -1);
            }
            final Matrix3f rShin = limb(thigh[i], shin[i], flat, hip, foot2, pole2, THIGH, SHIN);
            // Aiming at the identity cancels the shin's rotation.
            apply(this.foot[i], rShin, flat); // foot held flat on the ground
        }

        // Head turn follows the look yaw, bounded; the skull and jaw twitch on their own.
        final float yaw = Mth.clamp(headYaw * Mth.DEG_TO_RAD, -1f, 1f);
        neck.yRot = yaw * 0.4f;
        skull.yRot = yaw * 0.5f;
        // Subtracting the torso pitch keeps the head's tilt from following the torso.
        neck.xRot = -pitch + 0.95f;
        skull.xRot = -1f + jerk(age, 23, seed + 2, 0.12f);
        skull.zRot = 0.3f + jerk(age, 17, seed, 0.3f);
        jaw.xRot = 0.08f + Math.max(0, jerk(age, 29, seed + 4, 0.25f));
        switch (pose) {
            case StillOne.TWIST -> skull.zRot += Mth.PI; // head turned upside down
            case StillOne.CEILING -> skull.zRot += 2.670354f; // head turned most of the way over
            case StillOne.LOW -> { neck.xRot = -pitch - 0.2f; skull.xRot = -0.1f; }
            case StillOne.LUNGE -> { neck.xRot = 1.0500001f; skull.xRot = 0.05f; skull.zRot *= 0.4f; jaw.xRot = 1.25f; } // mouth wide
            default -> {}
        }
    }
}
