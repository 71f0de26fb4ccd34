// Stand-in for the client-metrics library's data point, third-party edition (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty;

/**
 * One named value of an event, with its sample count and type.
 */
public class DataPoint {
    private final String mName;
    private final String mValue;
    private final int mSamples;
    private final DataPointType mType;

    public DataPoint(String name, String value, int samples, DataPointType type) {
        mName = name;
        mValue = value;
        mSamples = samples;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public DataPointType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return mName + "=" + mValue + ";" + mType + ";" + mSamples;
    }
}
