// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    public void loadPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
        xScale = yScale = zScale = 1;
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
    }

    /** Host: one line per visible part, its pivot in blocks under {@code pose} and its rotation in degrees. */
    public void describe(String path, PoseStack pose, List<String> out) {
        if (!visible) return;
        pose.pushPose();
        translateAndRotate(pose);
        Vector3f p = pose.last().pose().transformPosition(new Vector3f());
        if (!path.isEmpty() && !skipDraw) {
            out.add(String.format(Locale.ROOT, "  %s at %.2f %.2f %.2f rot %d %d %d, %d box(es)", path, p.x + 0.0F, p.y + 0.0F,
                    p.z + 0.0F, Math.round(Math.toDegrees(xRot)), Math.round(Math.toDegrees(yRot)),
                    Math.round(Math.toDegrees(zRot)), cubes.size()));
        }
        children.forEach((name, child) -> child.describe(path.isEmpty() ? name : path + "/" + name, pose, out));
        pose.popPose();
    }

    public static final class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        public final int u, v;
        public final boolean mirror;

        /**
         * Keeps only bounds, texture offset and mirror flag; Minecraft's cube also takes grow
         * values and texture size and builds its textured faces.
         */
        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, boolean mirror) {
            this.u = u;
            this.v = v;
            minX = x;
            minY = y;
            minZ = z;
            maxX = x + w;
            maxY = y + h;
            maxZ = z + d;
            this.mirror = mirror;
        }
    }
}
