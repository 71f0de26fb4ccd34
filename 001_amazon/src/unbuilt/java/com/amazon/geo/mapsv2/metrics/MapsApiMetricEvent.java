package com.amazon.geo.mapsv2.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.geo.client.maps.metrics.MetricName;
import com.amazon.geo.client.maps.metrics.TimerName;

/**
 * An API Metric event. This is a wrapper around MetricEvent exposing only the
 * subset of functionality supported by the API.
 *
 */
public class MapsApiMetricEvent {

    /**
     * WARNING: don't access directly; call {@link get} instead
     */
    private final MetricEvent event;

    /**
     * When true, every counter and timer name gets a ".debug" suffix so debug data stays apart
     * from normal data.
     */
    private final boolean debug;

    /**
     * Instantiate a MapsAPIMetricEvent. Package access.
     *
     * @param event Metrics event that should be wrapped.
     * @param debug If metrics are in debug mode or not.
     */
    MapsApiMetricEvent(final MetricEvent event, final boolean debug) {
        // Every other method calls the wrapped event directly, so a null here would only show up
        // later as a failure at the first recording.
        if (event == null) {
            throw new IllegalArgumentException("event cannot be null");
        }
        this.event = event;
        this.debug = debug;
    }

    /**
     * Records that an operation happened.
     *
     * @param counter what operation
     */
    public void incrementCounter(final MetricName counter) {
        addCounter(counter, 1.0);
    }

    /**
     * Adds to a counter.
     *
     * @param counter which counter to add to
     * @param amount  how much to add
     */
    public void addCounter(final MetricName counter, final double amount) {
        addCounter(counter, amount, 1);
    }

    /**
     * Adds to a counter.
     *
     * @param counter which counter to add to
     * @param amount  how much to add
     * @param samples number of samples
     */
    public void addCounter(final MetricName counter,
                           final double amount,
                           final int samples) {
        if (counter == null) {
            throw new IllegalArgumentException("counter cannot be null");
        }
        if (samples < 1) {
            throw new IllegalArgumentException("samples must be positive");
        }
        // With a single sample the amount is written once; otherwise it is split evenly across samples.
        if (samples == 1) {
            // Must do exactly same as below addTimer(...) does
            event.addCounter(counter.toString() + (debug ? ".debug" : ""), amount);
        } else {
            // Each sample carries an equal share, so the total still equals amount; for example
            // 10.0 over 4 samples writes 2.5 four times. The amount is not checked for sign here.
            final double sample = amount / samples;
            for (int i = 0; i < samples; i++) {
                // Must do exactly same as below addTimer(...) does
                event.addCounter(counter.toString() + (debug ? ".debug" : ""), sample);
            }
        }
    }


    /**
     * Adds a latency measurement for a named operation.
     * <p>Equivalent to {@link #accumulateTimer(TimerName, double, int)} with 1 sample.
     *
     * @param timer        the timer object representing the name of the operation.
     * @param milliseconds time taken to complete the operation, in milliseconds.
     */
    public void accumulateTimer(final TimerName timer, final double milliseconds) {
        accumulateTimer(timer, milliseconds, 1);
    }

    /**
     * Adds a latency measurement for a named operation.
     *
     * @param timer        the timer object representing the name of the operation.
     * @param milliseconds time taken to complete the operation, in milliseconds.
     * @param samples      the number of samples.
     */
    public void accumulateTimer(final TimerName timer,
                                final double milliseconds,
                                final int samples) {
        if (timer == null) {
            throw new IllegalArgumentException("timer cannot be null");
        }
        // Negative times are rejected with an exception, while zero is allowed.
        if (milliseconds < 0) {
            throw new IllegalArgumentException("can't record negative time");
        }
        if (samples < 1) {
            throw new IllegalArgumentException("samples must be positive");
        }
        // Samples are handed to the timer as a count rather than split in a loop the way counters
        // are; the name suffix must stay the same as in addCounter.
        event.addTimer(timer.toString() + (debug ? ".debug" : ""), milliseconds, samples);
    }

    /**
     * Gets the actual value of the {@link MetricEvent} from within.
     *
     * @return value of {@link event}
     */
    MetricEvent get() {
        // Kept package-private so only the factory in this package can record the raw event.
        return event;
    }
}
