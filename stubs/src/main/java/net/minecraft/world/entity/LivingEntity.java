// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    protected boolean dead;
    public int deathTime;
    public float yHeadRot;
    public float yBodyRot;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type);
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.STEP_HEIGHT);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) tickEffects();
        aiStep();
        if (isDeadOrDying()) tickDeath();
    }

    protected void aiStep() {
        if (!isDeadOrDying() && !level().isClientSide) serverAiStep();
        travel();
        if (isPushable()) {
            for (Entity e : level().getEntitiesOfClass(Entity.class, getBoundingBox(), e -> e != this && e.isPushable())) {
                doPush(e);
            }
        }
    }

    protected void serverAiStep() {
    }

    /** Moves by its motion, then applies gravity (unless it has none) and friction. */
    protected void travel() {
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double vy = isNoGravity() ? v.y * 0.98 : (v.y - 0.08) * 0.98;
        // 0.546 is 0.6 × 0.91 on any ground; Minecraft multiplies 0.91 by the friction of the
        // block below, which is higher for ice and slime.
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(v.x * friction, vy, v.z * friction);
    }

    protected void doPush(Entity entity) {
        entity.push(this);
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
    }

    @Override
    public float maxUpStep() {
        return (float) getAttributeValue(Attributes.STEP_HEIGHT);
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public boolean isPushable() {
        return isAlive();
    }

    // ------------------------------------------------------------ attributes and health

    public double getAttributeValue(Holder<Attribute> attribute) {
        // Returns the base value and ignores modifiers, while Minecraft's attribute map applies
        // them.
        return attributes.hasAttribute(attribute) ? attributes.getBaseValue(attribute) : attribute.value().getDefaultValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(getMaxHealth(), health));
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && !isDeadOrDying();
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Always false here, while Minecraft checks the invulnerable flag and fire immunity, among
        // others.
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying() || isInvulnerableTo(source)) return false;
        if (isSleeping()) stopSleeping();
        // Damage comes off health as given; Minecraft first applies armor, absorption and the
        // cooldown after a recent hit.
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    /** Posts LivingDeathEvent; unless it is cancelled, dies and drops what it carries (LivingDropsEvent). */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        dropEquipment(drops);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) {
            for (ItemEntity drop : drops) level().addFreshEntity(drop);
        }
    }

    protected void dropEquipment(List<ItemEntity> drops) {
    }

    public ItemStack getMainHandItem() {
        return ItemStack.EMPTY;
    }

    public ItemStack getOffhandItem() {
        return ItemStack.EMPTY;
    }

    // ------------------------------------------------------------ effects

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect().value());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            // The weaker instance is simply dropped, while Minecraft can keep one that outlasts
            // the current effect as a hidden effect that resumes later.
            return false;
        }
        activeEffects.put(effect.getEffect().value(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            // Only counts down, while Minecraft also applies each effect's per-tick action, such
            // as poison damage.
            if (!it.next().tick()) it.remove();
        }
    }

    // ------------------------------------------------------------ sleeping

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public Optional<BlockPos> getSleepingPos() {
        return Optional.ofNullable(sleepingPos);
    }

    public void startSleeping(BlockPos bed) {
        sleepingPos = bed;
        setPos(bed.getX() + 0.5, bed.getY() + 0.6875, bed.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }

    public void stopSleeping() {
        sleepingPos = null;
    }
}
