// Stand-in for the client-metrics library's event implementation, third-party edition (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty.internal;

import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A metric event kept in memory until it is recorded; safe to use from any thread.
 * {@link #toString()} gives program, source and data points separated by tabs.
 */
public class BasicMetricEvent implements MetricEvent {
    private final String mProgram;
    private final String mSource;
    private final Map<String, DataPoint> mDataPoints = new LinkedHashMap<String, DataPoint>();

    public BasicMetricEvent(String program, String source) {
        mProgram = program;
        mSource = source;
    }

    @Override
    public String getProgram() {
        return mProgram;
    }

    @Override
    public String getSource() {
        return mSource;
    }

    @Override
    public void addCounter(String name, double value) {
        put(new DataPoint(name, String.valueOf(value), 1, DataPointType.CT));
    }

    @Override
    public void addTimer(String name, double value) {
        put(new DataPoint(name, String.valueOf(value), 1, DataPointType.TI));
    }

    @Override
    public void addString(String name, String value) {
        put(new DataPoint(name, value, 1, DataPointType.DV));
    }

    @Override
    public synchronized List<DataPoint> getAsDataPoints() {
        return new ArrayList<DataPoint>(mDataPoints.values());
    }

    protected synchronized void put(DataPoint dataPoint) {
        mDataPoints.put(dataPoint.getType() + dataPoint.getName(), dataPoint);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(mProgram).append('\t').append(mSource);
        for (DataPoint dataPoint : getAsDataPoints()) {
            text.append('\t').append(dataPoint);
        }
        return text.toString();
    }
}
