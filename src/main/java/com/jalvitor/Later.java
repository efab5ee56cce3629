package com.jalvitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs jobs a number of server ticks from now.
 */
public final class Later {

    private record Job(long at, Runnable what) {
    }

    private static final List<Job> JOBS = new ArrayList<>();
    /**
     * Counts calls to tick; due times are measured against it.
     */
    private static long now;

    /**
     * Run `what` once, this many ticks from now. Always at least one tick later.
     */
    public static void run(int ticks, Runnable what) {
        // Zero or negative ticks still wait one tick.
        JOBS.add(new Job(now + Math.max(1, ticks), what));
    }

    static void tick() {
        now++;
        if (JOBS.isEmpty()) {
            return;
        }

        // Collected before running, not run during the removal, so a job can
        // schedule another without touching the list being emptied.
        List<Job> due = new ArrayList<>();
        // due.add always returns true, so exactly the due jobs are removed. Jobs scheduled while
        // these run land in JOBS for a later tick.
        JOBS.removeIf(j -> j.at() <= now && due.add(j));
        for (Job j : due) {
            try {
                j.what().run();
            } catch (RuntimeException e) {
                // One failing job shouldn't stop the rest.
                LastLogin.LOGGER.warn("LastLogin: scheduled job failed", e);
            }
        }
    }

    static void clear() {
        JOBS.clear();
    }

    private Later() {
    }
}
