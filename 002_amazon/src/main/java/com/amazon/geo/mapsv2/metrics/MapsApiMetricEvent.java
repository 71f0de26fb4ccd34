package com.amazon.geo.mapsv2.metrics;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.geo.client.maps.metrics.MetricName;
import com.amazon.geo.client.maps.metrics.TimerName;

/**
 * An object that can be used to accumulate arbitrary metrics and then record them for upload.
 * Objects of this class are not thread-safe.
 */
public class MapsApiMetricEvent {

    private final MetricEvent event;
    private final boolean debug;

    /**
     * Package-private: instances come from MapsApiMetricsFactory.create().
     */
    MapsApiMetricEvent(final MetricEvent event, final boolean debug) {
        if (event == null) {
            throw new IllegalArgumentException("event cannot be null");
        }
        this.event = event;
        this.debug = debug;
    }

    /**
     * Adds 1 to the specified counter.
     *
     * @param counter The counter.
     */
    public void incrementCounter(final MetricName counter) {
        addCounter(counter, 1.0);
    }

    /**
     * Adds the amount to the specified counter.
     *
     * @param counter The counter.
     * @param amount The amount to add.
     */
    public void addCounter(final MetricName counter, final double amount) {
        addCounter(counter, amount, 1);
    }

    /**
     * Adds the amount to the specified counter.
     *
     * @param counter The counter.
     * @param amount The amount to add.
     * @param samples The number of samples taken to estimate the amount. Must be positive.
     */
    public void addCounter(final MetricName counter, final double amount, final int samples) {
        if (counter == null) {
            throw new IllegalArgumentException("counter cannot be null");
        }
        if (samples < 1) {
            throw new IllegalArgumentException("samples must be positive");
        }
        if (samples == 1) {
            // The debug suffix keeps debug data under separate names, for example
            // "lifecycle-create.debug".
            event.addCounter(counter.toString() + (debug ? ".debug" : ""), amount);
        } else {
            // Spreads the amount over equal entries so the total is unchanged. For example, amount
            // 10 with samples 4 records four counters of 2.5.
            final double localAmount = amount / samples;
            for (int i = 0; i < samples; ++i) {
                event.addCounter(counter.toString() + (debug ? ".debug" : ""), localAmount);
            }
        }
    }

    /**
     * Accumulates a time value to the specified timer.
     *
     * @param timer The timer.
     * @param time The time, in milliseconds. Must be non-negative.
     */
    public void accumulateTimer(final TimerName timer, final double time) {
        accumulateTimer(timer, time, 1);
    }

    /**
     * Accumulates a time value to the specified timer.
     *
     * @param timer The timer
     * @param time The time, in milliseconds. Must be non-negative.
     * @param samples The number of samples taken to estimate the time. Must be positive.
     */
    public void accumulateTimer(final TimerName timer, final double time, final int samples) {
        if (timer == null) {
            throw new IllegalArgumentException("timer cannot be null");
        }
        if (time < 0) {
            throw new IllegalArgumentException("can't record negative time");
        }
        if (samples < 1) {
            throw new IllegalArgumentException("samples must be positive");
        }
        // Unlike counters, the sample count is passed straight to the underlying timer.
        event.addTimer(timer.toString() + (debug ? ".debug" : ""), time, samples);
    }

    MetricEvent get() {
        return event;
    }

}
