// Stand-in for the client-metrics library's batch of entries (outside code, not served by any registry).
package com.amazon.client.metrics;

/**
 * A batch of metric entries sent together.
 */
public class MetricBatch {
}
