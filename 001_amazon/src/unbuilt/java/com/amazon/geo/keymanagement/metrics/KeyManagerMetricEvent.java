package com.amazon.geo.keymanagement.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.geo.keymanagement.util.ArgsValidator;

import java.util.UUID;

/**
 * This class represents a metric event used by the {@link KeyManager} library.
 * Caller needs to call {@link KeyManagerMetricsFactory#record(KeyManagerMetricEvent)} to record the metric event.
 */
public class KeyManagerMetricEvent {

    private final MetricEvent event;
    private final KeyManagerMetrics.ApiMethod method;
    private final boolean isDebug;

    // Only KeyManagerMetricsFactory can create instance of this class
    KeyManagerMetricEvent(MetricEvent event, final KeyManagerMetrics.ApiMethod method, boolean isDebug) {
        ArgsValidator.checkNotNull(event, "event");
        ArgsValidator.checkNotNull(method, "method");

        // Each event gets its own random request ID, added before any counter or timer, so all
        // data points recorded on this event share one ID.
        event.appendString("RequestID", generateRequestId());

        this.event = event;
        this.method = method;
        this.isDebug = isDebug;
    }

    MetricEvent get() {
        return event;
    }

    /**
     * Increments the count of the supplied counter
     *
     * @param counter The counter to be incremented
     */
    public void incrementCounter(final KeyManagerMetrics.Counter counter) {
        addCounter(counter, 1.0);
    }

    /**
     * Adds the supplied count to the supplied counter
     *
     * @param counter The counter to increment
     * @param count The value to add to the current count value of the supplied counter
     */
    public void addCounter(final KeyManagerMetrics.Counter counter, double count) {
        ArgsValidator.checkNotNull(counter);

        // The metric name comes from the API method and the debug flag, so the same counter is
        // recorded under a different name per method and in debug builds.
        event.addCounter(method.getMetricName(counter, isDebug), count);
    }

    /**
     * Records a timer with the supplied name and elapsed time
     *
     * @param timer The name of the timer being recorded
     * @param elapsedTime The elapsed time to record
     */
    public void accumulateTimer(final KeyManagerMetrics.Timer timer, long elapsedTime) {
        ArgsValidator.checkNotNull(timer, "timer");
        // Zero is accepted; only negative durations are rejected.
        ArgsValidator.check(elapsedTime >= 0L, "elapsed time can't be negative");

        event.addTimer(method.getMetricName(timer, isDebug), elapsedTime);
    }

    private static String generateRequestId() {
        // A random UUID with its dashes removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
