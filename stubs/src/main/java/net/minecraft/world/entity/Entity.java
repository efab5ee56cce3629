// Stand-in for Minecraft's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private CompoundTag persistentData;

    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    public float fallDistance;
    public int tickCount;

    private RemovalReason removalReason;
    private boolean noGravity, silent, customNameVisible;
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        tickCount++;
    }

    // ------------------------------------------------------------ identity

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public RandomSource getRandom() {
        return random;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Component getName() {
        return customName != null ? customName : Component.translatable(type.getDescriptionId());
    }

    public Component getDisplayName() {
        return getName();
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    // ------------------------------------------------------------ position

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        // partialTick is ignored and the current eye position is returned, while Minecraft
        // interpolates between the previous position (xo, yo, zo) and the current one.
        return getEyePosition();
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double r = getBbWidth() / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + getBbHeight(), z + r);
    }

    public AABB getBoundingBoxForCulling() {
        return getBoundingBox();
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
        fallDistance = 0;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = Mth.clamp(xRot, -90.0F, 90.0F);
    }

    public float getYHeadRot() {
        return yRot;
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(xRot, yRot);
    }

    public Vec3 getViewVector(float partialTick) {
        // partialTick is ignored here, while Minecraft interpolates the rotation by partialTick.
        return calculateViewVector(xRot, yRot);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ------------------------------------------------------------ motion

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public boolean onGround() {
        return onGround;
    }

    public float maxUpStep() {
        return 0.6F;
    }

    /** Moves by {@code delta}, stopped by blocks that have a collision shape (each taken as a whole cube). */
    public void move(MoverType mover, Vec3 delta) {
        double[] box = {x - getBbWidth() / 2.0, y, z - getBbWidth() / 2.0,
                x + getBbWidth() / 2.0, y + getBbHeight(), z + getBbWidth() / 2.0};
        double dy = collide(box, 1, delta.y);
        shift(box, 1, dy);
        double dx = collide(box, 0, delta.x);
        shift(box, 0, dx);
        double dz = collide(box, 2, delta.z);
        shift(box, 2, dz);
        boolean blockedSideways = dx != delta.x || dz != delta.z;
        boolean landed = delta.y < 0 && dy != delta.y;
        if (blockedSideways && (onGround || landed) && maxUpStep() > 0) {
            double[] up = {x - getBbWidth() / 2.0, y, z - getBbWidth() / 2.0,
                    x + getBbWidth() / 2.0, y + getBbHeight(), z + getBbWidth() / 2.0};
            double rise = collide(up, 1, maxUpStep());
            shift(up, 1, rise);
            double sx = collide(up, 0, delta.x);
            shift(up, 0, sx);
            double sz = collide(up, 2, delta.z);
            shift(up, 2, sz);
            if (sx * sx + sz * sz > dx * dx + dz * dz) {
                shift(up, 1, collide(up, 1, -rise));
                box = up;
                dx = sx;
                dz = sz;
                landed = true;
            }
        }
        setPos((box[0] + box[3]) / 2.0, box[1], (box[2] + box[5]) / 2.0);
        onGround = landed;
        // Landing only clears fallDistance, so causeFallDamage is never reached from here;
        // Minecraft's move passes the fall to the block's fallOn, which by default calls
        // causeFallDamage.
        if (onGround) fallDistance = 0;
        else if (dy < 0) fallDistance -= (float) dy;
        deltaMovement = new Vec3(dx != delta.x ? 0 : deltaMovement.x, dy != delta.y ? 0 : deltaMovement.y,
                dz != delta.z ? 0 : deltaMovement.z);
    }

    private static void shift(double[] box, int axis, double d) {
        box[axis] += d;
        box[axis + 3] += d;
    }

    private double collide(double[] box, int axis, double d) {
        if (d == 0) return 0;
        int a = (axis + 1) % 3, b = (axis + 2) % 3;
        double eps = 1.0E-7;
        int from = d > 0 ? Mth.floor(box[axis + 3] - eps) + 1 : Mth.floor(box[axis] + eps) - 1;
        int to = d > 0 ? Mth.floor(box[axis + 3] + d) : Mth.floor(box[axis] + d);
        int step = d > 0 ? 1 : -1;
        for (int c = from; d > 0 ? c <= to : c >= to; c += step) {
            for (int i = Mth.floor(box[a] + eps); i <= Mth.floor(box[a + 3] - eps); i++) {
                for (int j = Mth.floor(box[b] + eps); j <= Mth.floor(box[b + 3] - eps); j++) {
                    int[] p = new int[3];
                    p[axis] = c;
                    p[a] = i;
                    p[b] = j;
                    BlockPos pos = new BlockPos(p[0], p[1], p[2]);
                    if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
                        return d > 0 ? Math.max(0, c - box[axis + 3]) : Math.min(0, c + 1 - box[axis]);
                    }
                }
            }
        }
        return d;
    }

    public void push(Entity pusher) {
        double dx = x - pusher.x, dz = z - pusher.z;
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d < 0.01 || !isPushable()) return;
        // Only this entity is moved here; Minecraft's push(Entity) also pushes the other entity
        // away in the opposite direction.
        setDeltaMovement(deltaMovement.add(dx / d * 0.05, 0, dz / d * 0.05));
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isPushedByFluid() {
        return true;
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    // ------------------------------------------------------------ life

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public DamageSources damageSources() {
        // Builds a new DamageSources from the registry on each call, while Minecraft returns the
        // level's shared instance.
        return new DamageSources(level.registryAccess());
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public final void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public boolean shouldBeSaved() {
        return removalReason == null || removalReason.shouldSave();
    }

    public boolean broadcastToPlayer(ServerPlayer player) {
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + x + ", y=" + y
                + ", z=" + z + "]";
    }

    public enum RemovalReason {
        KILLED(false),
        DISCARDED(false),
        UNLOADED_TO_CHUNK(true),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean save;

        RemovalReason(boolean save) {
            this.save = save;
        }

        public boolean shouldSave() {
            return save;
        }
    }
}
