package com.amazon.communication;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointEnvelope;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable envelope for {@link ErrorCodeWithDataPoints}
 * @see ErrorCodeWithDataPoints
 */
public class ErrorCodeWithDataPointsEnvelope implements Parcelable {
    private ErrorCodeWithDataPoints mErrorCodeWithDataPoints;

    public static final Creator<ErrorCodeWithDataPointsEnvelope> CREATOR =  new Creator<ErrorCodeWithDataPointsEnvelope>() {
        // Deserializer that creates the envelope from a parcel.
        @Override
        public ErrorCodeWithDataPointsEnvelope createFromParcel(final Parcel parcel) {
            // Fields must be read in the same order writeToParcel writes them: the code first,
            // then the list.
            int code = parcel.readInt();
            List<DataPointEnvelope> dpel = new ArrayList<DataPointEnvelope>();
            // The DataPointEnvelope class loader is passed so list elements of that type can be
            // rebuilt from the parcel.
            parcel.readList(dpel, DataPointEnvelope.class.getClassLoader());
            return new ErrorCodeWithDataPointsEnvelope(new ErrorCodeWithDataPoints(code, dpel));
        }

        @Override
        public ErrorCodeWithDataPointsEnvelope[] newArray(final int size) {
            return new ErrorCodeWithDataPointsEnvelope[size];
        }
    };

    /**
     * Constructs the Envelope to hold a {@link ErrorCodeWithDataPoints}
     * @param errorCodeWithDataPoints the object to wrap
     */
    public ErrorCodeWithDataPointsEnvelope(final ErrorCodeWithDataPoints errorCodeWithDataPoints) {
        this.mErrorCodeWithDataPoints = errorCodeWithDataPoints;
    }

    /**
     * Constructs the Envelope to hold an {@link ErrorCodeWithDataPoints} built from the given error code
     * and a List of {@link DataPoint}, which are converted to envelopes.
     * @param errorCode the error or info code
     * @param dataPointList the data points to be reported
     */
    public ErrorCodeWithDataPointsEnvelope(int errorCode, List<DataPoint> dataPointList) {
        this.mErrorCodeWithDataPoints = new ErrorCodeWithDataPoints(errorCode, DataPointEnvelope.convertToEnvelopes(dataPointList));
    }

    /**
     * Returns the held object. The mErrorCodeWithDataPoints member is set to null to discourage
     * another attempt to read from it.
     */
    public ErrorCodeWithDataPoints toErrorCodeWithDataPoints() {
        ErrorCodeWithDataPoints temp = mErrorCodeWithDataPoints;
        // After this call the envelope holds null, so a second call returns null and writeToParcel
        // would then throw a NullPointerException.
        this.mErrorCodeWithDataPoints = null;
        return temp;
    }

    /**
     * The envelope holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Both getters are called on the held object, so this must run before
        // toErrorCodeWithDataPoints clears it.
        dest.writeInt(mErrorCodeWithDataPoints.getCode());
        // A null list is written as a null marker; createFromParcel then yields an empty list, not
        // null.
        dest.writeList(mErrorCodeWithDataPoints.getDataPoints());
    }
}
