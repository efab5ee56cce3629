package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

/** Jobs 13, 20 and 21: the taking night, death while taken, logout, login and the server stopping. */
class TakenTest {

    @Test
    void takenOnceTheThirdNightIsUnderWay() {
        TestGame.newWorld();
        // Half a minute into the night nothing comes yet; past 700 ticks the visitor does, then the hub.
        assertFalse(TestGame.run("time 61500", "wait 20").contains("lastlogin:ring"));
        ScaresTest.expect("time 61800\nwait 10\nstate", "lastlogin:ring", "lastlogin:visitor");
        ScaresTest.expect("wait 90\nstate\n/lastlogin status", "level lastlogin:nowhere", "taken true");
        // Trying to sleep on it takes him too.
        TestGame.newWorld();
        ScaresTest.expect("time 61000\ntp 6.5 65 -19.5\nuse 7 65 -18\nstate\nwait 95\nstate", "You may not rest now", "awake",
                "lastlogin:visitor", "level lastlogin:nowhere");
    }

    @Test
    void dropsKeptOnlyWhileTaken() {
        TestGame.newWorld();
        String out = TestGame.run("hold torch", "kill", "respawn", "state");
        assertTrue(out.contains("minecraft:item") && !out.contains("item 1 minecraft:torch"), out);
        ScaresTest.expect("hold torch\n/lastlogin go 1\nwait 20\nkill\nrespawn\nwait 5\nstate",
                "level lastlogin:underneath at 2.50 11.00 2.50", "item 1 minecraft:torch");
    }

    @Test
    void logoutLoginAndStop() {
        TestGame.newWorld();
        ScaresTest.expect("/lastlogin go 2\nwait 30\nstate", "lastlogin:figure");
        TestGame.run("logout");
        ServerLevel server = TestGame.get().server.getLevel(ModGen.pocket(2));
        assertFalse(server.getAllEntities().iterator().hasNext());
        ScaresTest.expect("login\nwait 25\nstate", "level lastlogin:server", "lastlogin:figure");
        // Stopping forgets the forced stage and the jobs still waiting.
        TestGame.run("/lastlogin stage 4", "/lastlogin event dig");
        TestGame.newWorld();
        String out = TestGame.run("/lastlogin status", "wait 60");
        assertTrue(out.contains("stage 0") && !out.contains("stone.hit"), out);
    }
}
