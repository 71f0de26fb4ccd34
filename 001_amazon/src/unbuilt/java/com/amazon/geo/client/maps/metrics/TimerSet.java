package com.amazon.geo.client.maps.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds at most one running timer out of a fixed set of names; starting another stops the current
 * one first.
 */
public class TimerSet {
    private final Set<TimerName> mTimers;
    private MetricEvent mEvent;
    private TimerName mCurrentTimer;
    /**
     * Set only by pause(), so resume() restarts only a timer that pause() stopped.
     */
    private boolean mPaused = false;

    public TimerSet(TimerName... timerNames) {
        mTimers = new HashSet<TimerName>();
        addTimers(timerNames);
    }

    public void addTimers(TimerName... timerNames) {
        for (TimerName name : timerNames) {
            mTimers.add(name);
        }
    }

    /**
     * For the initial MetricsEvent. Remember to call setEvent(null) after ending the event!
     * 
     * @param event
     */
    public void setEvent(MetricEvent event) {
        mEvent = event;
    }

    /**
     * Starts the specified timer, stopping the previous (if any)
     * 
     * @param timer
     */
    public void startTimer(TimerName timer) {
        // An unknown name throws even when no event is set, while a known name with no event is
        // ignored and mCurrentTimer stays as it was.
        if (mTimers.contains(timer)) {
            if (mEvent != null) {
                if (mCurrentTimer != null) {
                    mEvent.stopTimer(mCurrentTimer.toString());
                }
                mCurrentTimer = timer;
                mEvent.startTimer(mCurrentTimer.toString());
                mPaused = false;
            }
        } else {
            throw new RuntimeException("Attempting to start invalid timer: " + timer);
        }
    }

    /**
     * Stops the current timer, if any
     * 
     * @return the timer that was stopped
     */
    public TimerName stop() {
        TimerName returnedTimer = null;
        if (mEvent != null && mCurrentTimer != null) {
            returnedTimer = mCurrentTimer;
            mEvent.stopTimer(mCurrentTimer.toString());
            mCurrentTimer = null;
        }
        return returnedTimer;
    }

    /**
     * Pauses current timer, if running.
     */
    public void pause() {
        if (mEvent != null && mCurrentTimer != null) {
            mEvent.stopTimer(mCurrentTimer.toString());
            mPaused = true;
        }
    }

    /**
     * resume paused timer, if any.
     */
    public void resume() {
        if (mEvent != null && mCurrentTimer != null && mPaused) {
            mEvent.startTimer(mCurrentTimer.toString());
            mPaused = false;
        }
    }

}
