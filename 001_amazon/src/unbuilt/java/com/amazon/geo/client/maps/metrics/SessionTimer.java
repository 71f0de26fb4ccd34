package com.amazon.geo.client.maps.metrics;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.geo.client.maps.debug.DebugUtils;

public class SessionTimer {
    private static final String MAP_TIME = "MapTime";
    private static final String LIST_TIME = "ListTime";
    private static final String TOTAL_TIME = "TotalTime";
    private boolean mInListView = false;
    private long startTime;
    private MetricEvent mMetricEvent;
    /**
     * True until the constructor finishes starting the clock.
     */
    private boolean mSessionSuspended = true;
    private long mTotalDuration = 0;
    /**
     * Null until the list timer first starts; getListDurationInMillis unboxes it whenever
     * mInListView is set and the session is not suspended.
     */
    private Long mListStartTime = null;
    private long mListTimeDuration = 0;

    /**
     * Starts timing a session, writing the results to the given metric event.
     * @param inListView inListView
     * @param metricEvent metricEvent
     */
    public SessionTimer(boolean inListView, final ApplicationMetricEvent metricEvent) {
        mInListView = inListView;
        mMetricEvent = metricEvent.unwrapAs(MetricEvent.class);
        startTime  = System.currentTimeMillis();
        if (mInListView) {
            startListTimer();
        }
        mSessionSuspended = false;
    }

    /**
     * @return Current session duration, if running, or total duration so far, if not running.
     */
    public long getSessionDurationInMillis() {
        // While suspended, mTotalDuration holds the time frozen at suspend().
        return (mSessionSuspended) ? mTotalDuration : System.currentTimeMillis() - startTime;
    }

    /**
     * @return Current list duration.
     */
    public long getListDurationInMillis() {
        return (mInListView && !mSessionSuspended)
                ? (System.currentTimeMillis() - mListStartTime) : mListTimeDuration;
    }

    /**
     * Pauses the list timer, if running.
     */
    private void pauseListTimer() {
        mListTimeDuration = System.currentTimeMillis()
        - ((mListStartTime == null) ? 0 : mListStartTime);
    }

    /**
     * Starts the list timer, if it's paused.
     */
    private void startListTimer() {
        // Moves the start back by the time already counted, so it keeps adding up: 3000 ms counted
        // and then restarted at t=10000 gives a start of 7000.
        mListStartTime = System.currentTimeMillis() - mListTimeDuration;
    }

    /**
     * Resumes the timers. Call after a previous call to suspend().
     */
    public void resume() {
        if (mSessionSuspended) {
            // Moves the start back by the time already counted, so the paused gap is left out.
            startTime = System.currentTimeMillis() - mTotalDuration;
            if (mInListView) {
                startListTimer();
            }
            mSessionSuspended = false;
        }
    }

    /**
     * Suspends the timers to prevent them from continuing to add time when there there is no user
     * input expected, e.g. The user is in another app. Call resume() after this once the timers can
     * resume effect.
     */
    public void suspend() {
        if (!mSessionSuspended) {
            // Holds elapsed time, not a timestamp; resume() turns it back into a start time.
            mTotalDuration  = System.currentTimeMillis() - startTime;
            if (mInListView) {
                pauseListTimer();
            }
            mSessionSuspended = true;
        }
    }

    /**
     * Flip the timer to the list view
     */
    public void timeListView() {
        if (!mInListView) {
            mInListView = true;
            startListTimer();
        }
    }

    /**
     * Flip the timer to the map view
     */
    public void timeMapView() {
        if (mInListView) {
            mInListView = false;
            pauseListTimer();
        }
    }

    /**
     * Write to the metric event.
     */
    public void endSession() {
        // Map time is the session total minus list time, so the three counters always add up.
        long totalSessionTime = getSessionDurationInMillis();
        long timeInList = getListDurationInMillis();
        mMetricEvent.addCounter(DebugUtils.appendIfDebug(TOTAL_TIME),
                totalSessionTime);
        mMetricEvent.addCounter(DebugUtils.appendIfDebug(LIST_TIME),
                timeInList);
        mMetricEvent.addCounter(DebugUtils.appendIfDebug(MAP_TIME),
                totalSessionTime - timeInList);
    }
}
