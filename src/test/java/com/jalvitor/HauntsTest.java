package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 24: the haunts drawn with their models, skins, name tags and poses. */
class HauntsTest {

    @Test
    void hauntsDrawn() {
        TestGame.newWorld();
        // A visitor: the old human on the visitor skin; a tilted one holds its head over.
        TestGame.run("time 18000", "/lastlogin event close");
        near(Visitor.class).setBody(Visitor.TILT);
        assertEquals(34, part(TestGame.run("screen"), "visitor.png", "head", 4));

        // The server's figures: each with the skin its body picks and its name over its head.
        String state = TestGame.run("/lastlogin go 2", "wait 30", "state"), s = TestGame.run("screen");
        Matcher m = Pattern.compile("entity (\\d+) lastlogin:figure '(.+)' at .* body (\\d)").matcher(state);
        int n = 0;
        for (; m.find(); n++) {
            assertTrue(Pattern.compile("figure #" + m.group(1) + " at .*/figure_" + m.group(3) + "\\.png.*name tag \""
                    + Pattern.quote(m.group(2)) + "\"").matcher(s).find(), s);
        }
        assertTrue(n > 5, state);

        // The still one: on the ceiling it hangs upside down from four blocks up; striking, it lunges.
        TestGame.run("/lastlogin go 1", "wait 100");
        StillOne still = near(StillOne.class);
        still.setBody(StillOne.CEILING);
        assertTrue(part(TestGame.run("screen"), "still_one.png", "hips", 1) > 250);
        TestGame.run("tp " + (still.getX() + 0.4) + " " + still.getY() + " " + still.getZ() + " -90 0", "wait 10");
        assertEquals(StillOne.LUNGE, still.body());

        // The runner: running at him, then sniffing around him while he stands still.
        TestGame.run("/lastlogin go 3", "wait 20");
        ServerPlayer p = TestGame.get().player;
        Haunt.spawn(ModEntities.RUNNER.get(), p, p.serverLevel(), p.position().add(12, 0, 0), 1000);
        int running = part(TestGame.run("wait 5", "screen"), "runner.png", "hips/torso", 2);
        int sniffing = part(TestGame.run("wait 60", "screen"), "runner.png", "hips/torso", 2);
        assertTrue(running > 60 && sniffing < 30, running + " " + sniffing);
        // He moves: it hunts him, and the chase plays (job 23).
        assertTrue(TestGame.run("tp 2 67 0.5", "wait 6", "screen").contains("lastlogin:chase volume"));
    }

    private static <T extends Haunt> T near(Class<T> type) {
        ServerPlayer p = TestGame.get().player;
        return p.serverLevel().getEntitiesOfClass(type, p.getBoundingBox().inflate(64), h -> true).get(0);
    }

    /** Of a part of the first haunt drawn with that skin: 1 its height in hundredths, 2 to 4 its rotations. */
    private static int part(String screen, String skin, String name, int field) {
        Matcher m = Pattern.compile(skin + ".*\n(?:  .*\n)*?  " + name + " at \\S+ (\\S+) \\S+ rot (-?\\d+) (-?\\d+) (-?\\d+)")
                .matcher(screen);
        assertTrue(m.find(), screen);
        return field == 1 ? Math.round(Float.parseFloat(m.group(1)) * 100) : Integer.parseInt(m.group(field));
    }
}
