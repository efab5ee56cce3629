/*
 * Runs a scripted, tick-driven tour that moves one player through the mod's places, poses frozen
 * creatures and sends the client named screenshot requests over Net.SHOT. On the first tick the
 * whole step list is built once, either as the full tour or as the maze photo set. After that,
 * tick counts down the next step's delay and runs one step at a time. All steps share static
 * state: the current player, the one live statue, the step index and the countdown. A step that
 * throws a RuntimeException is logged and skipped, so the tour carries on.
 */
package com.jalvitor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Screenshot harness. Enabled with -Dlastlogin.selftest=true.
 *
 * Walks the player through every place in the mod and asks the client to screenshot it.
 */
public final class SelfTest {
    /**
     * Read once from the system property when the class loads; while false, tick returns at once
     * and no steps are ever built.
     */
    public static final boolean ON = Boolean.getBoolean("lastlogin.selftest");

    /**
     * Photo mode: builds a corridor in the maze and photographs the statue poses there.
     * Off by default.
     */
    public static final boolean PHOTOS = Boolean.getBoolean("lastlogin.photos");

    /**
     * The delay is how many ticks to wait after the previous step ran before this one runs.
     */
    private record Step(int delay, Runnable what) {}

    /**
     * Filled on the first active tick and never cleared, so the script runs only once for the life
     * of the class.
     */
    private static final List<Step> STEPS = new ArrayList<>();
    /**
     * Index of the next step to run.
     */
    private static int index = 0;
    /**
     * The starting 60 stands in for the first step's own delay, which tick never reads, so the
     * first step runs on the 60th active tick.
     */
    private static int waitLeft = 60;
    /**
     * Replaced on every tick before any step runs, and lambdas read it when they run, so steps
     * always act on the latest player object.
     */
    private static ServerPlayer player;
    /**
     * At most one statue is kept alive: pose and place discard the previous one before spawning
     * the next.
     */
    private static Haunt statue;
    /**
     * The photo camera's x and z, which place and photo measure from.
     */
    private static final double CX = -14.5;
    /**
     * Together with CX this is the centre of the middle block of the corridor's three z columns,
     * -20 to -18.
     */
    private static final double CZ = -18.5;
    /**
     * Floor y of the photo corridor; its top face is at 11, where both the camera and the statues
     * stand.
     */
    private static final int FLOOR = 10;

    /**
     * Example: after a step whose successor has delay 10, waitLeft is 10, ticks bring it down
     * through 9 to 1 and return, and the tenth tick reaches 0 and runs the step. A delay of 0 or 1
     * runs on the very next tick.
     */
    static void tick(ServerPlayer p) {
        if (!ON) return;
        player = p;
        if (STEPS.isEmpty()) build();
        if (index >= STEPS.size()) return;
        if (--waitLeft > 0) return;
        // The index moves on before the step runs, so a throwing step is skipped, not retried;
        // that is why the log reports index - 1.
        Step s = STEPS.get(index++);
        try {
            s.what().run();
        } catch (RuntimeException e) {
            LastLogin.LOGGER.error("SELFTEST: step {} failed", index - 1, e);
        }
        // Once the last step has run, waitLeft becomes 0 and the index check above stops every
        // later tick.
        waitLeft = index < STEPS.size() ? STEPS.get(index).delay() : 0;
    }

    /**
     * Appends a step; nothing runs until tick reaches it.
     */
    private static void then(int wait, Runnable r) { STEPS.add(new Step(wait, r)); }
    /**
     * The 50-tick wait gives the teleport and chunk loading time before the client is asked for a
     * shot.
     */
    private static void shot(String name) { then(50, () -> Net.send(player, Net.SHOT, name)); }

    private static ServerLevel level(ResourceKey<Level> key) { return player.server.getLevel(key); }

    /**
     * from and at are eye positions. The player's feet go 1.62 below from, the standing eye
     * height, and pitch is the negated elevation angle in degrees. Example: a drop of 0.62 over
     * 4.5 blocks gives atan2(-0.62, 4.5) ≈ -7.8°, so pitch ≈ 7.8, looking slightly down.
     */
    private static void look(ResourceKey<Level> dim, Vec3 from, Vec3 at) {
        double dx = at.x - from.x, dz = at.z - from.z, dy = at.y - from.y;
        float yaw = Look.yawTo(from.x, from.z, at.x, at.z);
        float pitch = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI);
        player.teleportTo(level(dim), from.x, from.y - 1.62, from.z, yaw, pitch);
    }

    /**
     * Sets every loaded level, so the mod's dimensions share the overworld's time; 6000 is noon
     * and 18000 midnight in Minecraft day time.
     */
    private static void time(long t) {
        for (ServerLevel l : player.server.getAllLevels()) l.setDayTime(t);
    }

    /**
     * Default pose: statue 4.5 blocks ahead, camera left where it is.
     */
    private static void pose(EntityType<? extends Haunt> type, int body, String name) {
        pose(type, body, name, 4.5, false);
    }

    /**
     * Spawns a frozen statue in front of the player, optionally moves the camera to its
     * side, then takes a shot.
     */
    private static void pose(EntityType<? extends Haunt> type, int body, String name,
                             double dist, boolean side) {
        // Registers the spawn step 10 ticks after the previous step, then a shot 50 ticks later.
        then(10, () -> {
            if (statue != null) statue.discard();
            // The statue spot is dist blocks along the player's current yaw, so the preceding step
            // must aim the player where the statues should appear.
            Vec3 base = Look.along(player.position(), player.getYRot(), dist);
            BlockPos g = Look.ground(player.level(),
                BlockPos.containing(base.x, player.getY() + 0.5, base.z), 6, 2);
            // When Look.ground finds nothing, the unadjusted point along the yaw is used as the
            // statue's feet.
            Vec3 feet = g == null ? base : Vec3.atBottomCenterOf(g);
            // Clear plants and other replaceable blocks around the player so they don't hide the statue
            for (BlockPos q : BlockPos.betweenClosed(player.blockPosition().offset(-8, -2, -8),
                    player.blockPosition().offset(8, 3, 8))) {
                // The scan covers a 17 by 6 by 17 box around the player; replaceable blocks
                // holding fluid are left alone, and only clients are updated, with no neighbour
                // updates.
                BlockState s = player.level().getBlockState(q);
                if (s.canBeReplaced() && !s.isAir() && s.getFluidState().isEmpty()) {
                    player.level().setBlock(q, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
            // The spawn can return null, in which case no pose is set and the shot still runs.
            statue = Haunt.spawn(type, player, player.serverLevel(), feet, 12000);
            if (statue != null) {
                // Freeze it in the requested pose
                statue.statue = true;
                statue.setBody(body);
                if (statue instanceof Figure f) {
                    // body doubles as an index into Lines.NAMES here, so Figure poses must use a
                    // valid index, such as the 0 and 3 used below.
                    f.setCustomName(Component.literal(Lines.NAMES[body]));
                    f.setCustomNameVisible(true);
                }
                if (side) {
                    // Camera 3.2 blocks off to the statue's side, looking at it
                    Vec3 cam = Look.along(feet, player.getYRot() + 90, 3.2).add(0, 0.6, 0);
                    look(player.level().dimension(), cam.add(0, 1.62, 0), feet.add(0, 0.5, 0));
                }
            }
        });
        shot(name);
    }

    private static void build() {
        // Photo mode replaces the whole tour, not just part of it.
        if (PHOTOS) { photos(); return; }
        ResourceKey<Level> ow = Level.OVERWORLD;

        // Flight keeps the teleported player in the air between camera positions; time starts at
        // noon.
        then(40, () -> {
            // Creative flight for the camera
            player.setGameMode(GameType.CREATIVE);
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
            time(6000);
            // Clear weather
            player.serverLevel().setWeatherParameters(12000, 0, false, false);
            // Mob spawning and the daylight cycle off, so the time can be set freely below
            player.serverLevel().getGameRules()
                  .getRule(GameRules.RULE_DOMOBSPAWNING).set(false, player.server);
            player.serverLevel().getGameRules()
                  .getRule(GameRules.RULE_DAYLIGHT).set(false, player.server);
        });
        then(10, () -> {
            // The house position is looked up again in each step rather than captured while
            // building.
            OldWorld w = OldWorld.get(level(ow));
            BlockPos h = w.house;
            LastLogin.LOGGER.info("SELFTEST: house built {} at {}", w.built, h.toShortString());
            // Outside, facing the house
            look(ow, new Vec3(h.getX() + 4.5, h.getY() + 4, h.getZ() - 9),
                          new Vec3(h.getX() + 4.5, h.getY() + 2, h.getZ() + 3));
        });
        shot("ow_house");
        then(10, () -> {
            BlockPos h = OldWorld.get(level(ow)).house;
            look(ow, new Vec3(h.getX() + 3.5, h.getY() + 2.6, h.getZ() + 1.5),
                          new Vec3(h.getX() + 7.5, h.getY() + 1.3, h.getZ() + 5));
        });
        shot("ow_inside");
        then(10, () -> {
            time(18000);
            BlockPos h = OldWorld.get(level(ow)).house;
            look(ow, new Vec3(h.getX() + 4.5, h.getY() + 4, h.getZ() - 9),
                          new Vec3(h.getX() + 4.5, h.getY() + 2, h.getZ() + 3));
        });
        shot("ow_night");
        then(10, () -> {
            time(6000);
            BlockPos h = OldWorld.get(level(ow)).house;
            // High view over the surroundings
            look(ow, new Vec3(h.getX() - 12, h.getY() + 25, h.getZ() - 12),
                          new Vec3(h.getX() + 40, h.getY() + 5, h.getZ() + 40));
        });
        shot("ow_fog");
        // Facing away from the house for the statue poses
        then(10, () -> {
            BlockPos h = OldWorld.get(level(ow)).house;
            look(ow, new Vec3(h.getX() + 4.5, h.getY() + 2.6, h.getZ() - 4),
                          new Vec3(h.getX() + 4.5, h.getY() + 2.6, h.getZ() - 20));
        });

        pose(ModEntities.VISITOR.get(), Visitor.STAND, "visitor");
        pose(ModEntities.VISITOR.get(), Visitor.TILT, "visitor_tilt");

        for (int i = 0; i < StillOne.POSES; i++) pose(ModEntities.STILL_ONE.get(), i, "still_" + i);
        pose(ModEntities.STILL_ONE.get(), StillOne.LUNGE, "still_lunge");
        pose(ModEntities.STILL_ONE.get(), StillOne.CRAWL, "still_close", 2.4, false);
        pose(ModEntities.STILL_ONE.get(), StillOne.CRAWL, "still_side", 3.0, true);
        pose(ModEntities.STILL_ONE.get(), StillOne.LUNGE, "still_lunge_side", 3.0, true);
        pose(ModEntities.FIGURE.get(), 0, "figure_0");
        pose(ModEntities.FIGURE.get(), 3, "figure_3");
        pose(ModEntities.RUNNER.get(), Runner.RUN, "runner_run");
        pose(ModEntities.RUNNER.get(), Runner.SNIFF, "runner_sniff");
        // The last statue is removed before leaving the overworld.
        then(10, () -> { if (statue != null) statue.discard(); statue = null; });

        then(10, () -> {
            Vec3 s = Pockets.start(0);
            look(ModGen.HUB, s.add(0, 1.62, 0), s.add(0, 1.2, 3));
        });
        then(60, () -> { }); // let chunks build
        shot("hub_inside");
        then(10, () -> {
            int fy = Places.hubFloor();
            look(ModGen.HUB, new Vec3(8.5, fy + 4, -4), new Vec3(8.5, fy + 2, 8));
        });
        then(40, () -> { });
        shot("hub_house");
        then(10, () -> look(ModGen.HUB, new Vec3(8, Places.hubFloor() + 30, 8),
            new Vec3(60, Places.hubFloor(), 40)));
        then(60, () -> { });
        shot("hub_view");

        // One shot per portal
        for (int k = 1; k <= 3; k++) {
            int kk = k;
            then(10, () -> {
                BlockPos d = Strange.portal(kk);
                look(ModGen.HUB, new Vec3(d.getX() + 1, d.getY() + 2.5, d.getZ() - 9),
                              new Vec3(d.getX() + 1, d.getY() + 1.5, d.getZ()));
            });
            then(60, () -> { });
            shot("hub_door" + kk);
        }

        then(10, () -> {
            Vec3 s = Pockets.start(1);
            look(ModGen.MAZE, s.add(0, 1.62, 0), s.add(3, 1.2, 3));
        });
        // arrive runs after the look has moved the player into the maze, and the shot follows 50
        // ticks later.
        then(60, () -> Pockets.arrive(player, 1));
        shot("maze_start");
        then(10, () -> {
            BlockPos e = Strange.Maze.exit();
            look(ModGen.MAZE, new Vec3(e.getX() - 2.5, e.getY() + 1.62, e.getZ() + 0.5),
                          new Vec3(e.getX() + 0.5, e.getY() + 1, e.getZ() + 0.5));
        });
        then(40, () -> { });
        shot("maze_exit");
        then(10, () -> look(ModGen.SERVER, new Vec3(8.5, 66.62, 8.5), new Vec3(8.5, 66, 0)));
        then(60, () -> Pockets.arrive(player, 2));
        shot("server_spawn");
        then(10, () -> look(ModGen.SERVER, new Vec3(8.5, 89, 30), new Vec3(8.5, 64, -20)));
        then(40, () -> { });
        shot("server_town");
        then(10, () -> look(ModGen.FARLANDS, new Vec3(0.5, 68.62, 0.5), new Vec3(0.5, 68, -10)));
        then(60, () -> Pockets.arrive(player, 3));
        shot("far_start");
        then(10, () -> look(ModGen.FARLANDS, new Vec3(0.5, 106, 0.5), new Vec3(60, 76, 10)));
        then(60, () -> { });
        shot("far_view");
        then(10, () -> look(ModGen.FARLANDS, new Vec3(0.5, 96, 0.5), new Vec3(0.5, 96, 60)));
        then(60, () -> { });
        shot("far_view_z");
        then(10, () -> {
            BlockPos t = Places.towerTop(0);
            look(ModGen.FARLANDS, new Vec3(t.getX() - 14, t.getY() - 4, t.getZ() + 0.5),
                          new Vec3(t.getX(), t.getY() - 6, t.getZ()));
        });
        then(60, () -> { });
        shot("far_tower");

        then(10, () -> {
            // Back inside the house, with the taken flag reset
            Pockets.clearCreatures(player);
            BlockPos h = OldWorld.get(level(ow)).house;
            look(ow, new Vec3(h.getX() + 4.5, h.getY() + 2.6, h.getZ() + 2.5),
                          new Vec3(h.getX() + 4.5, h.getY() + 2.6, h.getZ() + 9));
            Director.tag(player).putBoolean("taken", false);
        });
        // The player leaves creative and it is set to midnight before the scare events run.
        then(40, () -> {
            player.setGameMode(GameType.SURVIVAL);
            time(18000);
        });
        // Run every scare event once, logging whether it ran or threw
        for (Scares.Event e : Scares.Event.values()) {
            // Each event gets its own 60-tick step, and creatures and the busy flag are cleared
            // first so events do not stack. Exceptions are caught here so the log names the event
            // instead of just a step index.
            then(60, () -> {
                Pockets.clearCreatures(player);
                Director.busy(player, false);
                try {
                    // A false result is logged as not possible here, not as a failure.
                    boolean ok = Scares.run(player, e);
                    LastLogin.LOGGER.info("SELFTEST: event {} -> {}", e,
                        ok ? "ran" : "not possible here");
                } catch (RuntimeException ex) {
                    LastLogin.LOGGER.error("SELFTEST: event {} THREW", e, ex);
                }
            });
        }

        // Then the taking itself
        then(60, () -> { Pockets.clearCreatures(player); Director.busy(player, false);
                         Travel.take(player); });
        then(60, () -> Net.send(player, Net.SHOT, "taking"));
        // Waits 200 ticks after the taking shot before logging the player's dimension and taken
        // state.
        then(200, () -> {
            LastLogin.LOGGER.info("SELFTEST: after taking, in {} (taken = {})",
                player.level().dimension().location(), Director.taken(player));
            Net.send(player, Net.SHOT, "taken");
        });
        then(60, () -> {
            LastLogin.LOGGER.info("SELFTEST: DONE");
            // The final request; after this step the index check stops further ticks.
            Net.send(player, Net.SHOT, "!quit");
        });
    }

    /**
     * Builds a lit stone corridor in the maze dimension as the backdrop for the photos.
     */
    private static void corridor() {
        // Inner air runs x -44 to -12, y 11 to 14, z -20 to -18, with walls at z -21 and -17 and
        // the floor at FLOOR under the three air columns.
        ServerLevel l = level(ModGen.MAZE);
        BlockState cob = Blocks.COBBLESTONE.defaultBlockState();
        BlockState stone = Blocks.STONE.defaultBlockState();
        for (int x = -44; x <= -12; x++) {
            for (int y = 11; y <= 14; y++) {
                Build.box(l, x, y, -20, x, y, -18, Blocks.AIR.defaultBlockState());
                // Noise.hash on the coordinates picks stone below 0.3 and cobblestone otherwise;
                // the floor uses gravel below 0.15.
                Build.set(l, x, y, -21, Noise.hash(x, y, 1) < 0.3 ? stone : cob);
                Build.set(l, x, y, -17, Noise.hash(x, y, 2) < 0.3 ? stone : cob);
            }
            for (int z = -20; z <= -18; z++) {
                Build.set(l, x, FLOOR, z, Noise.hash(x, z, 3) < 0.15 ? Blocks.GRAVEL.defaultBlockState() : stone);
            }
        }
        // Three torches on the z -20 side facing south into the corridor, plus one on the z -18
        // side facing north near the camera.
        for (int x : new int[]{-19, -27, -36}) Build.wallTorch(l, x, 13, -20, Direction.SOUTH);
        Build.wallTorch(l, -15, 12, -18, Direction.NORTH);
    }

    /**
     * Spawns directly at the given point with no ground search and no clearing, unlike pose.
     */
    private static void place(int body, double x, double y, double z, boolean floating) {
        if (statue != null) statue.discard();
        statue = Haunt.spawn(ModEntities.STILL_ONE.get(), player, level(ModGen.MAZE),
            new Vec3(x, y, z), 12000);
        if (statue == null) return;
        statue.statue = true;
        statue.setBody(body);
        // floating turns gravity off so a statue placed off the floor stays where it was put.
        statue.setNoGravity(floating);
        // The statue's yaw, head and body are all turned toward the camera's x and z so it faces
        // the lens at once.
        float yaw = Look.yawTo(x, z, CX, CZ);
        statue.moveTo(x, y, z, yaw, 0);
        statue.yHeadRot = yaw;
        statue.yBodyRot = yaw;
    }

    private static void photo(String name, int body, double along, double side, Vec3 cam, Vec3 at) {
        then(10, () -> {
            // along moves the statue down the corridor toward -x and side shifts it in z. Example:
            // along 4.5, side 0 puts it at x -19, z -18.5, on the floor top at y 11.
            place(body, CX - along, 11, CZ + side, false);
            look(ModGen.MAZE, cam, at);
        });
        then(30, () -> look(ModGen.MAZE, cam, at)); // set the camera again before the shot
        // The shot comes 30 ticks after the second camera set.
        then(30, () -> Net.send(player, Net.SHOT, "photo_" + name));
    }

    private static void photos() {
        // The floor top is at y 11, so the eye is 12.62.
        double eye = 11 + 1.62;
        then(40, () -> {
            player.setGameMode(GameType.CREATIVE);
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
            Net.send(player, Net.SHOT, "!hidegui");
            look(ModGen.MAZE, new Vec3(CX, eye, CZ), new Vec3(-19.5, eye, -18.5));
        });
        then(60, SelfTest::corridor);
        then(40, () -> { });

        Vec3 cam = new Vec3(CX, eye, CZ);
        // Each body, head-on
        photo("crawl", StillOne.CRAWL, 4.5, 0, cam, new Vec3(-19, 12, -18.5));
        photo("crawl_close", StillOne.CRAWL, 3.0, 0, cam.add(0, -0.4, 0), new Vec3(-17.5, 12, -18.5));
        // And slightly off-axis
        photo("crawl_quarter", StillOne.CRAWL, 4.5, -0.6, new Vec3(CX, eye, -17.3), new Vec3(-19, 11.8, -19.1));
        photo("twist", StillOne.TWIST, 3.5, 0, cam, new Vec3(-18, 12, -18.5));
        photo("low", StillOne.LOW, 3.0, 0, cam.add(0, -0.6, 0), new Vec3(-17.5, 11.2, -18.5));
        photo("reach", StillOne.REACH, 4.5, 0, cam, new Vec3(-18, 11.4, -18.5));
        photo("far", StillOne.CRAWL, 11, 0, cam, new Vec3(-25.5, 12, -18.5));

        // Looking up at the ceiling pose
        then(10, () -> {
            place(StillOne.CEILING, -17, 11, -18.5, false);
            look(ModGen.MAZE, cam, new Vec3(-17, 13.6, -18.5));
        });
        then(30, () -> look(ModGen.MAZE, cam, new Vec3(-17, 13.6, -18.5)));
        then(30, () -> Net.send(player, Net.SHOT, "photo_ceiling"));

        then(10, () -> {
            // y = 12.62 - 2.4 = 10.22, below the floor top, held there by having no gravity, and
            // two blocks in front of the camera.
            place(StillOne.LUNGE, -16.5, eye - 2.4, -18.5, true);
            look(ModGen.MAZE, cam, new Vec3(-15.5, eye, -18.5));
        });
        then(30, () -> look(ModGen.MAZE, cam, new Vec3(-15.5, eye, -18.5)));
        then(30, () -> Net.send(player, Net.SHOT, "photo_lunge_face"));
        photo("lunge", StillOne.LUNGE, 5, 0, cam, new Vec3(-19.5, 12.4, -18.5));

        // Daylight, outside the house
        then(10, () -> {
            // The maze statue is removed and the reference dropped before moving to the overworld.
            if (statue != null) statue.discard(); statue = null;
            time(6000);
            BlockPos h = OldWorld.get(level(Level.OVERWORLD)).house;
            // Camera 10 blocks on the -z side of the house, aiming further toward -z so pose
            // places the statue away from the house.
            look(Level.OVERWORLD, new Vec3(h.getX() + 4.5, h.getY() + 3, h.getZ() - 10),
                                      new Vec3(h.getX() + 4.5, h.getY() + 2, h.getZ() - 20));
        });
        // These poses use pose, so they get its ground search, plant clearing and the side camera.
        pose(ModEntities.STILL_ONE.get(), StillOne.CRAWL, "photo_day", 3.4, false);
        pose(ModEntities.STILL_ONE.get(), StillOne.CRAWL, "photo_day_side", 3.4, true);
        then(60, () -> {
            LastLogin.LOGGER.info("SELFTEST: DONE");
            Net.send(player, Net.SHOT, "!quit");
        });
    }

    private SelfTest() {}
}
