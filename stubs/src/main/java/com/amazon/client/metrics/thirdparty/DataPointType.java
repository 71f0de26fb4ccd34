// Stand-in for the client-metrics library's data point types, third-party edition (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty;

/**
 * Kind of a data point: counter, timer, discrete value (string) or clickstream key.
 */
public enum DataPointType {
    CT, TI, DV, CK;

    /**
     * @param ordinal the position of the type, as sent to JavaScript
     * @return the type at that position
     */
    public static DataPointType fromInt(int ordinal) {
        return values()[ordinal];
    }
}
