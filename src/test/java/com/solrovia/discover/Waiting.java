package com.solrovia.discover;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until background work (HTTP to the stand-in server) has posted its result. */
public final class Waiting {
    private Waiting() {
    }

    public static void until(BooleanSupplier done) {
        // Gives up after 15 s with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        // Idles once before the first check so results already posted count.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure, not a silent stop.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
