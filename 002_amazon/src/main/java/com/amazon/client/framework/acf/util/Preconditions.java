package com.amazon.client.framework.acf.util;

import android.os.Looper;

/**
 * Checks of arguments, state and thread that throw when they fail.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * @param condition the check
     * @param message the message when it fails
     * @throws IllegalArgumentException when the check fails
     */
    public static void checkArgument(final boolean condition, final String message) {
        // The message is built by the caller even when the check passes.
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * @param condition the check
     * @param message the message when it fails
     * @throws IllegalStateException when the check fails
     */
    public static void checkState(final boolean condition, final String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * @throws IllegalStateException when not called on the main thread
     */
    public static void isMainThread() {
        // Compares loopers: a background thread with its own looper still fails. Despite its name,
        // this throws instead of returning a result.
        checkState(Looper.myLooper() == Looper.getMainLooper(), "Must be called on the main thread");
    }
}
