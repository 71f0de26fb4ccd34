package com.amazon.geo.client.maps.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.geo.client.maps.debug.DebugUtils;
import com.amazon.geo.client.maps.util.MapsLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Wrapper for ApplicationMetricEvent and MetricEvent that simplifies adding and tracking metrics.
 * <p>
 * MetricSet keeps references to:
 * <ul>
 *   <li> An ApplicationMetricEvent created by the MapsMetricFactory in start()
 *   <li> A set of detail timers and a set of overall timers
 *   <li> A set of counters that will always be reported
 *   <li> A set of counters that are only reported once they have been counted
 *   <li> A set of delayed counters, which are always reported with the last value passed to count()
 * </ul>
 * <p>
 * Timers and counters are staged in the MetricEvent until end() records it or cancel() discards it.
 */
public class MetricSet {
    private static String TAG = MapsLog.getTag(MetricSet.class);
    private static boolean DEBUG = false;

    // Data stores for the requested metrics to be tracked by the Metric Set.
    private final MapsMetricFactory mFactory;
    private ApplicationMetricEvent mAppMetricEvent;
    private MetricEvent mMetricEvent;

    // The names of all the counters that will always be collected
    private final HashSet<MetricName> mCounters;
    private final HashSet<MetricName> mPositiveCounters;
    // The counters that are "counted" by setting their delayed value
    private final HashMap<MetricName, Double> mDelayedCounters;

    /*
     * The overall and detail timer sets. Each set runs at most one of its timers at a time.
     */
    private TimerSet mDetailTimers;
    private TimerSet mOverallTimers;

    public MetricSet(Context c) {
        mFactory = Components.required(c, MapsMetricFactory.class);
        mCounters = new HashSet<MetricName>();
        mPositiveCounters = new HashSet<MetricName>();

        mDelayedCounters = new HashMap<MetricName, Double>();
        mDetailTimers = new TimerSet();
        mOverallTimers = new TimerSet();
    }

	/*  Methods that configure the counters and timers provided by the metric set */

    /**
     * Sets the counters that are always reported, starting at zero, replacing any previous set.
     */
    public void countAlways(MetricName ...names) {
        createCounterSet(mCounters, names);
    }

    /**
     * Sets the counters that are only reported once they have been counted, replacing any
     * previous set.
     */
    public void countPositives(MetricName ...names) {
        createCounterSet(mPositiveCounters, names);
    }

    /**
     * Sets the delayed counters, replacing any previous set. Delayed counters are reported
     * in end() with the last value passed to count(), or zero if they were not counted.
     */
    public void countLast(MetricName ...names) {
        // Each delayed counter begins at zero, so it is reported as zero if never counted.
        mDelayedCounters.clear();
        for (int i = 0; i < names.length; i++) {
            mDelayedCounters.put(names[i], 0.0d);
        }
    }

    /**
     * Helper method to add a counter name to the given hashset, replacing the previous results
     */
    private static void createCounterSet(HashSet<MetricName> counters, MetricName ...names) {
        counters.clear();
        for (int i = 0; i < names.length; i++) {
            counters.add(names[i]);
        }
    }

    /**
     * Adds a set of detail timers.
     */
    public void detailTimers(TimerName ...names) {
        mDetailTimers.addTimers(names);
    }

    /**
     * Adds a set of overall timers.
     */
    public void overallTimers(TimerName ...names) {
        mOverallTimers.addTimers(names);
    }

    public TimerSet getOverallTimers() {
        return mOverallTimers;
    }

    public TimerSet getDetailTimers() {
        return mDetailTimers;
    }

    /**
     * Stops ALL currently active timers
     */
    public void stopTimers() {
        mOverallTimers.stop();
        mDetailTimers.stop();
    }

    public void start(String name) {
        mAppMetricEvent = mFactory.createMetricEvent(DebugUtils.appendIfDebug(name));
        // The timer sets and counters work on the unwrapped MetricEvent, while record() in end()
        // takes the ApplicationMetricEvent, so both references are kept.
        mMetricEvent = mAppMetricEvent.unwrapAs(MetricEvent.class);

        // Associate the metrics set with the provided metric event
        mDetailTimers.setEvent(mMetricEvent);
        // Calling start() again replaces the event; timers still running on the previous event are
        // not stopped here.
        mOverallTimers.setEvent(mMetricEvent);

        // Make sure to always initialize all the provided counters:
        for (MetricName counter : mCounters) {
            // Always-reported counters are added at zero here, so they appear in the recorded
            // event even if count() is never called for them.
            mMetricEvent.addCounter(counter.toString(), 0.0d);
        }
    }

    public void pause() {
        mDetailTimers.pause();
        mOverallTimers.pause();
    }

    public void resume() {
        mDetailTimers.resume();
        mOverallTimers.resume();
    }

    /**
     * Stops all timers, adds the delayed counters and records the metric event.
     */
    public void end() {
        // Timers are stopped before recording so their elapsed time is in the event that gets
        // recorded.
        stopTimers();

        // Without a started event, end() only stops timers and records nothing; the delayed values
        // are then not reset either.
        if (mMetricEvent != null) {

            // Set the delayed counters:
            for (Map.Entry<MetricName, Double> e : mDelayedCounters.entrySet()) {
                mMetricEvent.addCounter(e.getKey().toString(), e.getValue());
            }

            if (DEBUG) {
                debugLog();
            }
            mFactory.record(mAppMetricEvent);
            // Reset after recording, so a later count() or addString() is dropped until start() is
            // called again.
            reset();
        }
    }

    /**
     * Stops all timers and discards the current metric event without recording it.
     */
    public void cancel() {
        stopTimers();
        reset();
    }

	/* Internal method to clear all data from the metric set   */

    private void reset() {
        mMetricEvent = null;
        mAppMetricEvent = null;

        // Dis-associate the metrics set with the provided metric event
        mDetailTimers.setEvent(null);
        mOverallTimers.setEvent(null);

        // Reset the value of all the delayed counters
        for (MetricName name : mDelayedCounters.keySet()) {
            // Only the values are reset; the configured delayed names stay for the next start().
            mDelayedCounters.put(name, 0.0);
        }
    }

    /*
    * counting
    */

    /**
     * Will fail if the counter isn't in the always counted, positive counted, or delayed list.
     */
    public void count(MetricName name, double count) {
        // Only count if the metric event has been started.
        if (mMetricEvent != null) {
            // Always and positive counters accumulate through incrementCounter, so two calls of
            // 2.0 and 3.0 report 5.0. A positive counter first appears in the event on its first
            // count.
            if (mCounters.contains(name) || mPositiveCounters.contains(name)) {
                mMetricEvent.incrementCounter(name.toString(), count);
            } else if (mDelayedCounters.containsKey(name)) {
                // A delayed counter keeps only the last value: counts of 2.0 then 3.0 report 3.0
                // in end().
                mDelayedCounters.put(name, count);
            } else {
                // This only throws while an event is started; before start() or after end() or
                // cancel(), an unknown name is silently ignored.
                throw new RuntimeException("counting uninitialized metric name");
            }
        }
    }

    public void addString(MetricName name, String string) {
        // Strings added before start() or after end() are dropped.
        if (mMetricEvent != null) {
            mMetricEvent.addString(name.toString(), string);
        }
    }

    /*
     * Logging Functions (called during debugging only)
     */

  /* Print all of the data in the metric event to the debug log */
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
