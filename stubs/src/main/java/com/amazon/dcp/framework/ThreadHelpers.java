// Stand-in for the device platform's thread helpers (outside code, not served by any registry).
package com.amazon.dcp.framework;

import android.os.Looper;

/**
 * Thread helpers.
 */
public final class ThreadHelpers {
    private ThreadHelpers() {
    }

    public static boolean isRunningOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
