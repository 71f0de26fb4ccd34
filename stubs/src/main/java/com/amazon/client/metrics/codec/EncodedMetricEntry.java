// Stand-in for the client-metrics library's encoded entry type (outside code, not served by any registry).
package com.amazon.client.metrics.codec;

/**
 * A metric entry in its encoded form.
 */
public interface EncodedMetricEntry {
}
