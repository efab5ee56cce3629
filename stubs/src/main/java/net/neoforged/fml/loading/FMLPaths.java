// Stand-in for NeoForge's net.neoforged.fml.loading.FMLPaths.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        // Recomputed and created per call; FML fixes paths at startup.
        Path dir = Path.of(System.getProperty("lastlogin.gamedir", ".")).toAbsolutePath().normalize().resolve(relative);
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
