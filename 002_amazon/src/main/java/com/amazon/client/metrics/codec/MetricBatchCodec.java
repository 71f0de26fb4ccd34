package com.amazon.client.metrics.codec;

import com.amazon.client.metrics.MetricBatch;
import com.dp.framework.CodecException;

/**
 * An interface that defines the behavior of a codec for {@link MetricBatch}
 * instances. Implementations of this interface should be thread safe.
 */
public interface MetricBatchCodec {
    /**
     * Turns a whole batch into one byte array; failure to encode is reported as a CodecException.
     */
    byte[] encode(MetricBatch metricBatch) throws CodecException;;
}
