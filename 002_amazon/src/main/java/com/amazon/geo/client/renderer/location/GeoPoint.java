/*
 * Holds one immutable latitude/longitude pair that is normalized when built from numbers or an
 * Android Location: latitude is clamped to [-90, 90] and longitude is wrapped into the range
 * (-180, 180]. Points travel between components as Parcels through CREATOR or as JSON through
 * JSON_CREATOR. Both forms write latitude, then longitude, and private constructors read them back
 * in that same order without renormalizing. Equality and hashing compare exact bit patterns of the
 * two doubles.
 */
package com.amazon.geo.client.renderer.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.geo.client.maps.util.Jsonable;
import com.amazon.geo.client.maps.util.MapsJsonGenerator;
import com.amazon.geo.client.maps.util.MapsJsonParser;
import com.amazon.geo.client.maps.util.MapsLog;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize
public class GeoPoint implements Parcelable, Jsonable {
    private static final String TAG = MapsLog.getTag(GeoPoint.class);

    public static final Parcelable.Creator<GeoPoint> CREATOR =
            new Parcelable.Creator<GeoPoint>() {

                @Override
                public GeoPoint createFromParcel(Parcel in) {
                    return new GeoPoint(in);
                }

                @Override
                public GeoPoint[] newArray(int size) {
                    return new GeoPoint[size];
                }

            };

    public static final Jsonable.Creator<GeoPoint> JSON_CREATOR = new Jsonable.Creator<GeoPoint>() {

        @Override
        public GeoPoint createFromJson(MapsJsonParser json) throws JsonParseException, IOException {
            return new GeoPoint(json);
        }

    };

    public static final double MINIMUM_LATITUDE = -90.0;
    public static final double MAXIMUM_LATITUDE = 90.0;
    public static final double MINIMUM_LONGITUDE = -180.0;
    public static final double MAXIMUM_LONGITUDE = 180.0;
    public static final double WORLD_LONGITUDE_SPAN = MAXIMUM_LONGITUDE - MINIMUM_LONGITUDE;

    private final double mLatitude;

    private final double mLongitude;

    /**
     * Out-of-range latitudes are clamped rather than wrapped, e.g. 95 becomes 90 and -100 becomes
     * -90.
     */
    public GeoPoint(double latitude, double longitude) {
        // setup the latitude
        if (latitude > MAXIMUM_LATITUDE) {
            mLatitude = MAXIMUM_LATITUDE;
        } else if (latitude < MINIMUM_LATITUDE) {
            mLatitude = MINIMUM_LATITUDE;
        } else {
            mLatitude = latitude;
        }

        // setup the longitude
        if (longitude == MINIMUM_LONGITUDE) {
            // Exactly -180 is stored as MINIMUM_LONGITUDE + WORLD_LONGITUDE_SPAN = 180, so inputs
            // of -180 and 180 give equal points.
            mLongitude = MINIMUM_LONGITUDE + WORLD_LONGITUDE_SPAN;
        } else {
            // Java's % keeps the sign of the dividend, so the remainder lies in (-360, 360) and
            // one shift by 360 brings it into range. For example, 190 becomes 190 - 360 = -170,
            // and -200 becomes -200 + 360 = 160.
            double normalizedLong = longitude % WORLD_LONGITUDE_SPAN;
            if (normalizedLong > MAXIMUM_LONGITUDE) {
                mLongitude = normalizedLong - WORLD_LONGITUDE_SPAN;
            } else if (normalizedLong < MINIMUM_LONGITUDE) {
                mLongitude = normalizedLong + WORLD_LONGITUDE_SPAN;
            } else {
                mLongitude = normalizedLong;
            }
        }
    }

    /**
     * @param location the device's current location
     */
    public GeoPoint(Location location) {
        // Delegates so a device fix gets the same clamping and wrapping as raw coordinates.
        this(location.getLatitude(), location.getLongitude());
    }

    /**
     * Get the latitude
     *
     * @return the latitude
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * Get the longitude
     *
     * @return the longitude
     */
    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Uses the same doubleToLongBits values as equals, so equal points always hash alike.
        temp = Double.doubleToLongBits(mLatitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLongitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof GeoPoint)) {
            return false;
        }
        GeoPoint other = (GeoPoint) obj;
        // Bitwise comparison makes 0.0 and -0.0 unequal but treats NaN as equal to NaN, unlike ==.
        if (Double.doubleToLongBits(mLatitude) != Double.doubleToLongBits(other.mLatitude)) {
            return false;
        }
        if (Double.doubleToLongBits(mLongitude) != Double.doubleToLongBits(other.mLongitude)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GeoPoint [latitude=" + mLatitude + ", longitude=" + mLongitude + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor below.
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }

    /**
     * Bypasses the public constructor's normalization, so the point holds exactly the values that
     * were written.
     */
    private GeoPoint(Parcel in) {
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
    }

    @Override
    public void toJson(MapsJsonGenerator json) throws JsonGenerationException,
            IOException {
        // The private JSON constructor reads these two numbers back in this order.
        json.writeNumberField("mLatitude", mLatitude);
        json.writeNumberField("mLongitude", mLongitude);
    }

    private GeoPoint(MapsJsonParser json) throws JsonParseException, IOException {
        // Reads two values in sequence: latitude first, then longitude, matching the order toJson
        // writes them.
        mLatitude = json.getDoubleValue(true);
        mLongitude = json.getDoubleValue(true);
    }
}
