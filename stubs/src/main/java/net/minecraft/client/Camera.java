// Stand-in for Minecraft's net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot, yRot, roll;

    /** Host: places the camera at the entity's eyes, looking its way. */
    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        // Ignores partialTick, while the game interpolates between the entity's previous and
        // current position and rotation.
        this.position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
        this.yRot = entity.getYRot();
        this.xRot = entity.getXRot();
        this.roll = 0;
    }

    /** Host: the angles after ViewportEvent.ComputeCameraAngles. */
    public void setAnglesInternal(float yRot, float xRot, float roll) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.roll = roll;
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public float getRoll() {
        return roll;
    }
}
