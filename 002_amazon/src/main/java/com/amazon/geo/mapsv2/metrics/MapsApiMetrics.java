package com.amazon.geo.mapsv2.metrics;

import android.os.SystemClock;

/**
 * Constants and methods for use in the Maps client API
 */
public class MapsApiMetrics {

    private static final int RELEASE_NUMBER = 1;
    private static final String SERVICE_NAME_BASE = "MapsApiV2";
    /**
     * Evaluates to "MapsApiV2_R1".
     */
    public static final String SERVICE_NAME = SERVICE_NAME_BASE + "_R" + RELEASE_NUMBER;

    private MapsApiMetrics() {
        throw new UnsupportedOperationException("do not instantiate");
    }

    /**
     * Counts the number of milliseconds this device has been awake -- not including deep sleep.
     * We use this method (as opposed to System.currentTimeMillis), to ensure consistent comparisons
     * of timers even when the system time changes. This value is guaranteed to be monotonically
     * increasing.
     *
     * @return number of milliseconds this device has been awake.
     */
    public static long getTimestamp() {
        // uptimeMillis excludes deep sleep, so timers do not accumulate while the device sleeps.
        return SystemClock.uptimeMillis();
    }

}
