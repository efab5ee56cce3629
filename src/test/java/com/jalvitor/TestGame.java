package com.jalvitor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;

/** The stand-in game, started once for every test in this JVM, as the player runs it from the console. */
final class TestGame {

    private static Main game;

    static synchronized Main get() {
        if (game == null) {
            try {
                Path dir = Files.createTempDirectory("lastlogin-test");
                System.setProperty("lastlogin.gamedir", dir.toString());
                game = new Main();
                game.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return game;
    }

    /** Stops the world that is open, if any, and opens a new one with the player logged in at spawn. */
    static Main newWorld() {
        Main g = get();
        g.stop();
        try {
            g.openWorld("Test", 20100713L, GameType.SURVIVAL, new GameRules());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return g;
    }

    /** Runs console lines and returns what the game printed. */
    static String run(String... lines) {
        Main g = get();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            for (String line : lines) g.run(line);
        } finally {
            System.setOut(old);
        }
        String text = out.toString();
        old.print(text);
        return text;
    }

    private TestGame() {}
}
