/*
 * Declares the mod's user settings with NeoForge's ModConfigSpec. A single builder collects each
 * setting's comment, key, default and allowed range, then produces the spec. Static getters read
 * the current values for the rest of the mod.
 */
package com.jalvitor;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The user-tunable settings. */
public final class Config {

    /**
     * Every field below is defined through this builder, and its definitions are only collected
     * until SPEC calls build.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue TAKEN_NIGHT = B
            .comment("Which night (counting from your first visit) it all changes.")
            .defineInRange("takenNight", 3, 1, 20);

    /**
     * Director's nextGap divides scare gaps by this value, so the 0.1 lower bound keeps the
     * divisor above zero; at 2.0 a 100-second gap becomes 50 seconds.
     */
    public static final ModConfigSpec.DoubleValue PACE = B
            .comment("How often things happen before then. 1 = intended, 2 = twice as often, 0.5 = slower.")
            .defineInRange("pace", 1.0, 0.1, 10.0);

    public static final ModConfigSpec.BooleanValue ALPHA_LIGHTING = B
            .comment("The old lighting: flat grey light, no smooth lighting, very dark nights.")
            .define("alphaLighting", true);

    public static final ModConfigSpec.IntValue FOG_CHUNKS = B
            .comment("How far you can see through the fog, in chunks (16 blocks each).")
            .defineInRange("fogChunks", 6, 2, 32);

    public static final ModConfigSpec.BooleanValue VERSION_TEXT = B
            .comment("Show the old version text in the top-left corner.")
            .define("versionText", true);

    public static final ModConfigSpec.BooleanValue SCREEN_EFFECTS = B
            .comment("Screen effects (darkened edges, shaking, flashes).")
            .define("screenEffects", true);

    public static final ModConfigSpec.IntValue DAMAGE = B
            .comment("Damage (half-hearts) when something in the other places gets you.")
            .defineInRange("damage", 6, 0, 40);

    /**
     * Static fields initialize top to bottom, so this must stay after every define; a setting
     * added below this line would not be part of the spec.
     */
    static final ModConfigSpec SPEC = B.build();

    // Each getter falls back to the default if the config isn't loaded yet.
    public static int takenNight() { try { return TAKEN_NIGHT.get(); } catch (IllegalStateException e) { return 3; } }
    /**
     * The fallback literals in these getters repeat the defaults passed to define and
     * defineInRange, so changing a default means changing both places.
     */
    public static double pace() { try { return PACE.get(); } catch (IllegalStateException e) { return 1; } }
    public static boolean alphaLighting() { try { return ALPHA_LIGHTING.get(); } catch (IllegalStateException e) { return true; } }
    public static int fogChunks() { try { return FOG_CHUNKS.get(); } catch (IllegalStateException e) { return 6; } }
    public static boolean versionText() { try { return VERSION_TEXT.get(); } catch (IllegalStateException e) { return true; } }
    public static boolean screenEffects() { try { return SCREEN_EFFECTS.get(); } catch (IllegalStateException e) { return true; } }
    public static int damage() { try { return DAMAGE.get(); } catch (IllegalStateException e) { return 6; } }

    private Config() {}
}
