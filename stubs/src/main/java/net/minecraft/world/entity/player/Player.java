// Stand-in for Minecraft's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private int sleepCounter;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        yHeadRot = yRot;
        yBodyRot = yRot;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Minecraft also gives players attack speed, luck and interaction-range attributes; only
        // these two are set here.
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    @Override
    public void tick() {
        super.tick();
        if (isSleeping()) {
            if (sleepCounter < 100) sleepCounter++;
        } else {
            sleepCounter = 0;
        }
    }

    /** A player's position comes from its client, so the server does not move it. */
    @Override
    protected void aiStep() {
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public void onUpdateAbilities() {
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    @Override
    public ItemStack getOffhandItem() {
        return inventory.offhand.get(0);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Minecraft also refuses drowning, fall, fire and freeze damage when their game rules are
        // off.
        return abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /** Punches {@code target} with its attack damage. */
    public void attack(Entity target) {
        // Just the base damage; Minecraft also weighs cooldown, criticals, enchantments, knockback
        // and sweeps.
        target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    protected void dropEquipment(List<ItemEntity> drops) {
        // Drops everything without checking the keepInventory rule, which Minecraft tests first.
        for (ItemStack stack : inventory.removeAll()) drops.add(new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack));
    }

    // ------------------------------------------------------------ sleeping

    public int getSleepTimer() {
        return sleepCounter;
    }

    /** Gets out of bed, posting PlayerWakeUpEvent. */
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevelForSleepingPlayers));
        stopSleeping();
        sleepCounter = 0;
    }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE(null),
        NOT_POSSIBLE_NOW("block.minecraft.bed.no_sleep"),
        TOO_FAR_AWAY("block.minecraft.bed.too_far_away"),
        OBSTRUCTED("block.minecraft.bed.obstructed"),
        OTHER_PROBLEM(null),
        NOT_SAFE("block.minecraft.bed.not_safe");

        private final String messageKey;

        BedSleepingProblem(String messageKey) {
            this.messageKey = messageKey;
        }

        public Component getMessage() {
            return messageKey == null ? null : Component.translatable(messageKey);
        }
    }
}
