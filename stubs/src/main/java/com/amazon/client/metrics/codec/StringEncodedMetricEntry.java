// Stand-in for the client-metrics library's text-encoded entry (outside code, not served by any registry).
package com.amazon.client.metrics.codec;

/**
 * A metric entry encoded as text; {@link #toString()} gives the text.
 */
public class StringEncodedMetricEntry implements EncodedMetricEntry {
    private final String mEncoded;

    public StringEncodedMetricEntry(String encoded) {
        mEncoded = encoded;
    }

    @Override
    public String toString() {
        return mEncoded;
    }
}
