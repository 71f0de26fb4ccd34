package com.amazon.geo.client.maps.metrics;

import com.amazon.client.metrics.MetricEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * Allows for the creation of Timer sets. A TimerSet guarantees that only ONE timer from the set can
 * be running at any given point in time. If there is a previously running timer, that timer will
 * be stopped.
 */
public class TimerSet {
    // The MetricEvent for this timerSet
    private MetricEvent mEvent;

    // The current timer.
    private TimerName mCurrentTimer;
    private boolean mPaused = false;

    // The set of all available timers
    private final Set<TimerName> mTimers = new HashSet<TimerName>();

    public TimerSet(TimerName... timers) {
        addTimers(timers);
    }

    /**
     * Adds a group of timers to the collection of settable timers.
     */
    public void addTimers(TimerName... timers) {
        for (TimerName timer : timers) {
            mTimers.add(timer);
        }
    }

    /**
     * Updates the MetricEvent that this timerSet will manage the Timers for.
     */
    public void setEvent(MetricEvent event) {
        mEvent = event;
    }

    /**
     * Starts the given, pre-approved timer, stopping the current one.
     */
    public void startTimer(TimerName name) {
        // Only timers added through the constructor or addTimers() may be started; any other name
        // throws even when no event is set.
        if (!mTimers.contains(name)) {
            throw new RuntimeException("Attempting to start invalid timer: " + name);
        }

        // Without an event the call does nothing and mCurrentTimer is left unchanged.
        if (mEvent != null) {
            if (mCurrentTimer != null) {
                mEvent.stopTimer(mCurrentTimer.toString());
            }
            mCurrentTimer = name;
            mEvent.startTimer(mCurrentTimer.toString());
            // Starting a timer clears any paused state, so a later resume() does not start it a
            // second time.
            mPaused = false;
        }
    }

    /**
     * Stops the currently running timer
     * 
     * @return The timer that has now been stopped, or null if none was stopped.
     */
    public TimerName stop() {
        TimerName result;
        if (mEvent != null && mCurrentTimer != null) {
            result = mCurrentTimer;
            mEvent.stopTimer(mCurrentTimer.toString());
            mCurrentTimer = null;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Pauses the current timer without destroying it
     */
    public void pause() {
        if (mEvent != null && mCurrentTimer != null) {
            mEvent.stopTimer(mCurrentTimer.toString());
            // mCurrentTimer is kept, so resume() can restart the same timer name.
            mPaused = true;
        }
    }

    /**
     * Resumes the current timer without destroying it
     */
    public void resume() {
        // Only a timer stopped by pause() is restarted; after stop() mCurrentTimer is null and
        // nothing resumes.
        if (mEvent != null && mCurrentTimer != null && mPaused) {
            mEvent.startTimer(mCurrentTimer.toString());
            mPaused = false;
        }
    }
}
