// Stand-in for the client-metrics library's configuration exception (outside code, not served by any registry).
package com.amazon.client.metrics.configuration;

/**
 * Thrown when a metrics configuration value is not valid.
 */
public class MetricsConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public MetricsConfigurationException(String message) {
        super(message);
    }
}
