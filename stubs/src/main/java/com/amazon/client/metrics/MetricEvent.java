// Stand-in for the client-metrics library's event interface (outside code, not served by any registry).
package com.amazon.client.metrics;

import java.util.List;

/**
 * Counters, timers and strings of one program and source, recorded together.
 */
public interface MetricEvent {
    String getSource();

    void addCounter(String name, double value);

    void incrementCounter(String name, double value);

    void addString(String name, String value);

    void appendString(String name, String value);

    void addTimer(String name, double value);

    void addTimer(String name, double value, int samples);

    void startTimer(String name);

    void stopTimer(String name);

    void addDataPoints(List<DataPoint> dataPoints) throws MetricsException;

    List<DataPoint> getAsDataPoints();
}
