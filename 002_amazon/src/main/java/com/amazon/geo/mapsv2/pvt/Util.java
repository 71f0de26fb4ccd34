package com.amazon.geo.mapsv2.pvt;

import android.os.Looper;

/**
 * Checks shared by the maps API classes.
 */
public final class Util {

    private Util() {
    }

    /**
     * @throws IllegalStateException when not called on the main thread
     */
    public static void ensureMainThread() {
        // Looper identity check; a thread with no looper gets null here and fails too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
