package com.jalvitor.client;

import com.jalvitor.Net;

/** Starts the effect of each FX packet on the client. The state lives in these fields; {@link ClientFx} counts them down and
 *  shows them. */
public final class ClientHandler {

    /** From STATE: the stage (0-4, 5 + place, 9 once done), how near a haunt is (0-100), chased (0/1), dread (0-60). */
    static int stage, near, chase, dread;
    /** Ticks left of each timed effect. */
    static int quiet, fog, sub, snap, shake, strike, loading, glitch;
    static int fogBlocks;
    static String subKey = "";
    static int subX, subY, subZ;
    static int snapId;
    /** Height of the snapped entity's face above its feet, in blocks. */
    static float snapFace;
    static int shakeTicks;
    static float shakeStrength;
    static int loadingTicks, loadingKind;

    /** How long the STRIKE flash lasts. */
    static final int FLASH = 8;

    public static void handle(final int kind, final String data) {
        final String[] f = data.split("\\|", -1);
        switch (kind) {
            case Net.STATE -> {
                stage = i(f, 0);
                near = i(f, 1);
                chase = i(f, 2);
                // At 9 the story is over: no dread.
                dread = stage == 9 ? 0 : i(f, 3);
            }
            case Net.QUIET -> quiet = i(f, 0);
            case Net.FOG -> {
                fog = i(f, 0);
                fogBlocks = i(f, 1);
            }
            case Net.SUB -> {
                subKey = f[0];
                subX = i(f, 1);
                subY = i(f, 2);
                subZ = i(f, 3);
                sub = i(f, 4);
            }
            case Net.SNAP -> {
                snapId = i(f, 0);
                snap = i(f, 1);
                snapFace = i(f, 2) / 100f;
            }
            case Net.SHAKE -> {
                shake = shakeTicks = i(f, 0);
                shakeStrength = Float.parseFloat(f[1]);
            }
            case Net.STRIKE -> strike = FLASH;
            case Net.LOADING -> {
                loading = loadingTicks = i(f, 0);
                loadingKind = i(f, 1);
            }
            case Net.GLITCH -> glitch = i(f, 0);
            case Net.END -> end();
            case Net.SHOT -> ClientFx.shot(f[0]);
            default -> {}
        }
    }

    /** Every effect stops; the loops fade out on the next tick. */
    static void end() {
        stage = near = chase = dread = 0;
        quiet = fog = sub = snap = shake = strike = loading = glitch = 0;
    }

    private static int i(final String[] f, final int n) {
        return Integer.parseInt(f[n]);
    }

    private ClientHandler() {}
}
