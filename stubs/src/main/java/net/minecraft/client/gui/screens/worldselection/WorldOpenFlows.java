// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.WorldOpenFlows.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

/** Records the world asked for; the host opens it. */
public class WorldOpenFlows {
    private Request requested;

    public void createFreshLevel(String levelName, LevelSettings levelSettings, WorldOptions worldOptions,
            Function<RegistryAccess, WorldDimensions> dimensionGetter, Screen lastScreen) {
        requested = new Request(levelName, levelSettings, worldOptions, dimensionGetter, lastScreen);
    }

    /** Host: the last world asked for (null if none), cleared as it is taken. */
    public Request takeRequest() {
        Request r = requested;
        requested = null;
        return r;
    }

    public record Request(String levelName, LevelSettings settings, WorldOptions options,
            Function<RegistryAccess, WorldDimensions> dimensions, Screen lastScreen) {
    }
}
