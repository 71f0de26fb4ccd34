package com.amazon.now.metrics;

import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.now.dagger.DaggerGraphController;
import com.amazon.nowlogger.DCMManager;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

/**
 * Turns a map sent from JavaScript into a MetricEvent created by the injected DCMManager.
 */
public class MetricEventParser {

    private static final String TAG = MetricEventParser.class.getSimpleName();

    @Inject
    public DCMManager dcmManager;

    @VisibleForTesting
    static final String KEY_PROGRAM_NAME = "programName";
    @VisibleForTesting
    static final String KEY_SOURCE_NAME = "sourceName";
    @VisibleForTesting
    static final String KEY_COUNTERS_GROUP = "counters";
    @VisibleForTesting
    static final String KEY_TIMERS_GROUP = "timers";
    @VisibleForTesting
    static final String KEY_STRINGS_GROUP = "strings";

    /**
     * dcmManager is injected here in the constructor, so it is set before toMetricEvent can be
     * called.
     */
    public MetricEventParser() {
        DaggerGraphController.inject(this);
    }

    /**
     * Convert from a {@link ReadableMap} to a {@link MetricEvent}.
     *
     * @param metricEventMap {@link ReadableMap} with all fields required for {@link MetricEvent}
     * @return {@link MetricEvent} instance
     * @throws IllegalArgumentException if one of the required fields is missing
     */
    public MetricEvent toMetricEvent(ReadableMap metricEventMap) {
        // All five keys must be present, even when a group is empty. A missing key throws
        // IllegalArgumentException before any event is created.
        Preconditions.checkArgument(metricEventMap.hasKey(KEY_PROGRAM_NAME));
        Preconditions.checkArgument(metricEventMap.hasKey(KEY_SOURCE_NAME));
        Preconditions.checkArgument(metricEventMap.hasKey(KEY_COUNTERS_GROUP));
        Preconditions.checkArgument(metricEventMap.hasKey(KEY_TIMERS_GROUP));
        Preconditions.checkArgument(metricEventMap.hasKey(KEY_STRINGS_GROUP));

        String programName = metricEventMap.getString(KEY_PROGRAM_NAME);
        String sourceName = metricEventMap.getString(KEY_SOURCE_NAME);
        MetricEvent metricEvent = dcmManager.createMetricEvent(programName, sourceName);

        // Each group is parsed on its own. An entry of the wrong type is logged and skipped rather
        // than failing the event, so the result may hold fewer entries than were sent.
        parseCounters(metricEvent, metricEventMap.getMap(KEY_COUNTERS_GROUP));
        parseTimers(metricEvent, metricEventMap.getMap(KEY_TIMERS_GROUP));
        parseStrings(metricEvent, metricEventMap.getMap(KEY_STRINGS_GROUP));

        return metricEvent;
    }

    /**
     * Iterate through all counters and record them in the {@link MetricEvent}. Counters with
     * invalid (non-numerical) value are discarded.
     */
    private void parseCounters(MetricEvent metricEvent, ReadableMap countersMap) {
        ReadableMapKeySetIterator keySetIterator = countersMap.keySetIterator();
        while (keySetIterator.hasNextKey()) {
            String metricKey = keySetIterator.nextKey();
            // Numbers come across the bridge as doubles, so a counter of 3 is recorded as 3.0.
            if (countersMap.getType(metricKey) == ReadableType.Number) {
                metricEvent.addCounter(metricKey, countersMap.getDouble(metricKey));
            } else {
                Log.w(TAG, "The counter entry doesn't contain a numeric value:" + metricKey);
            }
        }
    }

    /**
     * Iterate through all timers and record them in the {@link MetricEvent}. Timers with
     * invalid (non-numerical) value are discarded.
     */
    private void parseTimers(MetricEvent metricEvent, ReadableMap timersMap) {
        ReadableMapKeySetIterator keySetIterator = timersMap.keySetIterator();
        while (keySetIterator.hasNextKey()) {
            String metricKey = keySetIterator.nextKey();
            // Only Number entries become timers. The value is passed on as sent, with no unit
            // conversion.
            if (timersMap.getType(metricKey) == ReadableType.Number) {
                metricEvent.addTimer(metricKey, timersMap.getDouble(metricKey));
            } else {
                Log.w(TAG, "The timer entry doesn't contain a numeric value:" + metricKey);
            }
        }
    }

    /**
     * Iterate through all strings and record them in the {@link MetricEvent}. Strings that aren't
     * really Strings are discarded.
     */
    private void parseStrings(MetricEvent metricEvent, ReadableMap stringsMap) {
        ReadableMapKeySetIterator keySetIterator = stringsMap.keySetIterator();
        while (keySetIterator.hasNextKey()) {
            String metricKey = keySetIterator.nextKey();
            // Null, numeric and nested values are skipped. Only String-typed entries are added.
            if (stringsMap.getType(metricKey) == ReadableType.String) {
                metricEvent.addString(metricKey, stringsMap.getString(metricKey));
            } else {
                Log.w(TAG, "The string entry doesn't contain a string value:" + metricKey);
            }
        }
    }
}
