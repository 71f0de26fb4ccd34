// Stand-in for the client-metrics library's stored entry (outside code, not served by any registry).
package com.amazon.client.metrics;

import java.util.List;

/**
 * A recorded event as it is stored before upload.
 */
public class MetricEntry {
    private final String mProgram;
    private final String mSource;
    private final long mTimestamp;
    private final List<DataPoint> mDataPoints;

    public MetricEntry(String program, String source, long timestamp, List<DataPoint> dataPoints) {
        mProgram = program;
        mSource = source;
        mTimestamp = timestamp;
        mDataPoints = dataPoints;
    }

    public String getProgram() {
        return mProgram;
    }

    public String getSource() {
        return mSource;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public List<DataPoint> getDataPoints() {
        return mDataPoints;
    }

    @Override
    public String toString() {
        return "MetricEntry[program=" + mProgram + ", source=" + mSource + ", timestamp=" + mTimestamp
                + ", dataPoints=" + mDataPoints + "]";
    }
}
