package com.amazon.geo.client.maps.util;

import com.amazon.geo.client.maps.log.KPILogger;

/**
 * Class to wrap timing statistics.
 */

public final class TimingStatistics
{

    /**
     * Log tag.
     */
    private static final String TAG = MapsLog.getTag(TimingStatistics.class);

    private boolean mActive;
    /**
     * -1, or any negative id, means KPI logging is off.
     */
    private int mKPITraceId;
    private int mNumSamples;
    /**
     * Extremes are kept as int nanoseconds, the total as long nanoseconds.
     */
    private long mTotalElapsedTimeNs;
    private int mMaxElapsedTimeNs;
    private long mLastTimeNs;
    private int mMinElapsedTimeNs;

    /**
     * Create a TimingStatistics object
     */
    public TimingStatistics()
    {
        reset();
        this.mKPITraceId = -1;
        this.mActive = false;
    }

    /**
     * Enables KPI logging using the trace id registered for the given name.
     * 
     * @param name
     *            String name of the KPI trace id
     */
    public void enableKPILogging(String name)
    {
        this.mKPITraceId = KPILogger.getTraceId(name);
    }

    /**
     * Disables KPI logging.
     */
    public void disableKPILogging()
    {
        this.mKPITraceId = -1;
    }

    /**
     * Send a timer start signal to the KPI logger if logging is enabled, and
     * mark the timer as active.
     */
    public void start()
    {
        if (this.mKPITraceId >= 0)
        {
            KPILogger.timerStart(this.mKPITraceId);
        }
        this.mActive = true;
        this.mLastTimeNs = System.nanoTime();
    }

    /**
     * Send a silent timer start signal.
     */
    public void startSilent()
    {
        if (this.mKPITraceId >= 0)
        {
            KPILogger.startSilent(this.mKPITraceId);
        }
        this.mActive = true;
        this.mLastTimeNs = System.nanoTime();
    }

    /**
     * Send a timer tick signal, starting the timer if it is not active.
     * 
     * @return The time elapsed in milliseconds since last tick or the timer start.
     */
    public double step()
    {
        if (this.mActive)
        {
            if (this.mKPITraceId >= 0)
            {
                KPILogger.tick(this.mKPITraceId);
            }
        }
        else
        {
            start();
        }
        return update();
    }

    /**
     * Send a timer stop signal.
     * 
     * @return The time elapsed in milliseconds since last tick or the timer start.
     */
    public double stop()
    {
        if (this.mKPITraceId >= 0 && this.mActive)
        {
            KPILogger.timerEnd(this.mKPITraceId);
        }
        this.mActive = false;
        return update();
    }

    /**
     * Send a silent timer stop signal.
     * 
     * @return The time elapsed in milliseconds since last tick or the timer start.
     */
    public double stopSilent()
    {
        if (this.mKPITraceId >= 0 && this.mActive)
        {
            KPILogger.endSilent(this.mKPITraceId);
        }
        this.mActive = false;
        return update();
    }

    /**
     * Each call adds one sample and restarts the interval. The result is in ms: 16666667 ns
     * returns 16.666667.
     */
    private double update()
    {
        // If we're in a new update call, get new time
        long currTime = System.nanoTime();

        // Time elapsed since the last update
        long elapsedTimeNs = currTime - this.mLastTimeNs;

        // Update last time
        this.mLastTimeNs = currTime;

        // Add to total elapsed time
        this.mTotalElapsedTimeNs += elapsedTimeNs;

        // Increment sample count
        this.mNumSamples++;

        // Update max'es and min'es
        if (elapsedTimeNs > this.mMaxElapsedTimeNs)
        {
            this.mMaxElapsedTimeNs = (int) Math.min(elapsedTimeNs, Integer.MAX_VALUE);
        }
        if (elapsedTimeNs < this.mMinElapsedTimeNs)
        {
            this.mMinElapsedTimeNs = (int) elapsedTimeNs;
        }
        // Sample statistics remain in ns; only the returned value is converted.
        return elapsedTimeNs / 1000000.0;
    }

    /**
     * Get the average elapsed time
     * 
     * @return The average elapsed time.
     */
    public int getAverageElapsedTimeNs()
    {
        // Integer division truncates: 3 samples totalling 50 ns average 16 ns. With no samples, 0
        // is returned.
        return this.mNumSamples > 0
                ? (int) Math.min(this.mTotalElapsedTimeNs / this.mNumSamples, Integer.MAX_VALUE) : 0;
    }

    /**
     * Get the average elapsed time in Milliseconds
     * 
     * @return The average elapsed time in Milliseconds
     */
    public double getAverageElapsedTimeMs()
    {
        return getAverageElapsedTimeNs() / 1000000.0;
    }

    /**
     * Get the average elapsed time in Seconds
     * 
     * @return The average elapsed time in Seconds
     */
    public double getAverageElapsedTime()
    {
        return getAverageElapsedTimeNs() / 1000000000.0;
    }

    /**
     * Get the maximum elapsed time
     * 
     * @return The maximum elapsed time
     */
    public int getMaximumElapsedTimeNs()
    {
        // Without this check the MIN_VALUE marker from reset would leak out.
        return this.mNumSamples > 0 ? this.mMaxElapsedTimeNs : 0;
    }

    /**
     * Get the maximum elapsed time in Milliseconds
     * 
     * @return The maximum elapsed time in Milliseconds
     */
    public double getMaximumElapsedTimeMs()
    {
        return getMaximumElapsedTimeNs() / 1000000.0;
    }

    /**
     * Get the maximum elapsed time in Seconds
     * 
     * @return The maximum elapsed time in Seconds
     */
    public double getMaximumElapsedTime()
    {
        return getMaximumElapsedTimeNs() / 1000000000.0;
    }

    /**
     * Get the minimum elapsed time
     * 
     * @return The minimum elapsed time
     */
    public int getMinimumElapsedTimeNs()
    {
        return this.mNumSamples > 0 ? this.mMinElapsedTimeNs : 0;
    }

    /**
     * Get the minimum elapsed time in Milliseconds
     * 
     * @return The minimum elapsed time in Milliseconds
     */
    public double getMinimumElapsedTimeMs()
    {
        return getMinimumElapsedTimeNs() / 1000000.0;
    }

    /**
     * Get the minimum elapsed time in Seconds
     * 
     * @return The minimum elapsed time in Seconds
     */
    public double getMinimumElapsedTime()
    {
        return getMinimumElapsedTimeNs() / 1000000000.0;
    }

    /**
     * Get the average FPS, this assumes the elapsed time is between calls to
     * the update method
     * 
     * @return The average FPS
     */
    public double getAverageFps()
    {
        // Double division, so an average of 0 gives Infinity. 16666666 ns gives about 60.0 fps.
        return 1000000000.0 / getAverageElapsedTimeNs();
    }

    /**
     * Get the maximum FPS, this assumes the elapsed time is between calls to
     * the update method
     * 
     * @return The maximum FPS
     */
    public double getMaximumFps()
    {
        // The fastest frame rate comes from the shortest interval.
        return 1000000000.0 / getMinimumElapsedTimeNs();
    }

    /**
     * Get the minimum FPS, this assumes the elapsed time is between calls to
     * the update method
     * 
     * @return The minimum FPS
     */
    public double getMinimumFps()
    {
        return 1000000000.0 / getMaximumElapsedTimeNs();
    }

    /**
     * Reset all our timing samples.
     */
    public void reset()
    {
        this.mNumSamples = 0;
        this.mTotalElapsedTimeNs = 0;
        this.mMaxElapsedTimeNs = Integer.MIN_VALUE;
        this.mMinElapsedTimeNs = Integer.MAX_VALUE;
        this.mActive = false;
    }

    /**
     * Reports false whenever KPI logging is disabled, even while timing is running.
     */
    public boolean isActive()
    {
        return this.mKPITraceId >= 0 && this.mActive;
    }
}
