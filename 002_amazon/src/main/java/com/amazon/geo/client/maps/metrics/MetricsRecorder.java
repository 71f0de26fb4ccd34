package com.amazon.geo.client.maps.metrics;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.metrics.Priority;

/**
 * Records application metric events.
 */
public interface MetricsRecorder {

    /**
     * Records the provided metric event.
     */
    public void record(ApplicationMetricEvent event);

    /**
     * Records the provided metric event with the given priority.
     */
    public void record(ApplicationMetricEvent event, Priority pri);
}
