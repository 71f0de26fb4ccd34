/*
 * Logs the elapsed time between successive step calls, each line prefixed by a depth marker.
 */
package com.amazon.geo.client.maps.util;

import android.util.Log;

import java.text.DecimalFormat;

public class Timer
{

    private final String mTag;
    private final int mPriority;
    private final String mPrefix;
    private long mLastNs;
    private static final DecimalFormat mFmt = new DecimalFormat("0.000000");

    public Timer(String TAG, int level)
    {
        this(TAG, level, Log.INFO);
    }

    public Timer(String TAG, int level, int priority)
    {
        this.mTag = TAG;
        // The prefix repeats "|" level times, e.g. level 2 gives "|| Time to "; a negative level
        // throws.
        this.mPrefix = new String(new char[level]).replace("\0", "|") + " Time to ";
        this.mLastNs = System.nanoTime();
        this.mPriority = priority;
    }

    public void step(String section)
    {
        long thisNs = System.nanoTime();
        // Prints the nanosecond difference in seconds, e.g. 1,500,000 ns as "0.001500 s".
        MapsLog.println(this.mPriority, this.mTag, this.mPrefix + section + ": " + mFmt.format((thisNs - mLastNs) / 1e9)
                + " s");
        this.mLastNs = thisNs;
    }
}
