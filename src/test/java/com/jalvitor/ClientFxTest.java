package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.jalvitor.client.ClientHandler;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/** Job 23: the client effects of the payloads, from their senders, and the client settings. */
class ClientFxTest {

    @Test
    void effectsFromTheirSenders() {
        TestGame.newWorld();
        // STATE (every 5 ticks) at stage 4: dread 60 plays DREAD and darkens the edges.
        String s = TestGame.run("/lastlogin stage 4", "wait 6", "screen");
        assertTrue(s.contains("lastlogin:dread volume") && s.contains("#96000000"), s);
        // Travel.take: QUIET, FOG down to 5 blocks, the visitor near (HEARTBEAT), then SHAKE.
        s = TestGame.run("/lastlogin take", "wait 52", "screen");
        assertTrue(s.contains("fog 1.3 to 5.0 blocks") && s.contains("lastlogin:quiet volume")
                && s.contains("lastlogin:heartbeat volume"), s);
        assertFalse(s.contains("yaw 0.0 pitch 0.0 roll 0.0"), s);
        // Then GLITCH (STATIC and torn bars) and LOADING into the hub.
        s = TestGame.run("wait 28", "screen");
        assertTrue(s.contains("lastlogin:static volume 1.00") && s.contains("text \"Loading level\""), s);
        // END on death: every effect stops at once, and the loops fade out and end.
        s = TestGame.run("kill", "wait 1", "screen");
        assertTrue(s.contains("fog 24.0 to 96.0") && s.contains("lastlogin:static volume 0.88"), s);
        assertFalse(s.contains("Loading level") || s.contains("#96000000"), s);
        assertFalse(TestGame.run("wait 40", "screen").contains("lastlogin:static"));
    }

    @Test
    void noDreadOnceDoneNorWithoutAWorld() {
        TestGame.newWorld();
        // Home is the end: the STATEs that follow send stage 9, and the dread stays off.
        TestGame.run("/lastlogin stage 4", "/lastlogin go 1", "wait 15", "/lastlogin home");
        String s = TestGame.run("wait 100", "screen");
        assertFalse(s.contains("lastlogin:dread") || s.contains("#96000000"), s);
        // Leaving the world ends every effect, as END does.
        TestGame.newWorld();
        assertTrue(TestGame.run("/lastlogin stage 4", "wait 6", "screen").contains("lastlogin:dread volume"));
        assertFalse(TestGame.run("logout", "wait 60", "screen").contains("lastlogin:dread"));
    }

    @Test
    void settingsOnAndOff() throws Exception {
        TestGame.newWorld();
        Path file = FMLPaths.CONFIGDIR.get().resolve("lastlogin-common.toml");
        String on = Files.readString(file);
        String s = TestGame.run("/lastlogin stage 4", "wait 6", "screen");
        assertTrue(s.contains("fog 24.0 to 96.0 blocks") && s.contains("light: smooth false, gamma 0.0")
                && s.contains("Minecraft Alpha v1.0.11") && s.contains("#96000000"), s);
        Files.writeString(file, on.replace("= true", "= false").replace("fogChunks = 6", "fogChunks = 3"));
        file.toFile().setLastModified(System.currentTimeMillis() + 5000);
        try {
            s = TestGame.run("wait 1", "screen");
            assertTrue(s.contains("fog 12.0 to 48.0 blocks") && s.contains("light: smooth true, gamma 0.5"), s);
            assertFalse(s.contains("Alpha") || s.contains("#96000000"), s);
            // Never past the game's own fog: with a render distance of 2 chunks, 32 blocks.
            Minecraft.getInstance().options.renderDistance().set(2);
            assertTrue(TestGame.run("screen").contains("fog 8.0 to 32.0 blocks"));
        } finally {
            Minecraft.getInstance().options.renderDistance().set(12);
            Files.writeString(file, on);
            file.toFile().setLastModified(System.currentTimeMillis() + 9000);
            TestGame.run("wait 1");
        }
    }

    /** SUB, which nothing sends yet: its text goes on the side of the sound. */
    @Test
    void subtitleOnTheSideOfTheSound() {
        TestGame.newWorld();
        ClientHandler.handle(Net.SUB, "subtitles.lastlogin.rift|10|65|0|40");
        assertTrue(TestGame.run("screen").contains("text \"< Rift hums\""));
        ClientHandler.handle(Net.SUB, "subtitles.lastlogin.rift|-10|65|0|40");
        assertTrue(TestGame.run("screen").contains("text \"Rift hums >\""));
    }
}
