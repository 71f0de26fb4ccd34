package com.amazon.geo.client.maps.metrics;

/**
 * Name of metrics.
 */
public interface MetricName {
}
