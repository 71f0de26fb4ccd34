package com.amazon.nowlogger;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;

/**
 * Creates the app's metric and clickstream events and records them through the device's metrics
 * service.
 */
public class DCMManager {

    private final MetricsFactory mMetricsFactory;

    public DCMManager(Context context) {
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
    }

    public MetricEvent createMetricEvent(String program, String source) {
        return mMetricsFactory.createMetricEvent(program, source);
    }

    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source) {
        return mMetricsFactory.createClickStreamMetricEvent(program, source);
    }

    public void record(MetricEvent metricEvent) {
        mMetricsFactory.record(metricEvent);
    }

    public void recordClickstreamEvent(ClickStreamMetricsEvent clickStreamMetricsEvent) {
        mMetricsFactory.record(clickStreamMetricsEvent);
    }
}
