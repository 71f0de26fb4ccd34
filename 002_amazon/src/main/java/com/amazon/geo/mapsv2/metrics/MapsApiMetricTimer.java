package com.amazon.geo.mapsv2.metrics;

import com.amazon.geo.client.maps.debug.DebugUtils;

/**
 * A timer for recording time into {@link MapsApiMetricEvent}s.
 *
 * <p>
 * Time is accumulated while the timer is <em>running</em>. Whether the timer is running may not be
 * nested.<br/>
 * That is, if the timer is running when <code>pause()</code>, <code>resume()</code> or
 * <code>restart()</code> is called, the timer will be paused/started just as if it had not been
 * running.
 *
 * <p>
 * The following example records the time to execute <code>expensiveMethodA()</code> separately from
 * <code>expensiveMethodB()</code>:
 *
 * <pre>
 * MapsApiMetricTimer timer = MapsApiMetricTimer.createPaused();
 *
 * timer.resume();
 * expensiveMethodA();
 * timer.pause();
 *
 * expensiveMethodB();
 *
 * timer.resume();
 * expensiveMethodA();
 * timer.pause();
 *
 * metrics.accumulateTimer(TimerA, timer.getElapsedMillis());
 * </pre>
 */
public class MapsApiMetricTimer {

    // time values are often represented as long. This is a special value used to indicate time that
    // is never equal to any properly recorded time.
    private static final long NOT_RUNNING = -1;

    /**
     * Holds NOT_RUNNING while paused, otherwise the timestamp of the last resume.
     */
    private long startTimeMillis;
    private long accumulatedMillis;

    /**
     * Shared by all timers, so replacing it changes the clock for every instance.
     */
    private static ITimestampProvider globalTimestampProvider = getDefaultTimestampProvider();


    // private constructor to enforce initialization values via static factory methods
    private MapsApiMetricTimer(final long accumulatedMillis, final long startTimeMillis) {
        this.accumulatedMillis = accumulatedMillis;
        this.startTimeMillis = startTimeMillis;
    }

    /**
     * Returns a {@link MapsApiMetricTimer} that is running and has no recorded time.
     *
     * @return Started {@link MapsApiMetricTimer} with no recorded time
     */
    public static MapsApiMetricTimer createStarted() {
        // Starts immediately with 0 accumulated time.
        return new MapsApiMetricTimer(0, now());
    }

    /**
     * Returns a {@link MapsApiMetricTimer} that is paused and has no recorded time.
     *
     * @return Paused {@link MapsApiMetricTimer} with no recorded time
     */
    public static MapsApiMetricTimer createPaused() {
        return new MapsApiMetricTimer(0, NOT_RUNNING);
    }

    /**
     * Returns true if the timer is running.
     *
     * @return true if the timer is running.
     */
    public boolean isRunning() {
        // NOT_RUNNING is -1, and uptime timestamps are never negative, so the sentinel cannot
        // clash with a real start time.
        return startTimeMillis != NOT_RUNNING;
    }

    /**
     * Returns true if the timer has any non-zero elapsed time.
     *
     * <p>
     * Note: this property may change without any other method being called if the timer is running.
     *
     * @return true if getElapsedMillis would return a non-zero value.
     */
    public boolean hasElapsed() {
        return getElapsedMillis() > 0;
    }

    /**
     * Gets the time accumulated in the timer.
     *
     * <p>
     * Note: this property may change without any other method being called if the timer is running.
     *
     * @return The time that has been accumulated since the timer started (or since the last
     *         {@link MapsApiMetricTimer#reset})
     */
    public long getElapsedMillis() {
        long elapsed = accumulatedMillis;
        if (isRunning()) {
            // For example, 100 ms accumulated plus a start at 1000 read at now 1250 gives 350.
            elapsed += now() - startTimeMillis;
        }
        return elapsed;
    }

    /** Pauses the timer. Accumulates time for which the timer has been running. */
    public void pause() {
        pauseAt(now());
    }

    /** Pauses multiple timers at once, guaranteeing that the recorded paused time will overlap. */
    public static void pause(final MapsApiMetricTimer... timers) {
        // One timestamp is shared by all timers, so they stop at the same instant.
        final long now = now();
        for (final MapsApiMetricTimer timer : timers) {
            timer.pauseAt(now);
        }
    }

    /** Resumes the timer. */
    public void resume() {
        resumeAt(now());
    }

    /** Resumes multiple timers at once, guaranteeing that the recorded start times will overlap. */
    public static void resume(final MapsApiMetricTimer... timers) {
        final long now = now();
        for (final MapsApiMetricTimer timer : timers) {
            timer.resumeAt(now);
        }
    }

    /** Resets the state of the timer, clearing any accumulated time and pausing the timer. */
    public void reset() {
        accumulatedMillis = 0;
        startTimeMillis = NOT_RUNNING;
    }

    /** Resets the state of the timer and starts counting immediately. */
    public void restart() {
        restartAt(now());
    }

    /** Resets multiple timers at once and starts counting immediately. */
    public static void restart(final MapsApiMetricTimer... timers) {
        final long now = now();
        for (final MapsApiMetricTimer timer : timers) {
            timer.restartAt(now);
        }
    }

    /**
     * Makes this timer run and pauses any other specified timers.
     *
     * @param timers Timers to pause. May be the same as this {@link MapsApiMetricTimer}
     */
    public void runExclusive(final MapsApiMetricTimer... timers) {
        final long now = now();
        for (final MapsApiMetricTimer timer : timers) {
            // If this timer is in the list, its running interval is banked first, and it then
            // resumes at the same instant without losing time.
            timer.pauseAt(now);
        }
        resumeAt(now);
    }

    private void pauseAt(final long time) {
        if (this.isRunning()) {
            // Folds the running interval into the total before marking the timer paused. Calling
            // this on a paused timer does nothing.
            accumulatedMillis += time - startTimeMillis;
            startTimeMillis = NOT_RUNNING;
        }
    }

    private void resumeAt(final long now) {
        // Resuming a running timer keeps the original start, so no interval is counted twice.
        if (!this.isRunning()) {
            startTimeMillis = now;
        }
    }

    private void restartAt(final long now) {
        // Discards accumulated time even if the timer is running.
        accumulatedMillis = 0;
        startTimeMillis = now;
    }

    private static long now() {
        return globalTimestampProvider.getTimestamp();
    }

    static ITimestampProvider getDefaultTimestampProvider() {
        return new ITimestampProvider() {
            @Override
            public long getTimestamp() {
                return MapsApiMetrics.getTimestamp();
            }
        };
    }

    /**
     * A mechanism for setting a global TimestampProvider to avoid having to mock a
     * TimestampProvider within every timer
     *
     * @param provider - A global TimestampProvider - will be ignored if not in debug mode
     */
    static void setDebugTimestampProvider(final ITimestampProvider provider) {
        // Outside debug builds the call is ignored entirely, including the null check.
        if (DebugUtils.isDebug()) {
            if (provider == null) {
                throw new IllegalArgumentException("provider cannot be null");
            }
            globalTimestampProvider = provider;
        }
    }

    static ITimestampProvider getTimestampProvider() {
        return globalTimestampProvider;
    }

    interface ITimestampProvider {
        long getTimestamp();
    }

}
