// Stand-in for the client-metrics library's checked exception, third-party edition (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty;

/**
 * Thrown when a data point cannot join an event.
 */
public class MetricsException extends Exception {
    private static final long serialVersionUID = 1L;

    public MetricsException(String message) {
        super(message);
    }
}
