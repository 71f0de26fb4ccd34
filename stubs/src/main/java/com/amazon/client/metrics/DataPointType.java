// Stand-in for the client-metrics library's data point types (outside code, not served by any registry).
package com.amazon.client.metrics;

/**
 * Kind of a data point: counter, timer, discrete value (string) or clickstream key.
 */
public enum DataPointType {
    CT, TI, DV, CK
}
