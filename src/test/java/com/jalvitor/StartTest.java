package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/** Jobs 25 and 26: starts of the game, each in a process of its own, as its start command runs it. */
class StartTest {

    /** Starts the game in {@code dir}, types {@code input} and returns all it printed. */
    private static String start(Path dir, String input, String... props) throws Exception {
        String cp = Thread.currentThread().getContextClassLoader() instanceof URLClassLoader u
                ? Arrays.stream(u.getURLs()).map(URL::getPath).collect(Collectors.joining(File.pathSeparator))
                : System.getProperty("java.class.path");
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-Dlastlogin.gamedir=" + dir));
        cmd.addAll(List.of(props));
        cmd.addAll(List.of("-cp", cp, "net.minecraft.client.main.Main"));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes());
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    /** Job 25: Golden Days Alpha is built in; Programmer Art goes on at the first start only. */
    @Test
    void oldPacks() throws Exception {
        assertTrue(TestGame.run("screen").contains("packs: vanilla, programmer_art, mod/lastlogin:resourcepacks/golden_days_alpha"));
        Path dir = FMLPaths.GAMEDIR.get();
        assertTrue(Files.exists(dir.resolve("config/lastlogin-packs.txt")));
        // He turns Programmer Art off; on the next start it stays off.
        Files.writeString(dir.resolve("options.txt"), "resourcePacks:[]\n");
        String next = start(dir, "screen\n");
        assertTrue(next.contains("packs: vanilla, mod/lastlogin:resourcepacks/golden_days_alpha"), next);
    }

    /** Job 26: the self-test and photo mode make their world, go through it all and quit. */
    @Test
    void selfTest() throws Exception {
        Path dir = Files.createTempDirectory("lastlogin-selftest");
        String out = start(dir, "", "-Dlastlogin.selftest=true");
        assertTrue(out.contains("SELFTEST: DONE"), out);
        assertEquals(Scares.Event.values().length, out.split("SELFTEST: event [A-Z]+ -> ").length - 1, out);
        assertFalse(out.contains("THREW") || out.contains("failed"), out);
        assertTrue(out.contains("after taking, in lastlogin:nowhere (taken = true)"), out);
        assertEquals(35, dir.resolve("screenshots").toFile().list().length);
        out = start(dir, "", "-Dlastlogin.selftest=true", "-Dlastlogin.photos=true");
        assertTrue(out.contains("Saved screenshot as photo_ceiling.png") && out.contains("SELFTEST: DONE"), out);
    }
}
