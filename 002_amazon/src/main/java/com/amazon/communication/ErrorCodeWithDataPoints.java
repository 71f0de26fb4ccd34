package com.amazon.communication;

import com.amazon.client.metrics.DataPointEnvelope;

import java.util.List;

/**
 * Container for a list of {@link DataPointEnvelope} along with a specific library error code.
 */
public class ErrorCodeWithDataPoints {
    /**
     * Any int is kept as given; no range is checked here, and the same field carries error and
     * info codes alike.
     */
    private final int mCommunicationErrorCode;
    private final List<DataPointEnvelope> mDataPoints;

    /**
     * Constructs the ErrorCodeWithDataPoints to hold a specific code and a list of DataPointEnvelope
     * @param communicationErrorCode the error or info code
     * @param dataPoints A List of DataPointEnvelopes to be reported
     */
    public ErrorCodeWithDataPoints(int communicationErrorCode, List<DataPointEnvelope> dataPoints) {
        this.mCommunicationErrorCode = communicationErrorCode;
        // The list is stored by reference, so later changes by the caller show through
        // getDataPoints; null is accepted.
        this.mDataPoints = dataPoints;
    }

    /**
     * Return the error code associated with this object.
     */
    public int getCode() {
        return mCommunicationErrorCode;
    }

    /**
     * Returns the DataPointEnvelopes associated with this object.
     */
    public List<DataPointEnvelope> getDataPoints() {
        return mDataPoints;
    }
}
