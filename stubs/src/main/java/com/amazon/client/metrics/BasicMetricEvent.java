// Stand-in for the client-metrics library's event implementation (outside code, not served by any registry).
package com.amazon.client.metrics;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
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
    private final Map<String, Long> mStartedTimers = new HashMap<String, Long>();

    public BasicMetricEvent(String program, String source) {
        mProgram = program;
        mSource = source;
    }

    @Override
    public String getSource() {
        return mSource;
    }

    @Override
    public synchronized void addCounter(String name, double value) {
        add(name, value, 1, DataPointType.CT);
    }

    @Override
    public synchronized void incrementCounter(String name, double value) {
        add(name, value, 1, DataPointType.CT);
    }

    @Override
    public synchronized void addString(String name, String value) {
        put(new DataPoint(name, value, 1, DataPointType.DV));
    }

    @Override
    public synchronized void appendString(String name, String value) {
        DataPoint old = mDataPoints.get(DataPointType.DV + name);
        addString(name, old == null ? value : old.getValue() + "," + value);
    }

    @Override
    public void addTimer(String name, double value) {
        addTimer(name, value, 1);
    }

    @Override
    public synchronized void addTimer(String name, double value, int samples) {
        add(name, value, samples, DataPointType.TI);
    }

    @Override
    public synchronized void startTimer(String name) {
        mStartedTimers.put(name, SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized void stopTimer(String name) {
        Long started = mStartedTimers.remove(name);
        if (started != null) {
            addTimer(name, SystemClock.elapsedRealtime() - started);
        }
    }

    @Override
    public synchronized void addDataPoints(List<DataPoint> dataPoints) throws MetricsException {
        for (DataPoint dataPoint : dataPoints) {
            if (dataPoint.getName() == null || dataPoint.getName().isEmpty()
                    || dataPoint.getValue() == null || dataPoint.getType() == null) {
                throw new MetricsException("Incomplete data point " + dataPoint);
            }
            if (dataPoint.getType() == DataPointType.CT || dataPoint.getType() == DataPointType.TI) {
                try {
                    Double.parseDouble(dataPoint.getValue());
                } catch (NumberFormatException e) {
                    throw new MetricsException("Not a number: " + dataPoint);
                }
            }
        }
        for (DataPoint dataPoint : dataPoints) {
            put(dataPoint);
        }
    }

    @Override
    public synchronized List<DataPoint> getAsDataPoints() {
        return new ArrayList<DataPoint>(mDataPoints.values());
    }

    /** Counters and timers accumulate: the values and the samples of one name add up. */
    private void add(String name, double value, int samples, DataPointType type) {
        DataPoint old = mDataPoints.get(type + name);
        if (old != null) {
            value += Double.parseDouble(old.getValue());
            samples += old.getSamples();
        }
        put(new DataPoint(name, String.valueOf(value), samples, type));
    }

    private void put(DataPoint dataPoint) {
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
