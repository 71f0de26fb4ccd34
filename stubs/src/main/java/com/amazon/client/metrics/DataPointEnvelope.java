// Stand-in for the client-metrics library's parcelable data point (outside code, not served by any registry).
package com.amazon.client.metrics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a {@link DataPoint} across processes.
 */
public class DataPointEnvelope implements Parcelable {
    public static final Creator<DataPointEnvelope> CREATOR = new Creator<DataPointEnvelope>() {
        @Override
        public DataPointEnvelope createFromParcel(Parcel in) {
            return new DataPointEnvelope(new DataPoint(in.readString(), in.readString(), in.readInt(),
                    DataPointType.valueOf(in.readString())));
        }

        @Override
        public DataPointEnvelope[] newArray(int size) {
            return new DataPointEnvelope[size];
        }
    };

    private final DataPoint mDataPoint;

    public DataPointEnvelope(DataPoint dataPoint) {
        mDataPoint = dataPoint;
    }

    public static List<DataPointEnvelope> convertToEnvelopes(List<DataPoint> dataPoints) {
        List<DataPointEnvelope> envelopes = new ArrayList<DataPointEnvelope>();
        for (DataPoint dataPoint : dataPoints) {
            envelopes.add(new DataPointEnvelope(dataPoint));
        }
        return envelopes;
    }

    public static List<DataPoint> convertFromEnvelopes(List<DataPointEnvelope> envelopes) {
        List<DataPoint> dataPoints = new ArrayList<DataPoint>();
        for (DataPointEnvelope envelope : envelopes) {
            dataPoints.add(envelope.mDataPoint);
        }
        return dataPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDataPoint.getName());
        dest.writeString(mDataPoint.getValue());
        dest.writeInt(mDataPoint.getSamples());
        dest.writeString(mDataPoint.getType().name());
    }
}
