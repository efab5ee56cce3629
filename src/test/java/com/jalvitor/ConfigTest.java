/*
 * Checks that the config file written at startup holds seven keys at their default values. It then
 * edits the file on disk and checks two things: the game reads the change, and an out-of-range
 * value is set back to its default both in the game and in the file.
 */
package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/** Job 2: the config file and its seven settings, read by the game. */
class ConfigTest {

    @Test
    void writtenEditedAndCorrected() throws Exception {
        TestGame.get();
        Path file = FMLPaths.CONFIGDIR.get().resolve("lastlogin-common.toml");
        String text = Files.readString(file);
        for (String key : new String[] {"takenNight = 3", "pace = 1.0", "alphaLighting = true", "fogChunks = 6",
                "versionText = true", "screenEffects = true", "damage = 6"}) {
            assertTrue(text.contains(key), key);
        }
        assertTrue(text.contains("Range: 2 ~ 32"));

        Files.writeString(file, text.replace("fogChunks = 6", "fogChunks = 12").replace("takenNight = 3", "takenNight = 99"));
        // Each write pushes the modified time further ahead than the last, first by 2000 ms and
        // later by 4000 ms, so every edit is newer than the one before.
        file.toFile().setLastModified(System.currentTimeMillis() + 2000);
        String screen = TestGame.run("config");
        assertTrue(screen.contains("fogChunks = 12"), screen);
        assertEquals(12, Config.fogChunks());
        // Out of range: set back to the default, in the game and in the file.
        assertEquals(3, Config.takenNight());
        assertTrue(Files.readString(file).contains("takenNight = 3"));

        // The original text goes back, so later tests in the same game read fogChunks = 6 again.
        Files.writeString(file, text);
        file.toFile().setLastModified(System.currentTimeMillis() + 4000);
        TestGame.run("config");
        assertEquals(6, Config.fogChunks());
    }
}
