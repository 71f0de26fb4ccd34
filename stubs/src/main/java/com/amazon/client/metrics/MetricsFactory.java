// Stand-in for the client-metrics library's factory interface (outside code, not served by any registry).
package com.amazon.client.metrics;

/**
 * Creates metric events and records them.
 */
public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    MetricEvent createMetricEvent(String program, String source, MetricEventType eventType,
            boolean allowRunningTimers);

    MetricEvent createConcurrentMetricEvent(String program, String source);

    MetricEvent createConcurrentMetricEvent(String program, String source, MetricEventType eventType,
            boolean allowRunningTimers);

    void record(MetricEvent event);

    void record(MetricEvent event, Priority priority);
}
