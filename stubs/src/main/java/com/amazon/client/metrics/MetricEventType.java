// Stand-in for the client-metrics library's event types (outside code, not served by any registry).
package com.amazon.client.metrics;

/**
 * How an event is kept before upload.
 */
public enum MetricEventType {
    AGGREGATING
}
