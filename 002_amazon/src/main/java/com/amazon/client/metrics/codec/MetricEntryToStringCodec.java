package com.amazon.client.metrics.codec;

import com.amazon.client.metrics.MetricEntry;
import com.dp.framework.CodecException;

/**
 * Concrete {@link MetricEntryCodec} implementation that encodes
 * {@link MetricEntry} instances by calling their toString() methods, producing
 * {@link StringEncodedMetricEntry} instances.
 *
 */
public class MetricEntryToStringCodec implements MetricEntryCodec {

    @Override
    public EncodedMetricEntry encode(MetricEntry metricEntry) throws CodecException {
        // A null entry makes this throw NullPointerException, not CodecException.
        return new StringEncodedMetricEntry(metricEntry.toString());
    }

}
