package com.jalvitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Routes game events to the rest of the mod. This file is wiring. */
public final class Events {

    // --- scheduler -----------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post e) {
        Later.tick();
    }

    // --- player tick ---------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post e) {
        // Only server players are handled; client-side player ticks return here.
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        SelfTest.tick(p);
        if (p.isSleeping()) Director.sleeping(p);
        Director.tick(p);
    }

    // --- the bed -------------------------------------------------------------

    /** On the taking night, trying to sleep in the overworld takes the player
     *  instead (not in creative). */
    @SubscribeEvent
    public static void onCanSleep(CanPlayerSleepEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        if (p.level().dimension() != Level.OVERWORLD) return;
        if (Director.taken(p) || Director.done(p) || !Director.takingNight(p)) return;
        if (p.isCreative()) return;
        // The NOT_SAFE problem refuses the sleep, so the player never lies down before being
        // taken.
        e.setProblem(Player.BedSleepingProblem.NOT_SAFE);
        Travel.take(p);
    }

    /** Only waking in its own time ends the night's bed scare; the scare's own waking does not. */
    @SubscribeEvent
    public static void onWake(PlayerWakeUpEvent e) {
        if (e.getEntity() instanceof ServerPlayer p && !e.wakeImmediately()) Director.morning(p);
    }

    // --- using blocks --------------------------------------------------------

    @SubscribeEvent
    public static void onUse(PlayerInteractEvent.RightClickBlock e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        int kind = ModGen.kindOf(p.level().dimension());
        if (kind < 0) return;
        // Beds don't work in the other places; in the hub a bed sends a taken
        // player on.
        if (p.level().getBlockState(e.getPos()).getBlock() instanceof BedBlock) {
            // Cancelling stops the normal bed use in every mod dimension, not only the hub.
            e.setCanceled(true);
            if (kind == 0 && Director.taken(p)) Travel.bed(p);
        }
    }

    // --- login and logout ----------------------------------------------------

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        Director.login(p);
        int kind = ModGen.kindOf(p.level().dimension());
        if (kind >= 0) {
            if (Director.taken(p)) {
                // The arrival runs 20 ticks (one second) after login rather than during the login
                // event itself.
                Later.run(20, () -> Pockets.arrive(p, kind));
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // Creatures are cleared before Director.forget calls Pockets.forget.
        Pockets.clearCreatures(p);
        Director.forget(p);
        Scares.forget(p);
    }

    // --- body and gear -------------------------------------------------------

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        Director.busy(p, false);
        Director.chase(p, false);
        // This is sent on every player death, taken or not.
        Net.send(p, Net.END);
    }

    private static final Map<UUID, List<ItemStack>> KEPT = new HashMap<>();

    /** While taken, a death keeps the player's drops to hand back on respawn. */
    @SubscribeEvent
    public static void onDrops(LivingDropsEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        if (!Director.taken(p) || Director.done(p)) return;
        // Drops from repeated deaths add to the same list until a clone removes it.
        List<ItemStack> keep = KEPT.computeIfAbsent(p.getUUID(), k -> new ArrayList<>());
        // Copies are kept because the event is cancelled, so nothing drops on the ground.
        for (ItemEntity ie : e.getDrops()) keep.add(ie.getItem().copy());
        e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone e) {
        // Carry the mod's data over to the new player entity.
        CompoundTag from = e.getOriginal().getPersistentData();
        if (from.contains(Director.KEY)) {
            // The copy gives the new entity its own tag instead of sharing the old one.
            e.getEntity().getPersistentData().put(Director.KEY, from.getCompound(Director.KEY).copy());
        }
        // Kept items come back only after a real death.
        List<ItemStack> keep = KEPT.remove(e.getOriginal().getUUID());
        if (keep != null && e.isWasDeath()) {
            for (ItemStack s : keep) e.getEntity().getInventory().add(s);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // Respawning after conquering the End skips Travel.respawned.
        if (e.isEndConquered()) return; // returning from the End
        Travel.respawned(p);
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent e) {
        // These static maps outlive one server in the same process, so they are emptied when it
        // stops.
        Later.clear();
        Director.clear();
        Travel.clear();
        KEPT.clear();
    }

    private Events() {}
}
