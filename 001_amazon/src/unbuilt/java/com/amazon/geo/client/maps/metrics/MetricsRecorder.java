package com.amazon.geo.client.maps.metrics;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.metrics.thirdparty.Priority;

/**
 * Interface for recording metric event
 */
public interface MetricsRecorder {
    /**
     * @param metricEvent Record metricEvent. Normal priority is assumed.
     */
    void record(ApplicationMetricEvent metricEvent);

    /**
     * @param metricEvent Record metricEvent.
     * @param priority The priority for recording the metric event.
     */
    void record(ApplicationMetricEvent metricEvent, Priority priority);
}
