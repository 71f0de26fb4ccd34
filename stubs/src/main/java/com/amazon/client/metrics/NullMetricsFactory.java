// Stand-in for the client-metrics library's no-op factory (outside code, not served by any registry).
package com.amazon.client.metrics;

/**
 * Creates events and drops them when recorded.
 */
public class NullMetricsFactory implements MetricsFactory {
    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source, MetricEventType eventType,
            boolean allowRunningTimers) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source,
            MetricEventType eventType, boolean allowRunningTimers) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public void record(MetricEvent event) {
    }

    @Override
    public void record(MetricEvent event, Priority priority) {
    }
}
