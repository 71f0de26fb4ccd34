// Stand-in for the client-metrics library's factory interface, third-party edition (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty;

import com.amazon.client.metrics.thirdparty.clickstream.GenericClickStreamMetricEvent;

/**
 * Creates metric and clickstream events and records them.
 */
public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    MetricEvent createMetricEvent(String program, String source, MetricEventType eventType);

    MetricEvent createMetricEvent(String program, String source, MetricEventType eventType,
            boolean allowRunningTimers);

    MetricEvent createConcurrentMetricEvent(String program, String source);

    MetricEvent createConcurrentMetricEvent(String program, String source, MetricEventType eventType);

    MetricEvent createConcurrentMetricEvent(String program, String source, MetricEventType eventType,
            boolean allowRunningTimers);

    ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source);

    ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source,
            MetricEventType eventType);

    ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source,
            MetricEventType eventType, boolean allowRunningTimers);

    GenericClickStreamMetricEvent createClickStreamWeblabTrigger(String program, String source,
            String weblab, String weblabClientId);

    String getSessionID();

    void record(MetricEvent event);

    void record(MetricEvent event, Priority priority);

    void record(MetricEvent event, Priority priority, Channel channel);
}
