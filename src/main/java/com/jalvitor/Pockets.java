/*
 * Runs the per-player side of the four places (hub 0, maze 1, server 2, far lands 3). When a
 * player is put in a place, arrive() records it in the player's tag, restores the supply chest,
 * removes that player's haunts and does the place's setup. Every tick, tick() records whether the
 * player moved, which creatures read through moved(). About once a second it then hands over to
 * the handler for the current place. State lives in four static maps keyed by player UUID that
 * forget() clears, and figureHit() is the entry point for a struck server figure.
 */
package com.jalvitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Per-player state and behaviour for the places a player can be sent to: the hub (0), the maze (1),
 * the server (2) and the far lands (3).
 */
public final class Pockets {
    /** Where a player stands on arriving in each place. */
    static Vec3 start(int which) {
        // The maze and the hub take their point from another class's block position, centred on
        // the block by atBottomCenterOf. Any number other than 1 to 3 falls back to the hub spawn.
        return switch (which) {
            case 1 -> Vec3.atBottomCenterOf(Strange.Maze.start());
            case 2 -> new Vec3(8.5, 65, 8.5);
            case 3 -> new Vec3(0.5, 67, 0.5);
            default -> Vec3.atBottomCenterOf(Strange.hubSpawn());
        };
    }
    /**
     * Only the maze turns the player differently. The far lands (3) fall through to the default
     * and share 180 with the server.
     */
    static float startYaw(int which) {
        return switch (which) {
            case 1 -> -45f;
            case 2 -> 180f;
            default -> 180f;
        };
    }
    /** Where the supply chest of each place stands. */
    private static BlockPos chestPos(int which) {
        // For the maze, offset(-1, 0, 1) puts the chest one block toward negative x and one toward
        // positive z from the maze start.
        return switch (which) {
            case 1 -> Strange.Maze.start().offset(-1, 0, 1);
            case 2 -> new BlockPos(8, 65, 6);
            case 3 -> new BlockPos(2, 67, 0);
            default -> Places.houseChest(Places.HOUSE_X, Places.hubFloor(), Places.HOUSE_Z);
        };
    }

    /** The note that explains the place, plus supplies. */
    private static ItemStack[] chestItems(int which) {
        // Each list starts with the place's note, followed by food and whatever tool the place
        // calls for.
        return switch (which) {
            case 1 -> new ItemStack[]{Lines.mazeTutorial(), new ItemStack(Items.TORCH, 48),
                new ItemStack(Items.BREAD, 3)};
            case 2 -> new ItemStack[]{Lines.serverTutorial(), new ItemStack(Items.WOODEN_SWORD),
                new ItemStack(Items.BREAD, 3)};
            case 3 -> new ItemStack[]{Lines.farlandsTutorial(), new ItemStack(Items.FLINT_AND_STEEL),
                new ItemStack(Items.BREAD, 4), new ItemStack(Items.TORCH, 8)};
            default -> new ItemStack[]{Lines.hubNote(), new ItemStack(Items.BREAD, 4)};
        };
    }

    /**
     * Places a chest when the position holds no container, then fills it unless a written book is
     * still inside. A chest that is present but emptied of its book is therefore filled again.
     */
    private static void ensureChest(ServerLevel level, int which) {
        var chest = chestPos(which);
        if (!(level.getBlockEntity(chest) instanceof Container)) {
            // The maze chest faces east and the server chest south. The hub, the far lands and any
            // other value get west.
            Direction face = which == 1 ? Direction.EAST
                : which == 2 ? Direction.SOUTH : Direction.WEST;
            level.setBlock(chest, Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, face), Block.UPDATE_ALL);
        }
        // The block entity is read again because setBlock above may have just created a new one.
        if (level.getBlockEntity(chest) instanceof Container c) {
            // Refill only when the written note is gone.
            for (int i = 0; i < c.getContainerSize(); i++) {
                if (c.getItem(i).is(Items.WRITTEN_BOOK)) return;
            }
            Build.fill(level, chest, chestItems(which));
        }
    }

    /** Sets up the place a player has just been put in. */
    static void arrive(ServerPlayer player, int which) {
        ServerLevel level = player.serverLevel();
        Director.tag(player).putInt("where", which);
        ensureChest(level, which);
        clearCreatures(player);
        // Dropping the last position makes the next tick see no previous position. Without this,
        // the jump from the old place would count as movement.
        LAST_POS.remove(player.getUUID());

        switch (which) {
            case 0 -> {
                // Seal the portals of the pockets this player has already escaped.
                for (int pocket = 1; pocket <= 3; pocket++) {
                    // escaped() is a bit mask with bit pocket-1 per pocket; for example, pocket 3
                    // tests 1 << 2 = 4.
                    if ((Director.escaped(player) & (1 << (pocket - 1))) != 0) {
                        Travel.seal(player.server, pocket);
                    } else {
                        // Not escaped by this player: its rift is open, whoever sealed it before.
                        BlockPos d = Strange.portal(pocket);
                        // Covers a 2-wide, 3-tall frame of six blocks starting at the portal
                        // corner. Only obsidian is turned into a rift aimed at this pocket, so
                        // rift blocks already in place stay untouched.
                        for (BlockPos q : BlockPos.betweenClosed(d, d.offset(1, 2, 0))) {
                            if (level.getBlockState(q).is(Blocks.OBSIDIAN)) {
                                level.setBlock(q, ModBlocks.RIFT.get().defaultBlockState().setValue(ModBlocks.Rift.DEST, pocket), Block.UPDATE_ALL);
                            }
                        }
                    }
                }
            }
            // Sends the Still One after 160 ticks (8 seconds). It is skipped if the player is by
            // then in another level.
            case 1 -> Later.run(8 * 20, () -> {
                if (player.level() == level) stillOne(player, level);
            });
            case 2 -> {
                if (!serverOpen(level)) figures(player, level);
            }
            // The first runner comes after 1000 to 1580 ticks (50 to 79 seconds), counted down in
            // farTick.
            case 3 -> HUNT.put(player.getUUID(), 20 * (50 + player.getRandom().nextInt(30)));
            default -> { }
        }
    }

    /** Removes this player's haunts nearby and ends any chase. */
    static void clearCreatures(ServerPlayer player) {
        // Uses a 256-block box, wider than find()'s 200, and takes only haunts that belong to this
        // player.
        for (Haunt h : player.serverLevel().getEntitiesOfClass(Haunt.class,
            new AABB(player.blockPosition()).inflate(256), h -> h.isFor(player))) h.discard();
        Director.chase(player, false);
    }

    /**
     * Clears every per-player entry, so nothing is kept for a player until arrive or tick adds it
     * again.
     */
    static void forget(ServerPlayer player) {
        LAST_POS.remove(player.getUUID());
        MOVED.remove(player.getUUID());
        HUNT.remove(player.getUUID());
        CHAT.remove(player.getUUID());
    }

    // ---------- per-tick dispatch ----------

    static void tick(ServerPlayer player, int where) {
        // Whether the player moved since the last tick, read by the creatures through moved().
        Vec3 pos = player.position();
        // put returns the previous position, or null on the first tick after arrive or forget.
        Vec3 last = LAST_POS.put(player.getUUID(), pos);
        boolean moved = false;
        if (last != null) {
            double dx = pos.x - last.x;
            double dz = pos.z - last.z;
            double dy = pos.y - last.y;
            // Counts horizontal steps over 0.02 blocks and rises over 0.05 blocks. For example, dx
            // = dz = 0.015 gives 0.00045 > 0.0004, which counts as moved. Falling never counts.
            moved = dx * dx + dz * dz > 0.0004 || dy > 0.05;
        }
        // Stored before the early returns below, so moved() stays current even for players who are
        // not taken or are done.
        MOVED.put(player.getUUID(), moved);

        if (!Director.taken(player) || Director.done(player)) return;
        ServerLevel level = player.serverLevel();
        // All handlers below run only on ticks divisible by 20. Their own counters assume that
        // step.
        if (player.tickCount % 20 != 0) return; // once a second is plenty for everything here

        switch (where) {
            case 0 -> hubTick(player, level);
            case 1 -> {
                // Because this branch only runs on multiples of 20, the check for 100 means every
                // 5 seconds. It brings back a Still One if none is within 200 blocks.
                if (player.tickCount % 100 == 0 && find(player, StillOne.class).isEmpty()) {
                    stillOne(player, level);
                }
            }
            case 2 -> serverTick(player, level);
            case 3 -> farTick(player, level);
            default -> { }
        }
    }

    /**
     * Last position, moved flag, ticks until the next runner, and ticks until the next fake chat
     * line, all per player UUID.
     */
    private static final Map<UUID, Vec3> LAST_POS = new HashMap<>();
    private static final Map<UUID, Boolean> MOVED = new HashMap<>();
    private static final Map<UUID, Integer> HUNT = new HashMap<>();
    private static final Map<UUID, Integer> CHAT = new HashMap<>();

    static boolean moved(ServerPlayer player) { return MOVED.getOrDefault(player.getUUID(), false); }

    /**
     * Finds this player's haunts of one type within 200 blocks of them.
     */
    private static <T extends Haunt> List<T> find(ServerPlayer player, Class<T> type) {
        return player.serverLevel().getEntitiesOfClass(type,
            new AABB(player.blockPosition()).inflate(200), h -> h.isFor(player));
    }

    // ===== Hub: open rifts hum nearby =====

    private static void hubTick(ServerPlayer player, ServerLevel level) {
        // Runs every 60 ticks, because the caller only comes on multiples of 20.
        if (player.tickCount % 60 != 0) return;
        for (int t = 1; t <= 3; t++) {
            BlockPos portal = Strange.portal(t);
            // A squared distance under 400 means within 20 blocks. The portal must hold a rift,
            // which excludes sealed ones.
            if (portal.distSqr(player.blockPosition()) < 400 && level.getBlockState(portal).is(ModBlocks.RIFT.get())) {
                ModSounds.only(player, portal.getX() + 1, portal.getY() + 1.5, portal.getZ() + 0.5,
                    ModSounds.RIFT, 0.8f, 1f);
            }
        }
    }

    // ===== Maze: the Still One =====

    private static void stillOne(ServerPlayer player, ServerLevel level) {
        // Keeps at most one Still One per player.
        if (!find(player, StillOne.class).isEmpty()) return;
        BlockPos at = Strange.Maze.cell(6, 6);
        // Uses cell (6, 6) by default, or cell (10, 1) if the first is within 20 blocks. If the
        // spawn still lands within 20 blocks, relocate() moves it.
        if (at.distSqr(player.blockPosition()) < 400) at = Strange.Maze.cell(10, 1);
        var it = StillOne.send(player, at);
        // Still too close to the player: let it move elsewhere.
        if (it != null && at.distSqr(player.blockPosition()) < 400) it.relocate(player);
    }

    // ===== Server: the figures =====

    private static boolean serverOpen(ServerLevel level) {
        // The server door counts as open once its lower block is a rift, as figureHit sets it.
        return level.getBlockState(serverDoor()).is(ModBlocks.RIFT.get());
    }

    private static BlockPos serverDoor() { return new BlockPos(8, 65, 11); }

    /**
     * Replaces this player's figures with twelve new ones. Plots come from the 5x5 grid around the
     * centre with the centre left out, which gives 24 plots.
     */
    private static void figures(ServerPlayer player, ServerLevel level) {
        for (Figure f : find(player, Figure.class)) f.discard();
        List<int[]> plots = new ArrayList<>();
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            if (x != 0 || z != 0) plots.add(new int[]{x, z});
        }
        // The player's own figure lands somewhere different every time.
        Random rand = new Random(player.getRandom().nextLong());
        Collections.shuffle(plots, rand);

        List<String> names = new ArrayList<>(List.of(Lines.NAMES));
        Collections.shuffle(names, rand);

        int count = 12;
        // nextInt(9) gives 0 to 8, so the player's figure is index 3 to 11, always within the
        // twelve placed.
        int yours = 3 + rand.nextInt(count - 3); // never among the first three
        // Names wrap with the modulo if there are fewer than twelve. The name at the player's
        // index goes unused.
        for (int i = 0; i < count && i < plots.size(); i++) {
            int[] plot = plots.get(i);
            BlockPos post = Town.post(plot[0], plot[1]);
            boolean you = i == yours;
            Figure.send(player, level, post,
                you ? player.getGameProfile().getName() : names.get(i % names.size()), you);
        }
    }

    private static void serverTick(ServerPlayer player, ServerLevel level) {
        if (serverOpen(level)) return;
        if (find(player, Figure.class).isEmpty()) figures(player, level);

        // Counts down 20 per call because this runs once per 20 ticks. Starting from the default
        // of 800, the first line comes after 40 calls, about 40 seconds. Later gaps are 50 to 119
        // seconds.
        int t = CHAT.getOrDefault(player.getUUID(), 20 * 40) - 20;
        if (t <= 0) {
            t = 20 * (50 + player.getRandom().nextInt(70));
            String who = Lines.pick(Lines.NAMES, player.getRandom());
            boolean join = player.getRandom().nextBoolean();
            // Uses the game's own join and leave message keys in yellow, so the line looks like a
            // real server message.
            player.sendSystemMessage(Component.translatable(
                join ? "multiplayer.player.joined" : "multiplayer.player.left", who)
                .withStyle(ChatFormatting.YELLOW));
        }
        CHAT.put(player.getUUID(), t);
    }

    /** A figure was struck. The player's own figure opens the door; any other angers the rest. */
    static void figureHit(ServerPlayer player, Figure figure) {
        ServerLevel level = (ServerLevel) figure.level();
        if (figure.you) {
            // Found: clear the figures and open the way out.
            for (Figure other : find(player, Figure.class)) other.discard();
            BlockPos door = serverDoor();
            // Both blocks of the two-tall doorway become rift blocks. That makes serverOpen()
            // true, which stops serverTick and later figure spawns.
            level.setBlock(door, ModBlocks.RIFT.get().defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(door.above(), ModBlocks.RIFT.get().defaultBlockState(), Block.UPDATE_ALL);
            ModSounds.inHead(player, ModSounds.RING, 0.7f, 1f);
            player.sendSystemMessage(Component.translatable("multiplayer.player.left",
                player.getGameProfile().getName()).withStyle(ChatFormatting.YELLOW));
            LastLogin.LOGGER.info("LastLogin: {} found themself on the server", player.getName().getString());
            return;
        }
        // A wrong one: every figure turns angry.
        ModSounds.inHead(player, ModSounds.STING, 1f, 0.6f);
        Net.send(player, Net.SHAKE, 20, 3);
        // Sets 400 ticks (20 seconds) of anger on every figure of this player, including the one
        // that was struck.
        for (Figure other : find(player, Figure.class)) other.angry = 20 * 20;
        // The struck figure hops back to its post if it has one.
        if (figure.post != null) figure.hopTo(figure.post);
    }

    // ===== Far lands: the towers and the runner =====

    private static void farTick(ServerPlayer player, ServerLevel level) {
        // The door opens once all three tower tops are burning.
        int lit = 0;
        for (int b = 0; b < 3; b++) {
            if (level.getBlockState(Places.towerTop(b).above()).is(Blocks.FIRE)) lit++;
        }
        BlockPos door = new BlockPos(0, 67, -2);
        if (lit == 3) {
            // Places the door only once. After that, lit towers make every call return early, so
            // no runner is spawned.
            if (!level.getBlockState(door).is(ModBlocks.RIFT.get())) {
                level.setBlock(door, ModBlocks.RIFT.get().defaultBlockState(), Block.UPDATE_ALL);
                level.setBlock(door.above(), ModBlocks.RIFT.get().defaultBlockState(), Block.UPDATE_ALL);
                ModSounds.inHead(player, ModSounds.RING, 0.7f, 0.9f);
                LastLogin.LOGGER.info("LastLogin: {} lit the three towers", player.getName().getString());
            }
            return;
        }

        // Counts down 20 per call from a default of 1200. While a runner exists, t keeps dropping
        // below zero, and a new one comes as soon as it is gone.
        int t = HUNT.getOrDefault(player.getUUID(), 20 * 60) - 20;
        if (t <= 0 && find(player, Runner.class).isEmpty()) {
            BlockPos at = Look.hidden(player, 48, 64, 1.5, b -> true);
            if (at != null) {
                // Gives the runner a lifetime of 2400 ticks (120 seconds).
                Runner it = Haunt.spawn(ModEntities.RUNNER.get(), player, at, 20 * 120);
                if (it != null) {
                    ModSounds.only(player, at.getX(), at.getY() + 1, at.getZ(), ModSounds.SCREAM_FAR, 6f, 0.9f);
                    Net.send(player, Net.QUIET, 240);
                }
            }
            // Resets to 45 to 89 seconds even if no hidden spot was found, so a failed try waits
            // for the next round.
            t = 20 * (45 + player.getRandom().nextInt(45));
        }
        HUNT.put(player.getUUID(), t);
    }

    private Pockets() { }
}
