package com.amazon.client.metrics.codec;

import com.amazon.client.metrics.MetricEntry;
import com.dp.framework.CodecException;

/**
 * An interface that defines the behavior of a codec for {@link MetricEntry}
 * instances. Implementations of this interface should be thread safe.
 *
 */
public interface MetricEntryCodec {
    /**
     * Encodes a single entry into an EncodedMetricEntry; failures surface as CodecException.
     */
    public EncodedMetricEntry encode(MetricEntry metricEntry) throws CodecException;
}
