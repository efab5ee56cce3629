/*
 * An enemy that freezes whenever the player can make it out and acts only while unseen. Each tick,
 * think() checks visibleTo; if seen, it stops and may play a sting, otherwise it changes pose,
 * walks toward the player, strikes on contact, puts out torches, plays nearby sounds and may
 * teleport to a maze cell. The wasSeen and unseenFor fields carry state between ticks. Both
 * closeIn and relocate choose random cells from Strange.Maze, and after a strike it relocates and
 * crawls again.
 */
package com.jalvitor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class StillOne extends Haunt {
  public static final int CRAWL = 0;
  public static final int TWIST = 1;
  public static final int CEILING = 2;
  public static final int REACH = 3;
  public static final int LOW = 4;
  public static final int LUNGE = 5;

  public static final int POSES = 5;

  private boolean wasSeen;
  private int unseenFor;
  private int scrapeTimer;
  private int breathTimer;
  private int stingCooldown;
  private int skitterTimer;

  public StillOne(EntityType<? extends StillOne> type, Level level) {
    super(type, level);
    this.life = Integer.MAX_VALUE;
  }

  @Override
  public float tall() {
    // The ceiling pose makes it taller, and closeIn passes this height to Look.seesBody.
    return body() == CEILING ? 4.0F : 1.8F;
  }

  /**
   * Whether the player can make it out: always when very close, otherwise only if it stands in
   * block light or the player holds a torch and is within seven blocks.
   */
  boolean visibleTo(ServerPlayer player) {
    if (!seenBy(player)) {
      return false;
    }
    // Squared distances are compared with squared limits, so 2.5 * 2.5 = 6.25 means within 2.5
    // blocks.
    double d = distanceToSqr(player);
    if (d < 2.5 * 2.5) {
      return true;
    }
    // Takes the brighter block light of its feet and a raised point, 3.5 up on the ceiling or 1.2
    // otherwise; feet at 2 and head at 5 give 5, which passes the light >= 4 test.
    int light = Math.max(
        level().getBrightness(LightLayer.BLOCK, blockPosition()),
        level().getBrightness(LightLayer.BLOCK,
            BlockPos.containing(getX(), getY() + (body() == CEILING ? 3.5 : 1.2), getZ())));
    boolean held = player.getMainHandItem().is(Items.TORCH) || player.getOffhandItem().is(Items.TORCH);
    // && binds tighter than ||, so a held torch counts only within 7 blocks (49 squared).
    return light >= 4 || held && d < 7 * 7;
  }

  @Override
  protected void think(ServerPlayer player, ServerLevel level) {
    if (stingCooldown > 0) stingCooldown--;
    double dist = Math.sqrt(distanceToSqr(player));

    if (visibleTo(player)) {
      navigation.stop();
      setDeltaMovement(0, getDeltaMovement().y, 0);
      // being seen close by is the sting
      if (!wasSeen && dist < 12 && unseenFor > 30 && stingCooldown == 0) {
        // Plays only on the switch from unseen to seen, after more than 30 unseen ticks, within 12
        // blocks. The 120-tick cooldown counts down at the top of think.
        ModSounds.inHead(player, ModSounds.STING, 0.9F, 0.55F + random.nextFloat() * 0.1F);
        stingCooldown = 120;
      }
      wasSeen = true;
      unseenFor = 0;
      // Returning here keeps movement, strikes and sounds from running while it is watched.
      return;
    }

    // a new pose the instant its back is turned
    if (wasSeen) {
      wasSeen = false;
      setBody(newPose());
    }
    unseenFor++;
    faceTowards(player);
    // Re-paths only every fifth tick.
    if (modeTicks % 5 == 0) {
      go(player.position(), 0.24);
    }

    if (touching(player, 1.4)) {
      // It must be unseen for at least four ticks in a row before contact strikes.
      if (unseenFor > 3) {
        strike(player, Haunt.STILL);
        return;
      }
    }

    // puts out the torches right around it
    snuffTorches(player, level);

    // After 140 unseen ticks and beyond 18 blocks, it tries every 20th tick; a successful closeIn
    // resets unseenFor, so the next jump waits another 140 ticks.
    if (unseenFor > 140 && dist > 18 && modeTicks % 20 == 0) {
      closeIn(player);
    }

    // sounds that say it is near without showing it
    if (dist < 7 && --breathTimer <= 0) {
      breathTimer = 40 + random.nextInt(30);
      ModSounds.only(player, getX(), getY() + 0.8, getZ(), ModSounds.BREATH, 0.7F,
          0.55F + random.nextFloat() * 0.1F);
    }
    if (moving() && dist < 22 && --skitterTimer <= 0) {
      skitterTimer = 9 + random.nextInt(8);
      ModSounds.only(player, getX(), getY() + 0.3, getZ(), ModSounds.SKITTER, 0.55F,
          0.9F + random.nextFloat() * 0.25F);
    }
    // The decrement runs every unseen tick even when standing still, so a scrape fires as soon as
    // it moves again.
    if (--scrapeTimer <= 0 && moving()) {
      scrapeTimer = 40 + random.nextInt(60);
      if (dist < 20) {
        ModSounds.only(player, getX(), getY(), getZ(), ModSounds.SCRATCH, 0.6F, 0.6F + random.nextFloat() * 0.2F);
      }
    }

    if (stuck()) {
      relocate(player);
    }
  }

  /** Every fourth tick, removes torches in the 3x4x3 space around it. */
  private void snuffTorches(ServerPlayer player, ServerLevel level) {
    if (modeTicks % 4 != 0) {
      return;
    }
    for (BlockPos pos : BlockPos.betweenClosed(blockPosition().offset(-1, 0, -1), blockPosition().offset(1, 3, 1))) {
      BlockState state = level.getBlockState(pos);
      if (state.is(Blocks.TORCH) || state.is(Blocks.WALL_TORCH)) {
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        ModSounds.only(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
            SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.6F, 0.7F);
      }
    }
  }

  /** Out of sight and far off, it jumps to a hidden cell 9 to 15 blocks from the player. */
  private void closeIn(ServerPlayer player) {
    for (int i = 0; i < 30; i++) {
      // Tries at most 30 random cells and takes the first one 9 to 15 blocks away that the player
      // cannot see; if all fail, it stays put.
      BlockPos c = Strange.Maze.cell(random.nextInt(Strange.Maze.N), random.nextInt(Strange.Maze.N));
      double d = Math.sqrt(c.distSqr(player.blockPosition()));
      if (d < 9 || d > 15 || Look.seesBody(player, Vec3.atBottomCenterOf(c), tall())) continue;
      hopTo(c);
      unseenFor = 0;
      return;
    }
  }

  private int newPose() {
    // Makes up to six draws from 0 to 4, skipping the current pose. The ceiling pose needs air
    // three blocks up and something solid at four. LUNGE is never drawn, and CRAWL is the
    // fallback.
    for (int i = 0; i < 6; i++) {
      int pose = random.nextInt(POSES);
      if (pose == body()) continue;
      if (pose == CEILING && !(!level().getBlockState(blockPosition().above(4)).isAir()
          && level().getBlockState(blockPosition().above(3)).isAir())) {
        continue; // nowhere overhead to hang from
      }
      return pose;
    }
    return CRAWL;
  }

  @Override
  public AABB getBoundingBoxForCulling() {
    // Widened sideways and raised 4.5 so the tall ceiling pose is not culled.
    return getBoundingBox().inflate(2.0, 0.0, 2.0).expandTowards(0.0, 4.5, 0.0);
  }

  @Override
  protected int strikePose() {
    return LUNGE;
  }

  @Override
  protected double strikeDistance() {
    return 2.0;
  }

  @Override
  protected double faceHeight() {
    return 2.4;
  }

  @Override
  protected void expire(ServerPlayer player) {
  }

  /** Somewhere well away from the player, at the centre of a maze cell. */
  void relocate(ServerPlayer player) {
    for (int i = 0; i < 30; i++) {
      int cx = random.nextInt(Strange.Maze.N);
      int cz = random.nextInt(Strange.Maze.N);
      BlockPos c = Strange.Maze.cell(cx, cz);
      // Rejects cells within 24 blocks (576 squared); after 30 misses it does not move.
      if (c.distSqr(player.blockPosition()) <= 24 * 24) continue;
      setNoGravity(false);
      hopTo(c);
      return;
    }
  }

  @Override
  protected void afterStrike(ServerPlayer player) {
    striking = -1;
    relocate(player);
    setBody(CRAWL);
  }

  @Override
  protected void hitBy(ServerPlayer player) {
    // hits do nothing to it but draw a faint sting
    ModSounds.at((ServerLevel) level(), getX(), getY() + 1, getZ(), ModSounds.STING, 0.3F, 0.5F);
  }

  /**
   * spawn may return null; the pose is set only on a real entity, and null passes back to the
   * caller.
   */
  static StillOne send(ServerPlayer player, BlockPos at) {
    StillOne s = spawn(ModEntities.STILL_ONE.get(), player, at, Integer.MAX_VALUE);
    if (s != null) {
      s.setBody(CRAWL);
    }
    return s;
  }
}
