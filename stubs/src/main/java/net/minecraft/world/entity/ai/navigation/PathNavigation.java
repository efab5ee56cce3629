// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** No pathfinding: the mob walks straight at its target, at its movement speed times the modifier per tick. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        // Always true here, while Minecraft returns false when it finds no path to the spot.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        target = null;
        targetEntity = entity;
        speedModifier = speed;
        return true;
    }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    private Vec3 goal() {
        if (targetEntity != null) return targetEntity.isRemoved() ? null : targetEntity.position();
        return target;
    }

    public void tick() {
        Vec3 goal = goal();
        if (goal == null) return;
        double dx = goal.x - mob.getX(), dz = goal.z - mob.getZ();
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d < 0.1) {
            stop();
            return;
        }
        double step = Math.min(d, mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier);
        // Sets the mob's velocity itself, where Minecraft hands the next path node to the mob's
        // move control.
        mob.setDeltaMovement(dx / d * step, mob.getDeltaMovement().y, dz / d * step);
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
    }
}
