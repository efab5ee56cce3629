package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Jobs 6, 12 and 14: the scares by name, their pacing, and the bed scare; then the rules they rest on. */
class ScaresTest {

    static String expect(String lines, String... texts) {
        String out = TestGame.run(lines.split("\n"));
        for (String t : texts) assertTrue(out.contains(t), t + " not in:\n" + out);
        return out;
    }

    @Test
    void eachScareByName() {
        TestGame.newWorld();
        String out = TestGame.run("/lastlogin event nothing");
        // Out in the field by day: no door, chest or torch near, not indoors, not dark.
        String no = "door chest torches lights window close", yes = "steps dig figure cave joined follow tunnel pillar sign chat fog";
        for (String e : (no + " " + yes).split(" ")) out += TestGame.run("/lastlogin event " + e);
        out += TestGame.run("wait 100", "state");
        for (String e : no.split(" ")) assertTrue(out.contains(e.toUpperCase() + " couldn't happen here"), e);
        for (String e : yes.split(" ")) assertTrue(out.contains(e.toUpperCase() + " ran"), e);
        for (String t : new String[] {"events: steps dig figure cave joined follow door tunnel pillar torches trees sign chest"
                + " chat fog close window lights", "kyle09 joined the game", "block.grass.step", "block.stone.hit",
                "ambient.cave", "<kyle09> ", "lastlogin:visitor", "block.gravel.place"}) assertTrue(out.contains(t), t);
        // In his house (0 64 -22), looking up, so no window, torch, door or chest is in sight; then by night.
        expect("tp 4.5 65 -19.5 0 -90\n/lastlogin event door\nblock 4 65 -22\n/lastlogin event chest\n/lastlogin event window"
                + "\n/lastlogin event torches\n/lastlogin event lights\ntime 18000\n/lastlogin event close\nwait 2\nblock 2 67 -21",
                "DOOR ran", "open=true", "CHEST ran", "chest.open", "WINDOW ran", "TORCHES ran", "LIGHTS ran", "CLOSE ran",
                "-21: minecraft:air");
        // Trees are scattered here, so a trunk out of sight is not always in reach.
        out = TestGame.run("tp 0.5 65 0.5 0 -90");
        for (int i = 0; i < 80 && !out.contains("TREES ran"); i++) out = TestGame.run("/lastlogin event trees");
        assertTrue(out.contains("TREES ran"));
    }

    @Test
    void onlyWhatIsOutOfSight() {
        ServerPlayer p = TestGame.newWorld().player;
        // In his house: the diary chest (1 65 -17) and the door (4 65 -22) in plain view; then the chest behind a wall.
        expect("tp 4.5 65 -16.5 90 0\n/lastlogin event chest\ntp 4.5 65 -19.5 180 0\n/lastlogin event door\nblock 4 65 -22"
                + "\ntp -1.5 65 -16.5 -90 0\n/lastlogin event chest", "CHEST couldn't happen here",
                "DOOR couldn't happen here", "open=false", "CHEST ran");
        // WINDOW's watcher, looked at through the pane from two blocks in, goes after 20 ticks.
        TestGame.run("tp 4.5 65 -19.5 0 -90", "/lastlogin event window");
        Visitor v = p.serverLevel().getEntitiesOfClass(Visitor.class, p.getBoundingBox().inflate(16), e -> true).get(0);
        BlockPos feet = v.blockPosition();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (!p.level().getBlockState(feet.above().relative(d)).is(Blocks.GLASS)) continue;
            BlockPos in = feet.relative(d, 2);
            TestGame.run("tp " + (in.getX() + 0.5) + " 65 " + (in.getZ() + 0.5) + " "
                    + Look.yawTo(in.getX() + 0.5, in.getZ() + 0.5, v.getX(), v.getZ()) + " 0", "wait 15");
        }
        assertTrue(TestGame.run("state").contains("lastlogin:visitor"));
        assertFalse(TestGame.run("wait 10", "state").contains("lastlogin:visitor"));
        // TREES: logs 10 to 12 blocks out, high above the trees: no tree while bare; then leafy, they stay while in
        // view and go once behind.
        TestGame.run("set 0 149 0 stone", "tp 0.5 150 0.5 180 0");
        String out = "", leaves = "";
        for (int x = -12; x <= 12; x++) {
            for (int z = 1; z <= 12; z++) {
                double d = Math.hypot(x, z);
                if (d >= 10 && d <= 12 && z > Math.abs(x)) {
                    TestGame.run("set " + x + " 149 " + z + " oak_log");
                    leaves += "set " + x + " 150 " + z + " oak_leaves\n";
                }
            }
        }
        for (int i = 0; i < 20; i++) out += TestGame.run("/lastlogin event trees");
        TestGame.run((leaves + "tp 0.5 150 0.5 0 0").split("\n"));
        for (int i = 0; i < 20; i++) out += TestGame.run("/lastlogin event trees");
        assertFalse(out.contains("TREES ran"));
        TestGame.run("tp 0.5 150 0.5 180 0");
        for (int i = 0; i < 40 && !out.contains("TREES ran"); i++) out = TestGame.run("/lastlogin event trees");
        assertTrue(out.contains("TREES ran"));
    }

    @Test
    void scaresComeWhenTheGapRunsOutAndTheStateGoesOut() {
        TestGame.newWorld();
        // The first gap after login is 80 to 139 seconds; at stage 0 the draw is steps, dig, figure or cave.
        String out = TestGame.run("wait 2790", "state");
        assertTrue(out.matches("(?s).*(block.grass.step|block.stone.hit|ambient.cave|lastlogin:visitor).*"), out);
        expect("/lastlogin stage 3\nwait 5\nscreen", "lastlogin:dread volume");
    }

    @Test
    void bedScareFromStageThree() {
        TestGame.newWorld();
        // Before the second night (stage 3) he sleeps on.
        for (int i = 0; i < 6; i++) {
            expect("time 13000\nuse 7 65 -18\nwait 45\nstate\nwait 60", "sleeping 45");
        }
        // The second night is stage 3: half the sleeps there wake him, with a visitor by the bed where it can stand.
        String out = "";
        for (int i = 0; i < 25 && !out.contains("lastlogin:visitor"); i++) {
            out = TestGame.run("time 37000", "use 7 65 -18", "wait 45", "state", "wait 60");
        }
        assertTrue(out.contains("awake") && out.contains("lastlogin:visitor"), out);
        // Once a night: back in bed the same night, he sleeps on.
        for (int i = 0; i < 6; i++) expect("use 7 65 -18\nwait 45\nstate\ntp 6.5 65 -19.5", "sleeping 45");
    }

    @Test
    void drawsNeverAboveTheStageNorTwiceInARow() throws Exception {
        ServerPlayer p = TestGame.newWorld().player;
        Field f = Scares.class.getDeclaredField("LAST");
        f.setAccessible(true);
        Map<?, ?> last = (Map<?, ?>) f.get(null);
        Object before = null;
        for (int i = 0; i < 30; i++) {
            if (!Scares.pick(p, 1)) continue;
            Scares.Event e = (Scares.Event) last.get(p.getUUID());
            assertTrue(e.stage <= 1, e.name());
            assertNotEquals(before, e);
            before = e;
        }
    }

    @Test
    void gapsShortenWithStageAndNight() {
        ServerPlayer p = TestGame.newWorld().player;
        for (int i = 0; i < 30; i++) {
            int day = Director.nextGap(p, 0, false);
            assertTrue(day >= 4000 && day <= 6400, "" + day);
        }
        TestGame.run("time 18000");
        for (int i = 0; i < 30; i++) {
            int late = Director.nextGap(p, 7, false), hub = Director.nextGap(p, 0, true);
            assertTrue(late >= 825 && late <= 1425 && hub >= 900 && hub <= 1800, late + " " + hub);
        }
    }
}
