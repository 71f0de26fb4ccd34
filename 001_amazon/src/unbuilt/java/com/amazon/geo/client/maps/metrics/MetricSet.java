/*
 * Collects counters and timers for one metric event at a time and records that event through a
 * factory. Callers first declare counter names (countAlways, countPositives, countLast) and timer
 * names (detailTimers, overallTimers). Then start creates the event, count, addString and the two
 * TimerSets feed it during the run, and end records it or cancel drops it. Both TimerSets are
 * pointed at the same event, and reset detaches them and the event, so count and addString do
 * nothing between runs. Counting a name that was never declared throws.
 */
package com.amazon.geo.client.maps.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.geo.client.maps.debug.DebugUtils;
import com.amazon.geo.client.maps.util.MapsLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Wrapper to streamline setting up metrics in client code.
 * counters/timers need to be explicitly defined to prevent any typos in names.
 */
public class MetricSet {
    private static String TAG = MapsLog.getTag(MetricSet.class);
    private static boolean DEBUG = false;
    private final MapsMetricFactory mFactory;
    private ApplicationMetricEvent mAppMetricEvent;
    private MetricEvent mMetricEvent;
    private final HashSet<MetricName> mCounters;
    private final HashSet<MetricName> mPositiveCounters;
    /**
     * Maps each countLast name to the last value passed to count; the values are written once, in
     * end, and set back to 0.0 by reset.
     */
    private final HashMap<MetricName, Double> mDelayedCounters;
    private TimerSet mDetailTimers;
    private TimerSet mOverallTimers;

    public MetricSet(Context context) {
        mFactory = Components.required(context, MapsMetricFactory.class);
        mCounters = new HashSet<MetricName>();
        mPositiveCounters = new HashSet<MetricName>();
        mDelayedCounters = new HashMap<MetricName, Double>();
        mDetailTimers = new TimerSet();
        mOverallTimers = new TimerSet();
    }

    /**
     * Replaces the earlier always-set rather than adding to it; names declared after start are not
     * zeroed until the next start.
     */
    public void countAlways(MetricName... metricNames) {
        createCounterSet(mCounters, metricNames);
    }

    /**
     * Unlike the always-set, these names are not written as 0 in start, so they appear in the
     * event only if count is called for them.
     */
    public void countPositives(MetricName... metricNames) {
        createCounterSet(mPositiveCounters, metricNames);
    }

    /**
     * count overwrites rather than adds: countLast(A), start, count(A,3), count(A,5), end records
     * A=5; a name never counted is still recorded as 0.0.
     */
    public void countLast(MetricName... metricNames) {
        mDelayedCounters.clear();
        for (int i = 0; i < metricNames.length; i++) {
            mDelayedCounters.put(metricNames[i], 0.0);
        }
    }

    /**
     * Clearing first makes each call a full redeclaration; duplicate names in one call collapse to
     * one entry.
     */
    private static void createCounterSet(HashSet<MetricName> set, MetricName... metricNames) {
        set.clear();
        for (int i = 0; i < metricNames.length; i++) {
            set.add(metricNames[i]);
        }
    }

    /**
     * Unlike the counter setters, timer names accumulate across calls and are never cleared.
     */
    public void detailTimers(TimerName... timerNames) {
        mDetailTimers.addTimers(timerNames);
    }

    public void overallTimers(TimerName... names) {
        mOverallTimers.addTimers(names);
    }

    public TimerSet getOverallTimers() {
        return mOverallTimers;
    }

    public TimerSet getDetailTimers() {
        return mDetailTimers;
    }

    /**
     * Stops any running timers
     */
    public void stopTimers() {
        mOverallTimers.stop();
        mDetailTimers.stop();
    }

    /**
     * Declare counters before this call; calling start again replaces the current event without
     * recording it.
     */
    public void start(String moduleName) {
        mAppMetricEvent = mFactory.createMetricEvent(DebugUtils.appendIfDebug(moduleName));
        mMetricEvent = mAppMetricEvent.unwrapAs(MetricEvent.class);
        mDetailTimers.setEvent(mMetricEvent);
        mOverallTimers.setEvent(mMetricEvent);
        // initialize all counters to 0
        for (MetricName metric : mCounters) {
            mMetricEvent.addCounter(metric.toString(), 0.0);
        }
    }

    /**
     * pause all timers
     */
    public void pause() {
        mDetailTimers.pause();
        mOverallTimers.pause();
    }

    /**
     * resume timers that are currently active
    */
    public void resume() {
        mDetailTimers.resume();
        mOverallTimers.resume();
    }

    /** 
     * stop all timers and record the event to devicemetrics
     */
    public void end() {
        // Timers are stopped first so a running timer is closed inside the event before it is
        // recorded.
        stopTimers();
        if (mMetricEvent != null) {
            // Delayed counters go in only now, with their last counted value or 0.0.
            for (Map.Entry<MetricName, Double> entry : mDelayedCounters.entrySet()) {
                mMetricEvent.addCounter(entry.getKey().toString(), entry.getValue());
            }
            if (DEBUG) {
                debugLog();
            }
            mFactory.record(mAppMetricEvent);
            // Clears the event so later count calls are ignored until the next start.
            reset();
        }
    }

    /**
     * Cancels metrics without recording. Use this when stopping
     * a metric due to a failure.
     */
    public void cancel() {
        // The timers stop against the event that is about to be discarded, so neither timer nor
        // counter data is recorded.
        stopTimers();
        reset();
    }

    private void reset() {
        mMetricEvent = null;
        mAppMetricEvent = null;
        mDetailTimers.setEvent(null);
        mOverallTimers.setEvent(null);
        // Zeroes the values but keeps the keys, so the countLast declaration carries over to the
        // next run; put on existing keys does not change the map's structure during this
        // iteration.
        for (MetricName name : mDelayedCounters.keySet()) {
            mDelayedCounters.put(name, 0.0);
        }
    }

    /**
     * Increments add up: countAlways(A), start, count(A,2), count(A,3) leaves A=5. With no active
     * event, every call returns silently, even for undeclared names.
     */
    public void count(MetricName name, double count) {
        if (mMetricEvent != null) {
            if (mCounters.contains(name) || mPositiveCounters.contains(name)) {
                    mMetricEvent.incrementCounter(name.toString(), count);
            } else if (mDelayedCounters.containsKey(name)) {
                mDelayedCounters.put(name, count);
            } else {
                throw new RuntimeException("counting uninitialized metric name");
            }
        }
    }

    /**
     * Strings need no prior declaration, unlike counters.
     */
    public void addString(MetricName name, String string) {
        if (mMetricEvent != null) {
            mMetricEvent.addString(name.toString(), string);
        }
    }

    /**
     * Logs the event source and each data point's name and value.
     */
    public void debugLog() {
        if (mMetricEvent != null) {
            Log.d(TAG, "metric  " + mMetricEvent.getSource());
            for (DataPoint pt : mMetricEvent.getAsDataPoints()) {
                Log.d(TAG, "datapoint " + pt.getName() + " = " + pt.getValue());
            }
        } else {
            Log.d(TAG, "null metric event! ");
        }
    }
}
