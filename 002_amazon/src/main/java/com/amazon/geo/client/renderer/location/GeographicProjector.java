package com.amazon.geo.client.renderer.location;

import com.amazon.geo.client.renderer.math.BoundingBox;

/**
 * Provide Mercator projector functionality.
 *
 */
public class GeographicProjector implements MapProjector {

    /** Meters per degree of longitude at the equator. */
    private static final double METERS_PER_DEGREE_LONGITUDE = 111319.49079327358;

    /** Half the circumference of the projected world in meters. */
    private static final double PROJECTION_3857_PI_TIMES_R = 2.003750834E07;

    private final float mWorldSize;
    private final float mScaleFactor;
    private final double mEasting;
    private final double mNorthing;

    public GeographicProjector(final float worldSize, final float scaleFactor,
            final double easting, final double northing) {
        mWorldSize = worldSize;
        mScaleFactor = scaleFactor;
        mEasting = easting;
        mNorthing = northing;
    }

    /**
     * EPSG:3857
     *
     * @param latitude in degrees
     * @param longitude in degrees
     * @return the target coordinate
     */
    @Override
    public double[] latLonTo3857World(final double latitude, final double longitude) {
        // Both eastings and northings are in meters; the Mercator northing grows without limit as
        // latitude nears +/-90.
        final double w = METERS_PER_DEGREE_LONGITUDE * longitude;
        final double n = MapProjector.RADIUS_OF_EARTH
                * Math.log(Math.tan((Math.PI / 180.0) * (45.0 + latitude / 2.0)));

        // World units are mScaleFactor meters relative to the easting and northing origin, e.g.
        // with a scale factor of 10, 1000 m east of the origin gives x = 100.
        final double x = (w - mEasting) / mScaleFactor;
        final double y = (n - mNorthing) / mScaleFactor;
        return new double[]{x, y};
    }

    @Override
    public double[] latLonTo3857World(final GeoPoint pt) {
        return latLonTo3857World(pt.getLatitude(), pt.getLongitude());
    }

    /**
     * EPSG:3857
     *
     * @param x world x coordinate
     * @param y world y coordinate
     * @return the equivalent latitude and longitude in degrees
     */
    @Override
    public double[] world3857ToLatLong(final double x, final double y) {
        // Inputs are clamped to [0, mWorldSize] on both axes, so points off the map snap to its
        // edge.
        final double checkedX = Math.min(Math.max(x, 0.0), mWorldSize);
        final double checkedY = Math.min(Math.max(y, 0.0), mWorldSize);
        return uncheckedWorld3857ToLatLong(checkedX, checkedY);
    }

    @Override
    public double[] wrappedWorld3857ToLatLong(final double x, final double y) {
        // The world size must be positive, since the remainder below would otherwise be NaN or
        // meaningless.
        if (mWorldSize <= 0) {
            throw new IllegalStateException("The world cannot be 0 or smaller");
        }

        // Adds the world size back for negative values so x ends in [0, mWorldSize); for example
        // with size 100, -30 becomes 70.
        double wrappedX = x % mWorldSize;
        if (wrappedX < 0) {
            wrappedX += mWorldSize;
        }

        double checkedY = y;
        if (checkedY < 0) {
            checkedY = 0;
        }
        if (checkedY > mWorldSize) {
            checkedY = mWorldSize;
        }

        return uncheckedWorld3857ToLatLong(wrappedX, checkedY);
    }

    /**
     * {@link MapProjector#createBoundingBox(GeoPoint, GeoPoint)}
     */
    @Override
    public BoundingBox createBoundingBox(final GeoPoint topLeft, final GeoPoint bottomRight) {
        final double[] topLeftEN = latLonTo3857World(topLeft.getLatitude(), topLeft.getLongitude());
        final double[] bottomRightEN = latLonTo3857World(bottomRight.getLatitude(),
                bottomRight.getLongitude());
        // The y arguments are bottom-right first, then top-left, so the box gets its lower then
        // upper northing.
        return new BoundingBox(topLeftEN[0], bottomRightEN[0], bottomRightEN[1], topLeftEN[1]);
    }

    /**
     * {@link MapProjector#clipLongitude(double)}
     */
    @Override
    public double clipLongitude(final double longitude) {
        // starting longitude
        double clippedLong = Math.max(MapProjector.MIN_LONGITUDE, longitude);

        // ending longitude
        clippedLong = Math.min(MapProjector.MAX_LONGITUDE, clippedLong);

        return clippedLong;
    }

    /**
     * {@link MapProjector#clipLatitude(double)}
     */
    @Override
    public double clipLatitude(final double latitude) {
        // south latitude
        double clippedLatitude = Math.max(MapProjector.MIN_LATITUDE, latitude);

        // north latitude
        clippedLatitude = Math.min(MapProjector.MAX_LATITUDE, clippedLatitude);

        return clippedLatitude;
    }

    /**
     * {@link MapProjector#isWithinMap(double, double)}
     */
    @Override
    public boolean isWithinMap(final double latitude, final double longitude) {
        // The map extent is recomputed on every call from the corners (0,0) and (mWorldSize,
        // mWorldSize).
        final double[] minLatLong = world3857ToLatLong(0, 0);
        final double[] maxLatLong = world3857ToLatLong(mWorldSize, mWorldSize);
        return ((latitude >= minLatLong[0]) && (latitude <= maxLatLong[0])
                && (longitude >= minLatLong[1]) && (longitude <= maxLatLong[1]));
    }

    private double[] uncheckedWorld3857ToLatLong(final double x, final double y) {
        // Applies mScaleFactor, the same factor used by the forward conversion, so the two invert
        // each other.
        final double scaledX = x * mScaleFactor;
        final double scaledY = y * mScaleFactor;

        final double eastings = scaledX + mEasting;
        final double northings = scaledY + mNorthing;

        final double lon = eastings / MapProjector.RADIUS_OF_EARTH * 180.0 / Math.PI;
        // Turns northing into a pseudo-degree value before the inverse Mercator formula lat =
        // 2*atan(exp(y)) - pi/2.
        final double lat = northings / PROJECTION_3857_PI_TIMES_R * 180.0;
        // use projection to find lat
        final double latitude = (180.0 / Math.PI)
                * (2.0 * Math.atan(Math.exp(Math.PI * lat / 180.0))
                - (Math.PI / 2.0));
        final double[] latlong = new double[2];
        latlong[0] = clipLatitude(latitude);
        latlong[1] = clipLongitude(lon);
        return latlong;
    }
}
