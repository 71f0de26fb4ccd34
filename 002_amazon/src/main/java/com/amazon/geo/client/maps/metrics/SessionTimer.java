package com.amazon.geo.client.maps.metrics;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.geo.client.maps.debug.DebugUtils;

/**
 * Keeps track of Session information: total duration, in-list timer, etc.
 */
public class SessionTimer {
    // MetricEvent data
    private MetricEvent mMetricEvent;
    
    // the session data
    
    /** Whether or not the user is currently looking at the list-view */
    private boolean mInListView = false;
    /** Whether the session timer is suspended. Set by suspend() and cleared by resume(). */
    private boolean mSessionSuspended = true;
    
    private long mStartTime;
    private long mTotalDuration = 0;
    
    private Long mListStartTime = null;
    private long mListTimeDuration = 0;
    
    public SessionTimer(boolean isInList, ApplicationMetricEvent metricEvent) {
        mInListView = isInList;
        mMetricEvent = metricEvent.unwrapAs(MetricEvent.class);
        
        mStartTime = System.currentTimeMillis();
        if (mInListView) startListTimer();
        
        // Cleared last, after the start times are set, so the getters never read a live duration
        // before its start time exists.
        mSessionSuspended = false;
    }
    
    /**
     * Gets the duration in milliseconds since the session began and now.
     */
    public long getSessionDurationInMillis() {
        // While suspended, the total saved by suspend() is returned instead of a live reading.
        return !mSessionSuspended ? System.currentTimeMillis()
                - mStartTime : mTotalDuration;
    }

    /**
     * Gets the duration in milliseconds that the user has been in the list-view.
     */
    public long getListDurationInMillis() {
        // mListStartTime is set whenever mInListView is true and the session runs, because the
        // constructor, resume() and timeListView() all call startListTimer() on entering the list.
        return mInListView && !mSessionSuspended ? System.currentTimeMillis() - mListStartTime
                : mListTimeDuration;
    }

	 /** 
	  * Updates the sessions list-timers, not the main session-timer. 
	  * This allows us to pause/resume and still accurately track the list time.
	  */
	 private void pauseListTimer() {
	     // Stores elapsed list time so startListTimer() can shift the start back by it. Example:
	     // 4000 ms in the list, then a pause; on re-entry at time T the start becomes T - 4000.
	     mListTimeDuration = System.currentTimeMillis() - 
	             (mListStartTime == null ? 0 : mListStartTime);
	 }
	 
	 /** Starts/continues the session list-timer */
     private void startListTimer() {
        mListStartTime = System.currentTimeMillis() - mListTimeDuration;
     }

     /** Resumes the session timer */
    public void resume() {
        if (mSessionSuspended) {
            // Shifts the start back by the time already counted, so the suspended gap is left out
            // of the session duration.
            mStartTime = System.currentTimeMillis() - mTotalDuration;
            
            // If the user was in the list before, restart the timer
            if (mInListView) {
                startListTimer();
            }
            mSessionSuspended = false;
        }
    }

    /** Pauses the session timer */
    public void suspend() {
        if (!mSessionSuspended) {
            mTotalDuration = System.currentTimeMillis() - mStartTime;

            // If the user was in the list before, pause the timer
            if (mInListView) {
                pauseListTimer();
            }
            mSessionSuspended = true;
        }
    }

    /** 
     * Starts the list-view timer. 
     */
    public void timeListView() {
        if (!mInListView) {
            mInListView = true;
            startListTimer();
        }
    }
    
    /** 
     * Pause the list-view timer. 
     */
    public void timeMapView() {
        if (mInListView) {
            mInListView = false;
            pauseListTimer();
        }
    }
  
    private static final String TOTAL_TIME = "TotalTime";
    private static final String LIST_TIME = "ListTime";
    private static final String MAP_TIME = "MapTime";

    /**
     * Adds counters for recording the total time, list view time and map view time.
     */
    public void endSession() {
        long totalSessionTime = getSessionDurationInMillis();
        long timeInList = getListDurationInMillis();
        
        mMetricEvent.addCounter(DebugUtils.appendIfDebug(TOTAL_TIME), totalSessionTime);
        mMetricEvent.addCounter(DebugUtils.appendIfDebug(LIST_TIME), timeInList);
        // Map time is whatever part of the session was not in the list: 10000 ms total with 4000
        // ms in the list gives 6000 ms.
        mMetricEvent.addCounter(DebugUtils.appendIfDebug(MAP_TIME), totalSessionTime - timeInList);
    }

}
