/*
 * Runs one-off horror events for a single server player, with sounds, sightings, fake chat and
 * world edits. pick builds a weighted pool from the Event table, filtered by the player's stage
 * and their last event, and makes up to five draws, each passed to run, which calls one method per
 * event. An event method returns false when it finds no fitting spot or condition, so pick can
 * draw again. Most of the effects run later through Later.run callbacks. Three static collections
 * keyed by player UUID hold shared state: the last event, the chat count and a fake online flag.
 */
package com.jalvitor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The weighted catalog of horror events; each scare here is self-contained. */
public final class Scares {

    /**
     * Each event has a stage, the lowest stage at which pick may draw it, and a weight, its base
     * share of the pool.
     */
    public enum Event {
        STEPS(0, 10), DIG(0, 8), FIGURE(0, 10), CAVE(0, 6),
        JOINED(1, 3), FOLLOW(1, 8), DOOR(1, 6), TUNNEL(1, 6), PILLAR(1, 6),
        TORCHES(2, 7), TREES(2, 5), SIGN(2, 6), CHEST(2, 5), CHAT(2, 2), FOG(2, 5),
        CLOSE(3, 7), WINDOW(3, 6), LIGHTS(3, 5);

        final int stage, weight;

        Event(int stage, int weight) {
            this.stage = stage;
            this.weight = weight;
        }
    }

    /**
     * Holds the last event that ran for each player, and pick leaves that event out of the next
     * pool so the same event never runs twice in a row.
     */
    private static final Map<UUID, Event> LAST = new HashMap<>();
    /**
     * Counts chat events per player; chat refuses once the count reaches 3, and forget leaves this
     * map untouched.
     */
    private static final Map<UUID, Integer> CHATS = new HashMap<>();
    /**
     * Holds the players who currently see the fake join message and have not yet seen the matching
     * leave.
     */
    private static final Set<UUID> ONLINE = new HashSet<>();

    /**
     * Each eligible event is added to the pool weight times, or twice that when its stage equals
     * the current stage. At stage 1, for example, STEPS (0,10) appears 10 times and FOLLOW (1,8)
     * 16 times, while stage 2 and 3 events are left out. Draws are made with replacement, so an
     * event that fails may be drawn again.
     */
    static boolean pick(ServerPlayer player, int stage) {
        RandomSource random = player.getRandom();
        List<Event> pool = new ArrayList<>();
        int total = 0;
        for (Event e : Event.values()) {
            // When the player has no LAST entry, get returns null and no event is excluded.
            if (e.stage > stage || e == LAST.get(player.getUUID())) continue;
            int w = e.weight * (e.stage == stage ? 2 : 1);
            for (int i = 0; i < w; i++) pool.add(e);
            total += w;
        }
        // The total > 0 check keeps nextInt from being called on an empty pool, since total always
        // equals pool.size().
        for (int tries = 0; tries < 5 && total > 0; tries++) {
            Event e = pool.get(random.nextInt(pool.size()));
            // LAST is recorded only on success, so an event that fails does not block its repeat
            // next time.
            if (run(player, e)) {
                LAST.put(player.getUUID(), e);
                LastLogin.LOGGER.info("LastLogin: event {} for {} (stage {})", e, player.getName().getString(), stage);
                return true;
            }
        }
        return false;
    }

    /** Picks one of the early, low-key events. */
    static boolean hub(ServerPlayer player) {
        // FIGURE is listed twice, so it is chosen with chance 2/5 and each other option with 1/5.
        // LAST is not updated on this path.
        Event[] options = {Event.FIGURE, Event.FIGURE, Event.STEPS, Event.CAVE, Event.DIG};
        Event e = options[player.getRandom().nextInt(options.length)];
        return run(player, e);
    }

    /**
     * The result is whether the event started. STEPS plays 6 to 9 footsteps, and TORCHES removes 2
     * to 5 unseen torches within 14 blocks.
     */
    public static boolean run(ServerPlayer player, Event e) {
        return switch (e) {
            case STEPS -> steps(player, 6 + player.getRandom().nextInt(4));
            case DIG -> dig(player);
            case FIGURE -> figure(player);
            case CAVE -> cave(player);
            case JOINED -> joined(player);
            case FOLLOW -> follow(player);
            case DOOR -> door(player);
            case TUNNEL -> tunnel(player);
            case PILLAR -> pillar(player);
            case TORCHES -> torches(player, 2 + player.getRandom().nextInt(4), 14, true);
            case TREES -> tree(player);
            case SIGN -> sign(player);
            case CHEST -> chest(player);
            case CHAT -> chat(player);
            case FOG -> fog(player);
            case CLOSE -> close(player);
            case WINDOW -> window(player);
            case LIGHTS -> lights(player);
        };
    }

    static int fogDist() {
        // Converts the configured chunk count to blocks, so 4 chunks gives 64.
        return Config.fogChunks() * 16;
    }

    // ---- Sounds -------------------------------------------------------------------------------

    static boolean steps(ServerPlayer player, int count) {
        // The footstep sound matches the block under the player, and grass stands in when that
        // block is air. The steps come from behind, within ±20° of straight back.
        BlockState under = player.level().getBlockState(player.blockPosition().below());
        SoundType st = under.isAir() ? SoundType.GRASS : under.getSoundType();
        float yaw = player.getYRot() + 180F + (player.getRandom().nextFloat() - 0.5F) * 40F;
        step(player, st, yaw, 0, count);
        return true;
    }

    /**
     * Each call plays one step and schedules the next 7 to 9 ticks later. The chain ends when
     * count is reached or the player dies.
     */
    private static void step(ServerPlayer player, SoundType st, float yaw, int i, int count) {
        if (i >= count || !player.isAlive()) return;
        // The distance shrinks from 11 blocks toward 4. With count 8 the steps fall at 11, 10.125,
        // 9.25 … and the last one at 4.875.
        double d = 11 - 7.0 * i / count;
        Vec3 at = Look.along(player.position(), yaw, d);
        // The first two steps always play; the check only starts at the third.
        if (i > 1 && Look.facing(player, at.add(0, 1, 0)) > 0.2) return; // they turned to look — freeze
        ModSounds.only(player, at.x, player.getY(), at.z, st.getStepSound(), SoundSource.PLAYERS, 0.5F,
                st.getPitch() * (0.95F + player.getRandom().nextFloat() * 0.1F));
        Later.run(7 + player.getRandom().nextInt(3), () -> step(player, st, yaw, i + 1, count));
    }

    static boolean dig(ServerPlayer player) {
        RandomSource random = player.getRandom();
        // The source lies behind and to one side, 120° to 240° from the player's facing, 8 to 17
        // blocks out and 2 to 7 blocks below.
        float yaw = player.getYRot() + 120F + random.nextFloat() * 120F;
        Vec3 at = Look.along(player.position(), yaw, 8 + random.nextDouble() * 9).add(0, -2 - random.nextInt(6), 0);
        int blocks = 2 + random.nextInt(3);
        int t = 0;
        // t carries over from block to block, so the sequences play one after another: 5 to 8 hits
        // 5 ticks apart, a break sound, then a pause of 14 to 23 ticks. Each block's spot shifts
        // 0.7 along x.
        for (int b = 0; b < blocks; b++) {
            int hits = 5 + random.nextInt(4);
            Vec3 spot = at.add(b * 0.7, 0, 0);
            for (int h = 0; h < hits; h++) {
                Later.run(t, () -> ModSounds.only(player, spot.x, spot.y, spot.z,
                        SoundType.STONE.getHitSound(), SoundSource.BLOCKS, 0.5F, 0.5F));
                t += 5;
            }
            Later.run(t, () -> ModSounds.only(player, spot.x, spot.y, spot.z,
                    SoundType.STONE.getBreakSound(), SoundSource.BLOCKS, 0.8F, 0.8F));
            t += 14 + random.nextInt(10);
        }
        return true;
    }

    static boolean cave(ServerPlayer player) {
        // The sound plays 150° to 210° from the player's facing, 7 to 12 blocks away, at eye
        // height.
        Vec3 at = Look.along(player.position(), player.getYRot() + 150 + player.getRandom().nextFloat() * 60,
                7 + player.getRandom().nextDouble() * 5);
        ModSounds.only(player, at.x, player.getEyeY(), at.z, SoundEvents.AMBIENT_CAVE.value(),
                SoundSource.AMBIENT, 0.9F, 0.8F + player.getRandom().nextFloat() * 0.3F);
        return true;
    }

    // ---- Sightings ------------------------------------------------------------------------------

    static boolean figure(ServerPlayer player) {
        // The figure stands between 38% and 62% of the fog distance, about 24 to 40 blocks when f
        // is 64, off to one side by 25° to 75°.
        double f = fogDist();
        float side = player.getRandom().nextBoolean() ? 1 : -1;
        float yaw = player.getYRot() + side * (25 + player.getRandom().nextFloat() * 50);
        // The first search wants a spot within ±10° of that yaw with a clear line from the
        // player's eyes to head height above the spot. If none is found, any hidden spot in the
        // same distance band is used.
        BlockPos at = Look.ring(player, f * 0.38, f * 0.62, yaw - 10, yaw + 10, 2,
                pos -> Look.clear(player.level(), player.getEyePosition(),
                        Vec3.atBottomCenterOf(pos).add(0, 1.6, 0), player));
        if (at == null) at = Look.hidden(player, f * 0.38, f * 0.62, 2, pos -> true);
        if (at == null) return false;
        // The event counts as started only if Visitor.send returns a visitor.
        return Visitor.send(player, Visitor.Mode.WATCH, at, 1000) != null;
    }

    static boolean follow(ServerPlayer player) {
        // Behind the player, out of view.
        BlockPos at = Look.behind(player, 24, 34, 2, pos -> true);
        if (at == null) return false;
        return Visitor.send(player, Visitor.Mode.FOLLOW, at, 1800) != null;
    }

    // ---- Social ---------------------------------------------------------------------------------

    static boolean joined(ServerPlayer player) {
        // If the fake join is already showing, add returns false and the event fails, so joins
        // never stack.
        if (!ONLINE.add(player.getUUID())) return false;
        // Uses the game's own join message, in the same yellow, with Lines.OWNER as the name.
        player.sendSystemMessage(Component.translatable("multiplayer.player.joined", Lines.OWNER)
                .withStyle(ChatFormatting.YELLOW));
        // The leave comes 40 to 119 seconds later. The flag is cleared either way, but the leave
        // message is sent only if the player is alive and Director.taken is false.
        Later.run(20 * (40 + player.getRandom().nextInt(80)), () -> {
            ONLINE.remove(player.getUUID());
            if (player.isAlive() && !Director.taken(player)) {
                player.sendSystemMessage(Component.translatable("multiplayer.player.left", Lines.OWNER)
                        .withStyle(ChatFormatting.YELLOW));
            }
        });
        return true;
    }

    static boolean chat(ServerPlayer player) {
        int n = CHATS.getOrDefault(player.getUUID(), 0);
        // A player gets at most three chat events.
        if (n >= 3) return false;
        CHATS.put(player.getUUID(), n + 1);
        boolean wasOnline = ONLINE.contains(player.getUUID());
        // If the fake join is not already showing, the message waits 60 to 119 ticks after that
        // join instead of 20. The ternary binds looser than +, so the random part applies only to
        // that branch.
        if (!wasOnline) joined(player);
        Later.run(wasOnline ? 20 : 60 + player.getRandom().nextInt(60),
                () -> player.sendSystemMessage(Component.literal("<" + Lines.OWNER + "> " + Lines.pick(Lines.CHAT, player.getRandom()))));
        return true;
    }

    // ---- Close encounters -----------------------------------------------------------------------

    static boolean close(ServerPlayer player) {
        // Only allowed at night or when the player's block is dark.
        if (!Look.night(player.level()) && !Look.dark(player.level(), player.blockPosition())) return false;
        BlockPos at = Look.behind(player, 4, 6, 2, pos -> true);
        if (at == null) return false;
        Visitor v = Visitor.send(player, Visitor.Mode.CLOSE, at, 400);
        if (v == null) return false;
        // Once the visitor is gone, a sting plays, every torch within 8 blocks is removed at once
        // (99 acts as no limit) and Darkness is applied for 60 ticks with no particles or icon.
        v.onGone = () -> {
            ModSounds.inHead(player, ModSounds.STING, 0.9F, 0.8F);
            torches(player, 99, 8, false);
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
        };
        return true;
    }

    static boolean window(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (!Look.indoors(level, player.blockPosition())) return false;
        // spots[0] is the spot checked against the player's gaze, and spots[1] is where the
        // visitor stands.
        BlockPos[] spots = Look.window(level, player.blockPosition(), 8, player.getRandom());
        if (spots == null) return false;
        if (Look.facing(player, Vec3.atCenterOf(spots[0])) > 0.3) return false; // they must NOT be looking
        return Visitor.send(player, Visitor.Mode.WINDOW, spots[1], 800) != null;
    }

    /** Wakes the player and sends a visitor to stand near the bed. */
    static void bed(ServerPlayer player) {
        // Falls back to the player's own block when no sleeping position is set.
        BlockPos bed = player.getSleepingPos().orElse(player.blockPosition());
        player.stopSleepInBed(true, true);
        // Takes a ground spot 3 blocks from the bed in a random horizontal direction. If none is
        // found, the player is woken and nothing else happens.
        BlockPos at = Look.ground(player.level(),
                bed.relative(Direction.Plane.HORIZONTAL.getRandomDirection(player.getRandom()), 3), 3, 2);
        if (at == null) return;
        // The visitor is sent 4 ticks after the wake-up and gets a ring sound when it leaves.
        Later.run(4, () -> {
            Visitor v = Visitor.send(player, Visitor.Mode.BED, at, 400);
            if (v != null) v.onGone = () -> ModSounds.inHead(player, ModSounds.RING, 0.5F, 1.0F);
        });
    }

    // ---- Removed and placed blocks --------------------------------------------------------------

    static boolean torches(ServerPlayer player, int max, int range, boolean hiddenOnly) {
        ServerLevel level = player.serverLevel();
        List<BlockPos> found = new ArrayList<>();
        // Scans a box of (2·range+1) × 9 × (2·range+1) blocks, which for range 14 is 29·9·29 =
        // 7,569 positions.
        for (BlockPos q : BlockPos.betweenClosed(player.blockPosition().offset(-range, -4, -range),
                player.blockPosition().offset(range, 4, range))) {
            BlockState s = level.getBlockState(q);
            if (!s.is(Blocks.TORCH) && !s.is(Blocks.WALL_TORCH)) continue;
            if (hiddenOnly && Look.canSee(player, Vec3.atCenterOf(q))) continue;
            // immutable is needed because betweenClosed hands back one reused mutable position.
            found.add(q.immutable());
        }
        if (found.isEmpty()) return false;
        // Shuffles with a java.util.Random seeded from the player's RandomSource, so the removal
        // order follows that source.
        Collections.shuffle(found, new Random(player.getRandom().nextLong()));
        int n = Math.min(max, found.size());
        for (int i = 0; i < n; i++) {
            BlockPos q = found.get(i);
            // Unseen torches go 12 ticks apart. Otherwise all go at once, and each position is
            // checked again so that a block that changed in the meantime is kept.
            Later.run(hiddenOnly ? i * 12 : 0, () -> {
                BlockState s = level.getBlockState(q);
                if (s.is(Blocks.TORCH) || s.is(Blocks.WALL_TORCH)) level.setBlock(q, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            });
        }
        // Returns true once any torch was found, even though the removal itself is deferred.
        return true;
    }

    static boolean tree(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Up to 40 tries, each in a random direction 10 to 24 blocks from the player.
        for (int tries = 0; tries < 40; tries++) {
            Vec3 v = Look.along(player.position(), player.getRandom().nextFloat() * 360,
                    10 + player.getRandom().nextDouble() * 14);
            BlockPos base = BlockPos.containing(v.x, player.getY(), v.z);
            BlockPos log = null;
            // Scans upward from 6 below to 6 above and stops at the first log whose block below is
            // not a log, which is the base of the lowest trunk in that column.
            for (int dy = -6; dy <= 6; dy++) {
                BlockPos q = base.above(dy);
                if (level.getBlockState(q).is(BlockTags.LOGS) && !level.getBlockState(q.below()).is(BlockTags.LOGS)) {
                    log = q;
                    break;
                }
            }
            if (log == null) continue;
            // Collect the connected logs, up to 40.
            List<BlockPos> trunk = new ArrayList<>();
            Deque<BlockPos> todo = new ArrayDeque<>();
            Set<BlockPos> seen = new HashSet<>();
            todo.add(log);
            boolean visible = false, leafy = false;
            // A flood fill over all six neighbours, capped at 40 logs. Positions can be queued
            // more than once, and the seen set skips the repeats.
            while (!todo.isEmpty() && trunk.size() < 40) {
                BlockPos q = todo.poll();
                if (!seen.add(q) || !level.getBlockState(q).is(BlockTags.LOGS)) continue;
                trunk.add(q);
                if (Look.canSee(player, Vec3.atCenterOf(q))) visible = true;
                for (Direction d : Direction.values()) {
                    todo.add(q.relative(d));
                    if (level.getBlockState(q.relative(d)).is(BlockTags.LEAVES)) leafy = true;
                }
            }
            // The tree is skipped if any log is visible, no log touches leaves (a post or a log
            // wall, not a tree) or the trunk has fewer than 3 logs. Only then are the logs
            // cleared, which keeps a sighted tree from vanishing.
            if (visible || !leafy || trunk.size() < 3) continue;
            // UPDATE_CLIENTS sends the change to clients without neighbour block updates.
            for (BlockPos q : trunk) level.setBlock(q, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            return true;
        }
        return false;
    }

    static boolean sign(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Just behind them.
        BlockPos at = Look.behind(player, 3, 6, 1, pos -> level.getBlockState(pos.below()).isSolid()
                && level.getBlockState(pos).isAir());
        if (at == null) return false;
        Build.sign(level, at.getX(), at.getY(), at.getZ(),
                Build.rotTowards(at.getX() + 0.5, at.getZ() + 0.5, player.getX(), player.getZ()),
                Lines.SIGNS[player.getRandom().nextInt(Lines.SIGNS.length)]);
        return true;
    }

    // ---- World changes --------------------------------------------------------------------------

    static boolean door(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Searches for a door within 16 blocks and fails if the player can see it.
        BlockPos d = Look.door(level, player.blockPosition(), 16);
        if (d == null || Look.canSee(player, Vec3.atCenterOf(d))) return false;
        // Only closed wooden doors.
        BlockState s = level.getBlockState(d);
        if (!(s.getBlock() instanceof DoorBlock door) || s.getValue(DoorBlock.OPEN) || !s.is(BlockTags.WOODEN_DOORS)) return false;
        // The door is opened with no entity as the cause.
        door.setOpen(null, level, s, d, true);
        // Between 40 and 139 ticks later the door is closed again, but only if it is still a door
        // and still open.
        Later.run(40 + player.getRandom().nextInt(100), () -> {
            BlockState now = level.getBlockState(d);
            if (now.getBlock() instanceof DoorBlock doorBlock && now.getValue(DoorBlock.OPEN)) {
                doorBlock.setOpen(null, level, now, d, false);
            }
        });
        return true;
    }

    static boolean tunnel(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Needs a hidden spot 14 to 26 blocks away on grass, dirt or stone.
        BlockPos at = Look.hidden(player, 14, 26, 2, pos -> {
            BlockState ground = level.getBlockState(pos.below());
            return ground.is(Blocks.GRASS_BLOCK) || ground.is(Blocks.DIRT) || ground.is(Blocks.STONE);
        });
        if (at == null) return false;
        Vec3 away = Vec3.atCenterOf(at).subtract(player.position()).multiply(1, 0, 1).normalize();
        // The direction away from the player is snapped to the nearest horizontal axis, so the
        // tunnel runs straight along x or z.
        Direction d = Direction.getNearest(away.x, 0, away.z);
        int steps = 10 + player.getRandom().nextInt(6);
        for (int i = 0; i < steps; i++) {
            int x = at.getX() + d.getStepX() * i;
            int z = at.getZ() + d.getStepZ() * i;
            // Each step goes one block further out and one block lower and clears three blocks
            // above y. At step 0 that is at.Y to at.Y+2; at step 6 the torch sits at at.Y−6.
            int y = at.getY() - 1 - i; // the floor slopes down
            // Digging stops 5 blocks above the bottom of the world. The event still returns true
            // if it stops early.
            if (y < level.getMinBuildHeight() + 5) break;
            Build.air(level, x, y + 1, z, x, y + 3, z);
            if (i == 6) Build.set(level, x, y + 1, z, Blocks.TORCH.defaultBlockState());
        }
        return true;
    }

    static boolean pillar(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Out of sight, on solid ground.
        BlockPos at = Look.hidden(player, 14, 28, 2, pos -> level.getBlockState(pos.below()).isSolid());
        if (at == null) return false;
        // Builds 7 to 11 dirt blocks, one every 6 ticks from the ground up, each with a gravel
        // placing sound.
        int tall = 7 + player.getRandom().nextInt(5);
        for (int i = 0; i < tall; i++) {
            BlockPos q = at.above(i);
            Later.run(i * 6, () -> {
                // A block that can't be replaced is skipped, which can leave a gap while the
                // blocks above are still placed.
                if (!level.getBlockState(q).canBeReplaced()) return;
                level.setBlock(q, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                ModSounds.only(player, q.getX() + 0.5, q.getY(), q.getZ() + 0.5,
                        SoundType.GRAVEL.getPlaceSound(), SoundSource.BLOCKS, 0.7F, 0.8F);
            });
        }
        // Then a torch on top.
        Later.run(tall * 6 + 10, () -> {
            BlockPos top = at.above(tall);
            if (level.getBlockState(top).isAir()) {
                level.setBlock(top, Blocks.TORCH.defaultBlockState(), Block.UPDATE_ALL);
            }
        });
        return true;
    }

    /** Opens and closes a nearby unseen chest, shuffling a few of its slots. */
    static boolean chest(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // A nearby chest out of sight.
        BlockPos found = null;
        // Takes the first unseen chest in a 25 × 7 × 25 box, in scan order.
        for (BlockPos q : BlockPos.betweenClosed(player.blockPosition().offset(-12, -3, -12),
                player.blockPosition().offset(12, 3, 12))) {
            if (!(level.getBlockEntity(q) instanceof ChestBlockEntity)) continue;
            if (Look.canSee(player, Vec3.atCenterOf(q))) continue;
            found = q.immutable();
            break;
        }
        if (found == null) return false;
        BlockPos c = found;
        BlockState s = level.getBlockState(c);
        level.blockEvent(c, s.getBlock(), 1, 1); // the lid opens, with chest animation
        ModSounds.only(player, c.getX() + 0.5, c.getY() + 0.5, c.getZ() + 0.5,
                SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.6F, 0.95F);
        Later.run(30 + player.getRandom().nextInt(30), () -> {
            // Event 1 with value 0 sets the chest's open count back to zero, which closes the lid.
            level.blockEvent(c, level.getBlockState(c).getBlock(), 1, 0);
            ModSounds.only(player, c.getX() + 0.5, c.getY() + 0.5, c.getZ() + 0.5,
                    SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.6F, 0.95F);
            // Rechecked in case the block entity is gone after 30 to 59 ticks.
            if (level.getBlockEntity(c) instanceof Container box) {
                // Three random swaps. Two equal indices make a swap a no-op, so fewer than three
                // slots may change.
                for (int i = 0; i < 3; i++) {
                    int firstSlot = player.getRandom().nextInt(box.getContainerSize());
                    int secondSlot = player.getRandom().nextInt(box.getContainerSize());
                    ItemStack held = box.getItem(firstSlot);
                    box.setItem(firstSlot, box.getItem(secondSlot));
                    box.setItem(secondSlot, held);
                }
            }
        });
        return true;
    }

    // ---- Atmosphere -----------------------------------------------------------------------------

    static boolean fog(ServerPlayer player) {
        Net.send(player, Net.FOG, 600, 12);
        Net.send(player, Net.QUIET, 600);
        // Footsteps at 120 ticks (8 steps) and again at 360 (6 steps).
        Later.run(120, () -> steps(player, 8));
        Later.run(360, () -> steps(player, 6));
        return true;
    }

    static boolean lights(ServerPlayer player) {
        // Needs at least one torch within 10 blocks; all of them are removed at once.
        if (!torches(player, 99, 10, false)) return false;
        Net.send(player, Net.QUIET, 200);
        Later.run(40, () -> {
            // The position is read when the callback runs, so the breath is 2.5 blocks behind
            // wherever the player is 40 ticks later.
            Vec3 at = Look.along(player.position(), player.getYRot() + 180, 2.5);
            ModSounds.only(player, at.x, player.getEyeY(), at.z, ModSounds.BREATH, 0.8F, 0.85F);
        });
        return true;
    }

    // ---- Cleanup --------------------------------------------------------------------------------

    /** Clears the per-player event and presence state. */
    static void forget(ServerPlayer player) {
        // CHATS is kept, so the three-chat limit survives this call. A pending leave callback
        // still runs later, and its remove on ONLINE is then a no-op.
        LAST.remove(player.getUUID());
        ONLINE.remove(player.getUUID());
    }

    /**
     * Only static members, so the class is never instantiated.
     */
    private Scares() {}
}
