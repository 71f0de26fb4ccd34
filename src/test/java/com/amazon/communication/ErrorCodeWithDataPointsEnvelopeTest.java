/*
 * Checks that an ErrorCodeWithDataPointsEnvelope keeps its error code and its data points, in
 * order, through a Parcel round trip, and that it can be put into an Intent as an extra. The
 * envelope read back is turned into ErrorCodeWithDataPoints, whose points come back as envelopes
 * and are converted to DataPoint for comparison.
 */
package com.amazon.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Parcel;

import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointEnvelope;
import com.amazon.client.metrics.DataPointType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeWithDataPointsEnvelopeTest {

    @Test
    public void errorCodeAndDataPointsCrossAParcelAndFitInAnIntent() {
        ErrorCodeWithDataPointsEnvelope envelope = new ErrorCodeWithDataPointsEnvelope(42, Arrays.asList(
                new DataPoint("retries", "3.0", 1, DataPointType.CT),
                new DataPoint("endpoint", "keys", 1, DataPointType.DV)));
        Intent intent = new Intent("report").putExtra("error", envelope);
        // With the envelope as an extra, the Intent reports no file descriptors.
        assertFalse(intent.hasFileDescriptors());

        Parcel parcel = Parcel.obtain();
        envelope.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts at the first byte written.
        parcel.setDataPosition(0);
        ErrorCodeWithDataPoints read =
                ErrorCodeWithDataPointsEnvelope.CREATOR.createFromParcel(parcel).toErrorCodeWithDataPoints();
        parcel.recycle();

        assertEquals(42, read.getCode());
        List<DataPoint> points = DataPointEnvelope.convertFromEnvelopes(read.getDataPoints());
        // The text reads name=value, then the type, then the numeric constructor argument, so
        // ("retries", "3.0", 1, CT) gives "retries=3.0;CT;1". The second point being second shows
        // that order is kept.
        assertEquals("retries=3.0;CT;1", points.get(0).toString());
        assertEquals("endpoint=keys;DV;1", points.get(1).toString());
    }
}
