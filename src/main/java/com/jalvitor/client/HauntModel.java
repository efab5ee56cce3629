package com.jalvitor.client;

import com.jalvitor.Haunt;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/** Base model for the haunts, with shared helpers for twitches, joint chains and animation curves. */
public abstract class HauntModel<T extends Haunt> extends HierarchicalModel<T> {

    protected final ModelPart root;

    protected HauntModel(final ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart root() {
        return root;
    }

    // ------ Twitches: seeded noise per time window, eased from the previous value over about 2.5 ticks ------

    protected static float jerk(final float age, final float window, final int seed, final float range) {
        // The value changes once per window. Over the first 2.5 ticks of a window it eases from
        // the old value to the new one, then holds. Example: window 9 at age 20 is cell 2, t =
        // 0.8. The result stays in [−range, range].
        final float w = age / window;
        final int cell = Mth.floor(w);
        final float t = Mth.clamp((w - cell) * window / 2.5f, 0, 1);
        final float e = t * t * (3 - 2 * t);
        return Mth.lerp(e, rnd(cell - 1, seed), rnd(cell, seed)) * range;
    }

    /** Hash-based pseudo-random value in [-1, 1]. */
    protected static float rnd(final int i, final int seed) {
        // Integer overflow wraps, so the same (i, seed) always gives the same value.
        int h = i * 0x27d4eb2d ^ seed * 0x165667b1;
        h ^= h >>> 15;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        // The low 16 bits map to [−1, 1].
        return (h & 0xFFFF) / 65535f * 2 - 1;
    }

    // ------ Joint chains ------

    /** Vertical reach of a chain: the sum of length × cos(angle) per segment, plus {@code extra}. */
    protected static float drop(final float[] len, final float[] ang, final float extra) {
        float d = extra;
        for (int i = 0; i < len.length; i++) d += len[i] * Mth.cos(ang[i]);
        return d;
    }

    /** Scales the chain's angles by a common factor, found by bisection, so that its drop comes down to {@code target}. */
    protected static void fit(final float[] len, final float[] ang, final float extra, final float target) {
        final float[] base = ang.clone();
        float k;
        // All-zero angles give the longest drop, because every cosine is 1.
        if (target >= drop(len, scaled(base, 0), extra)) {
            k = 0; // even the straight chain doesn't reach past the target — keep it straight
        } else {
            float lo = 0, hi = 2.5f;
            // 16 halvings of 2.5 settle k to within about 4e-5. This relies on the drop shrinking
            // as k grows. A target below the drop at 2.5 ends near 2.5.
            for (int it = 0; it < 16; it++) {
                final float m = (lo + hi) / 2;
                if (drop(len, scaled(base, m), extra) > target) lo = m;
                else hi = m;
            }
            k = (lo + hi) / 2;
        }
        System.arraycopy(scaled(base, k), 0, ang, 0, ang.length);
    }

    private static float[] scaled(final float[] a, final float k) {
        final float[] r = new float[a.length];
        for (int i = 0; i < a.length; i++) r[i] = a[i] * k;
        return r;
    }

    /** Parent-relative joint pitches from global ones. */
    protected static void chain(final ModelPart[] parts, final float[] ang, final float parentGlobal) {
        float prev = parentGlobal;
        for (int i = 0; i < parts.length; i++) {
            // ang holds global pitches, and each part is set relative to the one before. ang needs
            // at least parts.length entries.
            parts[i].xRot = ang[i] - prev;
            prev = ang[i];
        }
    }

    // ------ Shared animation curves ------

    protected static float lerp(final float t, final float a, final float b) {
        return a + (b - a) * t;
    }

    protected static float[] lerp(final float t, final float[] a, final float[] b) {
        final float[] r = new float[a.length];
        // The result takes a's length, so b must be at least as long.
        for (int i = 0; i < a.length; i++) r[i] = a[i] + (b[i] - a[i]) * t;
        return r;
    }

    protected static float smooth(final float t) {
        final float u = Mth.clamp(t, 0, 1);
        return u * u * (3 - 2 * u);
    }
}
