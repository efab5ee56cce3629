package com.jalvitor;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A haunting that belongs to one player. Only that player is sent the entity,
 * and it is removed once they are gone, dead, in another level or too far away.
 * It has no goals; subclasses steer it in {@link #think}.
 */
public abstract class Haunt extends PathfinderMob {

    // Which body it shows, synced to the client.
    private static final EntityDataAccessor<Integer> BODY =
            SynchedEntityData.defineId(Haunt.class, EntityDataSerializers.INT);

    /// Damage types for each kind of strike.
    public static final ResourceKey<DamageType> STILL = damage("still");
    public static final ResourceKey<DamageType> FIGURE = damage("figure");
    public static final ResourceKey<DamageType> RUNNER = damage("runner");

    /**
     * The keys live in the mod namespace; strike throws if the matching damage type isn't
     * registered.
     */
    private static ResourceKey<DamageType> damage(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, LastLogin.id(name));
    }

    /// The one whose world this is.
    protected UUID ownerId;

    /// Ticks until it expires.
    protected int life = 20 * 60;

    protected int modeTicks;

    /// Ticks since the strike began. -1 = not striking.
    protected int striking = -1;

    /// Consecutive ticks it has barely moved.
    protected int stuckTicks;

    private Vec3 lastPos;

    /// Held in place: no movement and no thinking.
    boolean statue;

    /// Client-side blend value and its previous-tick value.
    public float blend, blendO;

    protected Haunt(EntityType<? extends Haunt> type, Level level) {
        super(type, level);
        // A malus of 8 makes water paths costly; -1 makes fire cells unwalkable.
        setPathfindingMalus(PathType.WATER, 8.0F); // avoid water
        setPathfindingMalus(PathType.DANGER_FIRE, -1.0F);
        // Passes through doors without opening them.
        if (getNavigation() instanceof GroundPathNavigation nav) {
            nav.setCanOpenDoors(false);
            nav.setCanPassDoors(true);
        }
        // With removeWhenFarAway and shouldBeSaved returning false, it isn't despawned by
        // distance; removal comes from tick, hurt and the strike hooks.
        setPersistenceRequired();
        setSilent(true);
    }

    /**
     * Knockback resistance 1 cancels knockback fully; a step height of 1.1 lets it walk up whole
     * blocks.
     */
    public static AttributeSupplier.Builder attributes(double speed) {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 80)
                .add(Attributes.MOVEMENT_SPEED, speed)
                .add(Attributes.FOLLOW_RANGE, 128)
                .add(Attributes.STEP_HEIGHT, 1.1)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1);
    }

    @Override
    protected void registerGoals() {
        // None. We steer it.
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(BODY, 0);
    }

    public int body() {
        return entityData.get(BODY);
    }

    void setBody(int v) {
        // Skips the write when that body is already set.
        if (body() != v) entityData.set(BODY, v);
    }

    /// Height of its body, used for sight checks.
    public abstract float tall();

    // ---------------------------------------------------------------- life

    static <T extends Haunt> T spawn(EntityType<T> type, ServerPlayer p, ServerLevel level, Vec3 feet,
                                  int lifeTicks) {
        T h = type.create(level);
        // May be null; every caller has to handle a null result.
        if (h == null) return null;
        h.ownerId = p.getUUID();
        float yaw = Look.yawTo(feet.x, feet.z, p.getX(), p.getZ());
        h.moveTo(feet.x, feet.y, feet.z, yaw, 0);
        h.yHeadRot = yaw;
        h.yBodyRot = yaw;
        // Set after create, replacing the 1200-tick default from the field.
        h.life = lifeTicks;
        level.addFreshEntity(h);
        LastLogin.LOGGER.info("LastLogin: {} for {} at {}", type.getDescriptionId(),
                p.getName().getString(), BlockPos.containing(feet).toShortString());
        return h;
    }

    static <T extends Haunt> T spawn(EntityType<T> type, ServerPlayer p, BlockPos feet,
                                  int lifeTicks) {
        return spawn(type, p, p.serverLevel(), Vec3.atBottomCenterOf(feet), lifeTicks);
    }

    ServerPlayer owner() {
        // Null when the owner is offline or there is no server; tick then discards it.
        if (ownerId == null || level().getServer() == null) return null;
        return level().getServer().getPlayerList().getPlayer(ownerId);
    }

    public boolean isFor(ServerPlayer p) {
        return p.getUUID().equals(ownerId);
    }

    @Override
    public boolean broadcastToPlayer(ServerPlayer player) {
        // Only the owner's client is ever sent this entity.
        return ownerId != null && ownerId.equals(player.getUUID()) && super.broadcastToPlayer(player);
    }

    // ---------------------------------------------------------------- tick

    @Override
    public void tick() {
        super.tick();
        // Clients only move the blend value on; all behaviour runs on the server.
        if (level().isClientSide) {
            blendO = blend;
            clientTick();
            return;
        }

        ServerLevel level = (ServerLevel) level();
        ServerPlayer o = owner();
        // 200 blocks, compared squared against 40000.
        if (o == null || !o.isAlive() || o.level() != level || distanceToSqr(o) > 200 * 200) {
            discard();
            return;
        }

        // A statue skips the life countdown, strikes and think.
        if (statue) {
            // Stays where it was parked.
            navigation.stop();
            setDeltaMovement(0, getDeltaMovement().y, 0);
            return;
        }

        if (striking >= 0) {
            // Held still until the strike is over.
            setDeltaMovement(Vec3.ZERO);
            // A strike holds it for 31 ticks: striking goes from 0 to 31 before afterStrike runs.
            // Life doesn't count down meanwhile.
            if (++striking > 30) afterStrike(o);
            return;
        }

        modeTicks++;
        // Life keeps falling past zero and expire is called every tick after that; by default
        // removal is forced once it reaches -601.
        if (--life <= 0) {
            expire(o);
            // expire may have removed it.
            if (isRemoved()) return;
        }
        think(o, level);
    }

    /// Height of its face above its feet.
    protected double faceHeight() {
        // For a 1.85-tall body the face sits about 1.63 above the feet.
        return tall() * 0.88;
    }

    protected void clientTick() {
    }

    protected abstract void think(ServerPlayer owner, ServerLevel level);

    /// Called when life runs out. By default it goes once unseen, or 600 ticks
    /// later regardless.
    protected void expire(ServerPlayer o) {
        if (!seenBy(o) || life < -600) discard();
    }

    protected boolean seenBy(ServerPlayer o) {
        return Look.seesBody(o, position(), tall());
    }

    protected boolean staredAt(ServerPlayer o, double cone) {
        return Look.staring(o, position().add(0, tall() * 0.85, 0), cone);
    }

    // ---------------------------------------------------------------- move

    protected void faceTowards(double x, double z) {
        float yaw = Look.yawTo(getX(), getZ(), x, z);
        setYRot(yaw);
        yBodyRot = yaw;
        yHeadRot = yaw;
    }

    protected void faceTowards(Entity e) {
        faceTowards(e.getX(), e.getZ());
    }

    /// Navigation speed modifier for roughly the given speed in blocks per tick.
    protected double speedFor(double blocksPerTick) {
        double base = getAttributeValue(Attributes.MOVEMENT_SPEED);
        // Example: 0.55 blocks per tick gives sqrt(0.25) = 0.5; with a base speed of 0.25 the
        // modifier is 2.0.
        return Math.sqrt(blocksPerTick / 2.2) / base;
    }

    protected void go(Vec3 to, double blocksPerTick) {
        navigation.moveTo(to.x, to.y, to.z, speedFor(blocksPerTick));
    }

    /// True once it has barely moved for more than 50 ticks in a row.
    protected boolean stuck() {
        // 0.0025 is 0.05 squared, so under 0.05 blocks moved counts; the first 20 mode ticks never
        // do. Each call updates lastPos, so call it once per tick.
        boolean s = lastPos != null && position().distanceToSqr(lastPos) < 0.0025 && modeTicks > 20;
        lastPos = position();
        stuckTicks = s ? stuckTicks + 1 : 0;
        return stuckTicks > 50;
    }

    protected boolean moving() {
        // 0.002 is a speed of about 0.045 blocks per tick, squared.
        return getDeltaMovement().horizontalDistanceSqr() > 0.002;
    }

    protected boolean touching(ServerPlayer p, double reach) {
        // Horizontal distance only, using the player's own Y; the height gap must be under 2.5
        // separately.
        return p.distanceToSqr(getX(), p.getY(), getZ()) < reach * reach
                && Math.abs(p.getY() - getY()) < 2.5;
    }

    protected void hopTo(BlockPos feet) {
        navigation.stop();
        // Centres it on the block, keeping its yaw, with pitch 0.
        moveTo(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5, getYRot(), 0);
    }

    // ---------------------------------------------------------------- hurt

    // Body shown while striking.
    protected int strikePose() {
        return body();
    }

    /// How far in front of the player it appears when striking.
    protected double strikeDistance() {
        return 0.9;
    }

    protected void strike(ServerPlayer p, ResourceKey<DamageType> type) {
        // A strike already in progress is not restarted.
        if (striking >= 0) return;
        // Appear in front of the player, along their horizontal look.
        Vec3 look = p.getLookAngle().multiply(1, 0, 1);
        // Looking almost straight up or down leaves a horizontal look shorter than 0.1, so it
        // falls back to +Z.
        if (look.lengthSqr() < 1.0E-2) look = new Vec3(0, 0, 1);
        Vec3 feet = p.position().add(look.normalize().scale(strikeDistance()));
        navigation.stop();
        // Without gravity it hangs at the player's eye height; afterStrike must undo this if the
        // haunt stays.
        setNoGravity(true);
        setBody(strikePose());
        // Its face at the player's eyes.
        float yaw = Look.yawTo(feet.x, feet.z, p.getX(), p.getZ());
        moveTo(feet.x, p.getEyeY() - faceHeight(), feet.z, yaw, 0);
        yHeadRot = yaw;
        yBodyRot = yaw;
        striking = 0;
        // The face height is sent in hundredths, e.g. 1.628 as 163.
        Net.send(p, Net.SNAP, getId(), 14, Math.round(faceHeight() * 100));
        Net.send(p, Net.STRIKE);
        ModSounds.inHead(p, ModSounds.STRIKE, 1.6F, 0.95F + random.nextFloat() * 0.1F);
        ModSounds.inHead(p, ModSounds.SCREAM, 1.2F, 0.85F + random.nextFloat() * 0.1F);

        float dmg = Config.damage();
        // With zero or negative damage configured, the sounds and effects still apply.
        if (dmg > 0) {
            Holder<DamageType> dt = level().registryAccess()
                    .registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(type);
            p.hurt(new DamageSource(dt, this), dmg);
        }
        // Darkness for 120 ticks and Slowness IV for 50, both with particles hidden.
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 120, 0, false, false));
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 50, 3, false, false));

        LastLogin.LOGGER.info("LastLogin: {} got {}", getType().getDescriptionId(), p.getName().getString());
    }

    /// By default it is gone after a strike.
    protected void afterStrike(ServerPlayer o) {
        discard();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Always returns false, so it never takes damage.
        if (level().isClientSide) return false;
        // Void and /kill still work — otherwise you can't get rid of it.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            discard();
            return false;
        }
        // Nothing else damages it; a player's hit is handled by hitBy.
        if (striking >= 0) return false;
        if (source.getEntity() instanceof ServerPlayer p) hitBy(p);
        return false;
    }

    /// Punching one makes it vanish with a sting.
    protected void hitBy(ServerPlayer p) {
        ModSounds.at((ServerLevel) level(), getX(), getY() + 1, getZ(), ModSounds.STING, 0.6F, 1.3F);
        discard();
    }

    // ---------------------------------------------------------------- void

    @Override
    public AABB getBoundingBoxForCulling() {
        // Inflated by 1.5 so it still renders when its own box is just outside the view.
        return getBoundingBox().inflate(1.5);
    }

    @Override
    public boolean causeFallDamage(float d, float m, DamageSource s) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void doPush(Entity e) {
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double d) {
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }
}
