// Stand-in for the client-metrics library's event interface, third-party edition (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty;

import java.util.List;

/**
 * Counters, timers and strings of one program and source, recorded together.
 */
public interface MetricEvent {
    String getProgram();

    String getSource();

    void addCounter(String name, double value);

    void addTimer(String name, double value);

    void addString(String name, String value);

    List<DataPoint> getAsDataPoints();
}
