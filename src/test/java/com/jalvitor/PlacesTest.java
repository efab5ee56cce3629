/*
 * Drives the taking and each place through the test game's console lines, then checks where the
 * player ends up and what the world shows. The helpers read the player afresh, give his
 * dimension's path, format block positions for commands and gather haunts near him. Each test
 * starts from a new world and runs /lastlogin commands with waits in ticks before asserting, so
 * every assert depends on those tick counts. Escapes are checked through the status line or
 * Director.escaped.
 */
package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Jobs 7-10 and 15-19: the taking, the places with their creatures and doors, and the way home. */
class PlacesTest {

    static ServerPlayer p() {
        return TestGame.get().player;
    }

    /**
     * Only the path, such as "nowhere", "server", "underneath" or "overworld", which the tests
     * compare.
     */
    static String where() {
        return p().level().dimension().location().getPath();
    }

    /**
     * Three space-separated numbers for tp, block, set and use lines; for example, (8, 65, 6)
     * gives "8 65 6".
     */
    static String at(BlockPos b) {
        return b.getX() + " " + b.getY() + " " + b.getZ();
    }

    static String run(String... lines) {
        return TestGame.run(lines);
    }

    /**
     * Every entity of that type in the player's current level, within a box 200 blocks out from
     * his block.
     */
    static <T extends Haunt> List<T> all(Class<T> type) {
        return p().level().getEntitiesOfClass(type, new AABB(p().blockPosition()).inflate(200), h -> true);
    }

    @Test
    void take() {
        TestGame.newWorld();
        // He is stood at x 20.5 first, so the return point can be checked: backX must hold that x
        // after the taking.
        run("tp 20.5 65 3.5", "/lastlogin take", "wait 60");
        assertEquals(1, all(Visitor.class).size());
        run("wait 40");
        assertEquals("nowhere", where());
        assertEquals(Vec3.atBottomCenterOf(Strange.hubSpawn()), p().position());
        assertTrue(run("/lastlogin status").contains("taken true"));
        assertEquals(20.5, Director.tag(p()).getDouble("backX"));
    }

    @Test
    void go() {
        TestGame.newWorld();
        run("/lastlogin go 2", "wait 15");
        assertEquals("server", where());
        assertTrue(run("block 8 65 6").contains("written_book"));
        // The note taken and his coal put in: the next arrival refills around the coal.
        Container box = (Container) p().level().getBlockEntity(new BlockPos(8, 65, 6));
        // Five coal go in slot 0 before the second arrival. The check after expects the coal still
        // in slot 0 and a written book back in the box.
        box.setItem(0, new ItemStack(Items.COAL, 5));
        String out = run("/lastlogin go 2", "wait 15", "block 8 65 6");
        assertTrue(out.contains("slot 0: 5 minecraft:coal") && out.contains("written_book"), out);
    }

    @Test
    void escape() {
        TestGame.newWorld();
        assertTrue(run("/lastlogin escape 2", "wait 20", "/lastlogin status").contains("taken true, escaped 2,"));
        BlockPos d = Strange.portal(2);
        // He lands one block along +x and one and a half along -z from the portal position.
        assertEquals(new Vec3(d.getX() + 1.0, d.getY(), d.getZ() - 1.5), p().position());
        assertTrue(run("block " + at(d.above(2))).contains("obsidian"));
        // Started over, he finds that rift open again.
        assertTrue(run("/lastlogin reset", "/lastlogin go 0", "wait 15", "block " + at(d.above(2))).contains("rift[dest=2]"));
    }

    @Test
    void home() {
        TestGame.newWorld();
        // Thirty-one ticks after home he is in the overworld, no longer taken, with escapes back
        // at 0 and marked done.
        String out = run("/lastlogin go 1", "wait 15", "/lastlogin home", "wait 31", "/lastlogin status");
        assertEquals("overworld", where());
        assertTrue(out.contains("taken false, escaped 0, done true"), out);
    }

    @Test
    void hub() {
        TestGame.newWorld();
        int fy = Places.hubFloor();
        BlockPos r1 = Strange.portal(1);
        // The output is checked as a whole: a written book, obsidian, the bed's refusal, rifts to
        // places 2 and 3, and the rift sound heard four blocks short of rift 1.
        String out = run("/lastlogin take", "wait 100", "block 5 " + (fy + 1) + " 10", "block 10 " + (fy + 2) + " 5",
                "use 11 " + (fy + 1) + " 9", "block " + at(Strange.portal(2)), "block " + at(Strange.portal(3)),
                "tp " + at(r1.offset(0, 0, -4)), "wait 60");
        assertTrue(out.contains("slot 0: 1 minecraft:written_book"), out);
        assertTrue(out.contains("minecraft:obsidian"));
        assertTrue(out.contains("[actionbar] You can't go home yet."));
        assertTrue(out.contains("rift[dest=2]") && out.contains("rift[dest=3]"));
        assertTrue(out.contains("[sound] lastlogin:rift"));
        // Before place 1 is escaped, rift 1 leads underneath. After the escape, the same spot is
        // obsidian and stepping there leaves him in nowhere.
        run("tp " + at(r1), "wait 30");
        assertEquals("underneath", where());
        run("/lastlogin escape 1", "wait 20", "tp " + at(r1), "wait 30");
        assertEquals("nowhere", where());
        assertTrue(run("block " + at(r1)).contains("obsidian"));
    }

    @Test
    void hubBedOnlyOnceAllThreeEscaped() {
        TestGame.newWorld();
        String bed = "use 11 " + (Places.hubFloor() + 1) + " 9";
        // With places 1 and 3 escaped but not 2, the bed refuses and he stays in nowhere. Once 2
        // is escaped, the bed takes him to the overworld.
        assertTrue(run("/lastlogin escape 1", "wait 20", "/lastlogin escape 3", "wait 20", bed, "wait 40")
                .contains("can't go home yet"));
        assertEquals("nowhere", where());
        run("/lastlogin escape 2", "wait 20", bed, "wait 40");
        assertEquals("overworld", where());
    }

    @Test
    void maze() {
        TestGame.newWorld();
        run("/lastlogin go 1", "wait 100");
        StillOne s = all(StillOne.class).get(0);
        double x = s.getX();
        // Its x is kept to show that it stays put while a torch lights 25 11 25, and while he
        // holds a torch.
        run("tp 31.5 11 26.5 90 0", "set 25 11 25 torch", "wait 20");
        assertEquals(x, s.getX());
        run("set 25 11 25 air", "hold torch", "wait 20");
        assertEquals(x, s.getX());
        // Empty-handed, with a torch at 29 11 26 and facing yaw -90, he ends with that block as
        // air, health at 14, and both darkness and slowness.
        run("hold air", "set 29 11 26 torch", "tp 31.5 11 26.5 -90 0", "wait 60");
        assertTrue(run("block 29 11 26").contains("air"));
        assertEquals(14, p().getHealth());
        assertTrue(p().hasEffect(MobEffects.DARKNESS) && p().hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        run("tp " + at(Strange.Maze.exit()), "wait 30");
        assertEquals("nowhere", where());
        assertEquals(1, Director.escaped(p()));
    }

    @Test
    void server() {
        // The property is set only while the new world is made and is cleared at once. Here
        // exactly one of the 12 figures is named Bob, and it is the one marked you.
        System.setProperty("player", "Bob");
        TestGame.newWorld();
        System.clearProperty("player");
        run("/lastlogin go 2", "wait 15");
        List<Figure> figs = all(Figure.class);
        assertEquals(12, figs.size());
        assertEquals(1, figs.stream().filter(f -> f.getCustomName().getString().equals("Bob")).count());
        Figure mine = figs.stream().filter(f -> f.you).findFirst().get();
        assertEquals("Bob", mine.getCustomName().getString());
        // The watched figure is one other than his own, with its post below z 32, seen from four
        // blocks along +z at yaw 180. It keeps its post, while at least one other figure has moved
        // off its own.
        Figure seen = figs.stream().filter(f -> !f.you && f.post.getZ() < 32).findFirst().get();
        String spot = "tp " + at(seen.post.offset(0, 0, 4)) + " 180 ";
        run(spot + "0", "wait 100");
        assertEquals(Vec3.atBottomCenterOf(seen.post), seen.position());
        assertTrue(figs.stream().anyMatch(f -> !f.position().equals(Vec3.atBottomCenterOf(f.post))));
        run(spot + "-90");
        // With his view turned to yaw -90, this waits at most 20 rounds of 20 ticks for his health
        // to drop.
        for (int i = 0; i < 20 && p().getHealth() == 20; i++) run("wait 20");
        assertTrue(p().getHealth() < 20 && p().hasEffect(MobEffects.DARKNESS));
        assertTrue(run("tp 8.5 65 130", "wait 700").matches("(?s).*\\[chat\\] \\S+ (joined|left) the game.*"));

        // Hitting one figure angers them all and leaves no rift at 8 65 11. Hitting his own figure
        // brings the chat line, removes every figure and opens a rift at 8 66 11, which counts
        // place 2 escaped.
        run("hit " + seen.getId());
        assertTrue(figs.stream().allMatch(f -> f.angry > 0));
        assertFalse(run("block 8 65 11").contains("rift"));
        assertTrue(run("hit " + mine.getId()).contains("[chat] Bob left the game"));
        assertTrue(all(Figure.class).isEmpty());
        assertTrue(run("block 8 66 11").contains("rift"));
        run("tp 8.5 65 11.5", "wait 30");
        assertEquals(2, Director.escaped(p()));
    }

    @Test
    void farLands() {
        TestGame.newWorld();
        run("/lastlogin go 3");
        Runner r = null;
        // This polls up to 90 times, 20 ticks apart, until a runner exists; it must start in
        // COMING.
        for (int i = 0; r == null && i < 90; i++) {
            run("wait 20");
            r = all(Runner.class).stream().findFirst().orElse(null);
        }
        assertEquals(Runner.Mode.COMING, r.mode);
        // Heard high above it, then dropped (a fall is no step) right at its feet: a still player.
        Vec3 a = r.position();
        run("tp " + a.x + " " + (a.y + 40) + " " + a.z, "wait 10", "tp " + a.x + " " + r.getY() + " " + a.z);
        assertTrue(run("wait 40").contains("[sound] lastlogin:breath"));
        assertEquals(Runner.Mode.SNIFFING, r.mode);
        // Sniffing has to give way to LEAVING within 200 ticks. Stepping half a block then brings
        // the strike sound, with health at 14.
        for (int i = 0; i < 200 && r.mode == Runner.Mode.SNIFFING; i++) run("wait 1");
        assertEquals(Runner.Mode.LEAVING, r.mode);
        assertTrue(run("tp " + (a.x + 0.5) + " " + r.getY() + " " + a.z, "wait 40").contains("[sound] lastlogin:strike"));
        assertEquals(14, p().getHealth());

        // Fire goes on top of each of the three towers, and then, standing at 0.5 67 -1.5, the
        // escape count reads 4.
        for (int i = 0; i < 3; i++) run("set " + at(Places.towerTop(i).above()) + " fire");
        run("wait 20", "tp 0.5 67 -1.5", "wait 30");
        assertEquals(4, Director.escaped(p()));
    }

    @Test
    void homeNextMorning() {
        TestGame.newWorld();
        ServerLevel ow = TestGame.get().server.overworld();
        // A storm is set going before the taking; after the return, the sky darkness must be 0.
        ow.setWeatherParameters(0, 6000, true, true);
        run("tp 20.5 70 3.5", "/lastlogin take", "wait 100", "/lastlogin home", "wait 20");
        // The saving screen shows 20 ticks after home and is gone 11 ticks later, when he stands
        // exactly where he was taken from.
        assertTrue(run("screen").contains("Saving chunks"));
        run("wait 11");
        assertEquals(new Vec3(20.5, 70, 3.5), p().position());
        assertFalse(run("screen").contains("Saving chunks"));
        // Day time divided by 24000 is 1, so the overworld is in its second day.
        assertEquals(1, ow.getDayTime() / 24000);
        assertEquals(0, ow.getSkyDarken());
        assertTrue(run("/lastlogin status").contains("taken false, escaped 0, done true"));
        assertTrue(run("wait 160").contains("[chat] kyle09 left the game"));
    }
}
