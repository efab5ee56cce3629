/*
 * Builds and animates a two-legged, two-armed mesh whose limbs each have two segments. createLayer
 * defines the part tree: hips carry the torso and legs, and the torso carries the head, jaw and
 * arms. The constructor looks up the same parts by name, with index 0 for the right side and 1 for
 * the left. Each frame, setupAnim resets every part and then poses either a slow sniffing stance
 * or a forward-pitched run. Both poses call legs, which sets the hip height from the leg angles,
 * and run then uses that height to fit the arms to the ground.
 */
package com.jalvitor.client;

import com.jalvitor.Runner;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * A hunched figure with two-segment arms and legs. Body 1 stands and sniffs; any other body runs
 * leaning far forwards on its arms.
 */
public class RunnerModel extends HauntModel<Runner> {

    /**
     * Segment lengths in model pixels, shared by the boxes in createLayer and the reach sums in
     * legs and run, so changing one keeps mesh and pose in step.
     */
    static final float THIGH = 8.0F;
    static final float SHIN = 8.0F;
    static final float TORSO = 15.0F;
    static final float UPPER = 9.0F;
    static final float FORE = 9.0F;

    private final ModelPart hips;
    private final ModelPart torso;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart[] upper = new ModelPart[2];
    private final ModelPart[] fore = new ModelPart[2];
    private final ModelPart[] thigh = new ModelPart[2];
    private final ModelPart[] shin = new ModelPart[2];

    public RunnerModel(ModelPart root) {
        super(root);
        this.hips = root.getChild("hips");
        this.torso = hips.getChild("torso");
        this.head = torso.getChild("head");
        this.jaw = head.getChild("jaw");
        // The child names must match those given in createLayer, or getChild throws.
        for (int i = 0; i < 2; i++) {
            String s = i == 0 ? "r" : "l";
            upper[i] = torso.getChild("arm_" + s);
            fore[i] = upper[i].getChild("fore");
            thigh[i] = hips.getChild("leg_" + s);
            shin[i] = thigh[i].getChild("shin");
        }
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition hips = root.addOrReplaceChild("hips", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.0F, -1.5F, -2.0F, 6.0F, 3.0F, 4.0F), PartPose.ZERO);

        PartDefinition torso = hips.addOrReplaceChild("torso", CubeListBuilder.create()
                .texOffs(0, 8).addBox(-3.5F, -TORSO, -2.0F, 7.0F, TORSO, 4.0F),
                PartPose.offset(0.0F, -1.5F, 0.0F));

        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(24, 0).addBox(-3.0F, -6.0F, -4.0F, 6.0F, 4.0F, 7.0F),
                PartPose.offset(0.0F, -TORSO, 0.0F));
        head.addOrReplaceChild("jaw", CubeListBuilder.create()
                .texOffs(24, 12).addBox(-2.8F, 0.0F, -6.5F, 5.6F, 2.0F, 7.0F),
                PartPose.offset(0.0F, -2.0F, 2.5F));

        for (int i = 0; i < 2; i++) {
            float sx = i == 0 ? -1.0F : 1.0F;
            String s = i == 0 ? "r" : "l";

            // Shoulders sit one pixel below the torso top at 4.5 either side. Each fore segment
            // starts UPPER down its upper segment.
            PartDefinition a = torso.addOrReplaceChild("arm_" + s, CubeListBuilder.create()
                    .texOffs(44, 0).addBox(-1.0F, -0.5F, -1.0F, 2.0F, UPPER + 0.5F, 2.0F),
                    PartPose.offset(sx * 4.5F, -TORSO + 1.0F, 0.0F));
            a.addOrReplaceChild("fore", CubeListBuilder.create()
                    .texOffs(52, 0).addBox(-0.9F, 0.0F, -0.9F, 1.8F, UPPER + 2.0F, 1.8F),
                    PartPose.offset(0.0F, UPPER, 0.0F));

            PartDefinition t = hips.addOrReplaceChild("leg_" + s, CubeListBuilder.create()
                    .texOffs(0, 28).addBox(-1.25F, 0.0F, -1.25F, 2.5F, THIGH, 2.5F),
                    PartPose.offset(sx * 2.0F, 1.0F, 0.0F));
            t.addOrReplaceChild("shin", CubeListBuilder.create()
                    .texOffs(12, 28).addBox(-1.0F, 0.0F, -1.0F, 2.0F, SHIN + 1.0F, 2.0F),
                    PartPose.offset(0.0F, THIGH, 0.0F));
        }
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(Runner e, float swing, float amount, float age, float headYaw, float headPitch) {
        // Poses are set absolutely each frame. Resetting first stops values that only one mode
        // sets, such as head.yRot from sniff, from carrying over into a run.
        root.getAllParts().forEach(ModelPart::resetPose);
        // The entity id, offset differently for each joint, is the seed passed to jerk.
        int seed = e.getId();

        if (e.body() == Runner.SNIFF) {
            sniff(age, seed, headYaw * Mth.DEG_TO_RAD);
        } else {
            run(swing, amount, age, seed);
        }
    }

    /** Poses the two-segment legs and lifts the hips so the lowest foot rests on the ground. */
    private void legs(float[] th, float[] sh) {
        // th and sh are angles from vertical in the model frame. Because the shin is a child of
        // the thigh, its rotation is stored as the difference.
        float d = 0.0F;
        for (int i = 0; i < 2; i++) {
            thigh[i].xRot = th[i];
            shin[i].xRot = sh[i] - th[i];
            // The drop from hip pivot to foot sums the 1-pixel leg offset, both segment heights,
            // and the shin box's extra pixel. With the sniff angles, the drops are about 17.39 and
            // 17.66, so hips.y is about 6.34 and the left foot touches y 24.
            d = Math.max(d, 1.0F + THIGH * Mth.cos(th[i]) + SHIN * Mth.cos(sh[i]) + 1.0F);
        }
        hips.y = 24.0F - d;
    }

    private void run(float swing, float amount, float age, int seed) {
        // a scales the gait with speed and reaches 1 once amount is two thirds; at amount 0.4 it
        // is 0.6.
        float a = Math.min(1.0F, amount * 1.5F);
        float ph = swing * 0.9F;
        float s = Mth.sin(ph);
        float c = Mth.cos(ph);

        // The torso pitches about 1.32 rad, close to horizontal, and rocks by up to 0.06 with the
        // stride. head.xRot subtracts this pitch so the head stays near level.
        float t = 1.32F + s * 0.06F * a;
        torso.xRot = t;
        float droop = -t + 0.10F;
        head.xRot = droop + jerk(age, 9.0F, seed, 0.12F);
        head.zRot = jerk(age, 13.0F, seed + 1, 0.25F);
        // The jaw opens further only on the positive half of the stride.
        jaw.xRot = 0.25F + Math.max(0.0F, s) * 0.30F * a;

        // The thighs swing in opposite phase around -0.9, and each shin bends more only on its own
        // half of the cycle.
        legs(new float[] {-0.9F + s * 0.7F * a, -0.9F - s * 0.7F * a},
             new float[] {0.5F + Math.max(0.0F, -s) * 0.5F * a, 0.5F + Math.max(0.0F, s) * 0.5F * a});

        // Height of the shoulders above the ground, which the arms have to reach.
        float shoulder = 24.0F - hips.y + 1.5F + 14.0F * Mth.cos(t);

        // The shoulder height sums the leg drop (24 - hips.y), 1.5 up to the torso pivot, and 14
        // along the pitched torso. When a is 0, the legs give about 13.99 and the shoulder about
        // 18.97.
        for (int i = 0; i < 2; i++) {
            // k puts the two arms in opposite phase.
            float k = i == 0 ? c : -c;
            float[] ang = {-0.55F - k * 0.6F * a, -0.25F - k * 0.4F * a};
            // fit receives the segment lengths, 2.0, the shoulder height and the starting angles,
            // and the arm angles are read back from ang afterwards.
            fit(new float[] {UPPER, FORE}, ang, 2.0F, shoulder);
            // As with the legs, ang holds model-frame angles. Subtracting the torso pitch, then
            // the upper angle, turns them into rotations relative to each parent.
            upper[i].xRot = ang[0] - t;
            fore[i].xRot = ang[1] - ang[0];
            upper[i].zRot = (i == 0 ? 1 : -1) * 0.20F;
        }
    }

    private void sniff(float age, int seed, float yaw) {
        // A slow sine keeps the torso leaning about 0.35 rad, rocking by 0.04.
        float t = 0.35F + Mth.sin(age * 0.07F) * 0.04F;
        torso.xRot = t;

        head.xRot = -t + 0.25F + jerk(age, 7.0F, seed, 0.30F);
        // The head turns by half the look yaw, which setupAnim converts from degrees.
        head.yRot = yaw * 0.5F + jerk(age, 11.0F, seed + 3, 0.6F);
        head.zRot = jerk(age, 5.0F, seed + 5, 0.35F);
        // Negative jerk values are clamped to zero, so the jaw never closes past 0.15.
        jaw.xRot = 0.15F + Math.max(0.0F, jerk(age, 6.0F, seed + 8, 0.4F));

        legs(new float[] {-0.25F, -0.15F}, new float[] {0.30F, 0.25F});

        for (int i = 0; i < 2; i++) {
            // The phase offset of 2 rad per arm keeps the arms from swaying together.
            float sway = Mth.sin(age * 0.05F + i * 2) * 0.05F;
            // Subtracting the torso pitch leaves the arms hanging close to vertical with a small
            // forward tilt.
            upper[i].xRot = -t + 0.10F + sway;
            fore[i].xRot = -0.25F;
            upper[i].zRot = (i == 0 ? 1 : -1) * 0.12F;
        }
    }
}
