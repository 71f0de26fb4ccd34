/*
 * Wraps one metric event so that callers record counters and timers by enum rather than by string
 * name. Each recorded value is renamed through the ApiMethod given at construction, with the debug
 * postfix added when the flag is set. KeyManagerMetricsFactory creates these wrappers and takes
 * the inner event back through get() to record it.
 */
package com.amazon.geo.keymanagement.metrics;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.geo.keymanagement.util.ArgsValidator;

import java.util.UUID;

/**
 * A wrapper around {@link com.amazon.client.metrics.MetricEvent} which uses
 * {@link KeyManagerMetrics.ApiMethod} to determine metric names.
 */
public class KeyManagerMetricEvent
{
    private final MetricEvent event;
    private final KeyManagerMetrics.ApiMethod method;
    private final boolean isDebug;

    KeyManagerMetricEvent(final MetricEvent event, final KeyManagerMetrics.ApiMethod method, final boolean isDebug)
    {
        ArgsValidator.checkNotNull(event, "event");
        ArgsValidator.checkNotNull(method, "method");

        // Every wrapped event gets its own request ID, which is a random UUID with its four
        // hyphens removed, leaving 32 hex characters.
        event.appendString("RequestID", generateRequestId());
        this.event = event;
        this.method = method;
        this.isDebug = isDebug;
    }

    MetricEvent get()
    {
        return event;
    }

    public void incrementCounter(final KeyManagerMetrics.Counter counter)
    {
        addCounter(counter, 1);
    }

    public void addCounter(final KeyManagerMetrics.Counter counter, final double v)
    {
        ArgsValidator.checkNotNull(counter);

        // For GetKeysV2 and CacheHit the name is GetKeysV2.CacheHit, or GetKeysV2.CacheHit.debug
        // in debug mode, while EXTERNAL passes the bare name CacheHit.
        event.addCounter(method.getMetricName(counter, isDebug), v);
    }

    public void accumulateTimer(final KeyManagerMetrics.Timer timer, final long milliseconds)
    {
        ArgsValidator.checkNotNull(timer, "timer");
        ArgsValidator.check(milliseconds >= 0, "elapsed time can't be negative");

        event.addTimer(method.getMetricName(timer, isDebug), milliseconds);
    }

    private static String generateRequestId()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
