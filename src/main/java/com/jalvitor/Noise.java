package com.jalvitor;

/**
 * Plain deterministic noise for the strange worlds: integer hashes and smooth value noise. The
 * same inputs give the same results on every run, so terrain depends only on the coordinates.
 */
public final class Noise {

    /**
     * A stable hash of two integer coordinates and a salt, in [0, 1).
     */
    public static double hash(int a, int b, int salt) {
        return unit(mix(mix(mix(salt * 0x9E3779B97F4A7C15L) ^ a) ^ b));
    }

    /**
     * A stable hash of three integer coordinates and a salt, in [0, 1).
     */
    public static double hash(int a, int b, int c, int salt) {
        return unit(mix(mix(mix(mix(salt * 0x9E3779B97F4A7C15L) ^ a) ^ b) ^ c));
    }

    /**
     * Smooth value noise in [0, 1]: hashes at the four surrounding grid corners, blended with a
     * smoothstep so it has no visible creases at the grid lines.
     */
    public static double value(double x, double z, int seed) {
        int x0 = (int) Math.floor(x);
        int z0 = (int) Math.floor(z);
        double tx = fade(x - x0);
        double tz = fade(z - z0);
        double a = hash(x0, z0, seed);
        double b = hash(x0 + 1, z0, seed);
        double c = hash(x0, z0 + 1, seed);
        double d = hash(x0 + 1, z0 + 1, seed);
        double top = a + (b - a) * tx;
        double bottom = c + (d - c) * tx;
        return top + (bottom - top) * tz;
    }

    /**
     * Fractal noise: octaves of {@link #value}, each at twice the frequency and half the weight of
     * the last, divided by the total weight so the result stays in [0, 1].
     */
    public static double fbm(double x, double z, int seed, int octaves) {
        double sum = 0;
        double weight = 1;
        double total = 0;
        double scale = 1;
        for (int i = 0; i < octaves; i++) {
            // Each octave has its own seed, so the layers don't line up.
            sum += value(x * scale, z * scale, seed + i * 1013) * weight;
            total += weight;
            weight *= 0.5;
            scale *= 2;
        }
        return total == 0 ? 0 : sum / total;
    }

    /**
     * Scrambles all 64 bits of a value (a splitmix64 finalizer).
     */
    private static long mix(long v) {
        v = (v ^ (v >>> 30)) * 0xBF58476D1CE4E5B9L;
        v = (v ^ (v >>> 27)) * 0x94D049BB133111EBL;
        return v ^ (v >>> 31);
    }

    /**
     * The top 53 bits of a hash as a double in [0, 1).
     */
    private static double unit(long h) {
        return (h >>> 11) * 0x1.0p-53;
    }

    /**
     * Smoothstep 3t² − 2t³: flat at 0 and 1, so neighbouring cells meet smoothly.
     */
    private static double fade(double t) {
        return t * t * (3 - 2 * t);
    }

    private Noise() {
    }
}
