package com.amazon.geo.client.renderer.location;

import com.amazon.geo.client.renderer.math.BoundingBox;

/**
 * Geographic implementation of {@link MapProjector}.
 */
public class GeographicProjector implements MapProjector {
    private final float mWorldSize;
    private final float mScaleFactor;
    private final double mEasting;
    private final double mNorthing;

    public GeographicProjector(float worldSize, float scaleFactor, double easting, double northing) {
        mWorldSize = worldSize;
        mScaleFactor = scaleFactor;
        mEasting = easting;
        mNorthing = northing;
    }

    @Override
    public double[] latLonTo3857World(double latitude, double longitude) {
        // Math.toRadians(RADIUS_OF_EARTH) equals RADIUS_OF_EARTH * PI / 180, so x is arc length in
        // meters along the equator; 180 degrees gives about 20037508 m.
        double x = Math.toRadians(RADIUS_OF_EARTH) * longitude;

        // Mercator y = R * ln(tan(45 + lat/2)) in degrees; latitude 0 gives tan(45) = 1 and y = 0,
        // while +/-90 gives infinity.
        double w = Math.toRadians(45 + latitude / 2);
        w = Math.log(Math.tan(w));
        double y = RADIUS_OF_EARTH * w;

        // Account for easting and northing.
        x -= mEasting;
        y -= mNorthing;

        // Now scale down by the scale factor
        x /= mScaleFactor;
        y /= mScaleFactor;

        return new double[]{x, y};
    }

    @Override
    public double[] latLonTo3857World(GeoPoint pt) {
        return latLonTo3857World(pt.getLatitude(), pt.getLongitude());
    }

    @Override
    public double latitudeTo3857World(double latitude) {
        double w = Math.toRadians(45 + latitude / 2);
        w = Math.log(Math.tan(w));
        double y = RADIUS_OF_EARTH * w;

        // Account for northing, and scale down by the scale factor
        return (y - mNorthing) / mScaleFactor;
    }

    @Override
    public double longitudeTo3857World(double longitude) {
        double x = Math.toRadians(RADIUS_OF_EARTH) * longitude;

        // Account for easting, and scale down by the scale factor
        return (x - mEasting) / mScaleFactor;
    }

    @Override
    public double[] world3857ToLatLong(double x, double y) {
        // Clamp to the world bounds.
        return uncheckedWorld3857ToLatLong(Math.min(Math.max(x, 0), mWorldSize),
                Math.min(Math.max(y, 0), mWorldSize));
    }

    @Override
    public double[] wrappedWorld3857ToLatLong(double x, double y) {
        // A zero world size would make the modulo below return NaN for every x.
        if (mWorldSize <= 0) {
            throw new IllegalStateException("The world cannot be 0 or smaller");
        }

        // Wrap the tile coordinates to >= 0 and <= mWorldSize.
        x = x % mWorldSize;
        if (x < 0) {
            x += mWorldSize;
        }

        // Keep values from the north or the south within the map bounds.
        if (y < 0) {
            y = 0;
        } else if (y > mWorldSize) {
            y = mWorldSize;
        }

        return uncheckedWorld3857ToLatLong(x, y);
    }

    @Override
    public BoundingBox createBoundingBox(GeoPoint topLeft, GeoPoint bottomRight) {
        double[] topLeftGlobalPixels = latLonTo3857World(topLeft.getLatitude(), topLeft.getLongitude());
        double[] bottomRightGlobalPixels =
                latLonTo3857World(bottomRight.getLatitude(), bottomRight.getLongitude());
        // The box takes left, right, bottom and top in that order, so the bottom-right y goes
        // before the top-left y.
        return new BoundingBox(topLeftGlobalPixels[0], bottomRightGlobalPixels[0], bottomRightGlobalPixels[1],
                topLeftGlobalPixels[1]);
    }

    @Override
    public double clipLongitude(double lon) {
        return Math.max(MIN_LONGITUDE, Math.min(MAX_LONGITUDE, lon));
    }

    @Override
    public double clipLatitude(double lat) {
        return Math.max(MIN_LATITUDE, Math.min(MAX_LATITUDE, lat));
    }

    @Override
    public boolean isWithinMap(double latitude, double longitude) {
        // calculates the latitude and longitude of the corner points of the world
        // and performs a boundary check with the provided latitude and longitude
        double[] minLatLong = world3857ToLatLong(0, 0);
        double[] maxLatLong = world3857ToLatLong(mWorldSize, mWorldSize);
        return latitude >= minLatLong[0] && latitude <= maxLatLong[0] && longitude >= minLatLong[1] &&
                longitude <= maxLatLong[1];
    }

    /**
     * Does no bounds check on x or y; callers clamp or wrap first.
     */
    private double[] uncheckedWorld3857ToLatLong(double x, double y) {
        // First scale with the scale factor.
        x *= mScaleFactor;
        y *= mScaleFactor;

        // Account for easting and northing
        x += mEasting;
        y += mNorthing;

        // Convert to degrees
        double lon = (x / RADIUS_OF_EARTH) * 180.0 / Math.PI;
        // Dividing by 2.003750834E07, the half-circumference of the equator in meters, and
        // multiplying by 180 gives degrees before the inverse Mercator.
        double lat = ((y) / 2.003750834E07) * 180.0;
        // Inverse Mercator: lat = 2 * atan(exp(y)) - PI / 2, then converted back to degrees.
        lat = 180.0 / Math.PI * (2.0 * Math.atan(Math.exp(lat * Math.PI / 180.0)) - Math.PI / 2.0);
        // Results are clipped to the valid latitude and longitude ranges before returning.
        double[] latlong = new double[]{clipLatitude(lat), clipLongitude(lon)};

        return latlong;
    }
}
