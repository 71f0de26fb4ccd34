package com.amazon.geo.client.renderer.location;

import com.amazon.geo.client.renderer.math.BoundingBox;

/**
 * Responsible for conversions between different coordinate systems.
 */
public interface MapProjector {
    /**
     * These limits are the whole globe, wider than the Mercator range where y tends to infinity
     * near the poles.
     */
    double MAX_LATITUDE = 90.0; // North pole.
    double MIN_LATITUDE = -90.0; // South pole.
    double MAX_LONGITUDE = 180.0;
    double MIN_LONGITUDE = -180.0;
    // Equatorial radius (meter)
    double RADIUS_OF_EARTH = 6378137;

    /**
     * Converts world (lat, long) coordinates to 3857-world coordinates.
     * 
     * @param latitude The latitude.
     * @param longitude The longitude.
     * @return 3857-world coordinates.
     */
    double[] latLonTo3857World(double latitude, double longitude);

    /**
     * Converts world (lat, long) coordinates to 3857-world coordinates.
     * 
     * @param pt (lat, lon) as {@link GeoPoint}
     * @return 3857-world coordinates.
     */
    double[] latLonTo3857World(GeoPoint pt);

    /**
     * Converts the latitude to global pixels
     *
     * @param latitude latitude (deg)
     * @return equivalent value in pixels
     */
    double latitudeTo3857World(double latitude);

    /**
     * Converts the longitude to global pixels
     *
     * @param longitude longitude (deg)
     * @return equivalent value in pixels
     */
    double longitudeTo3857World(double longitude);

    /**
     * Converts 3857-world coordinates to world (lat, long) coordinates.
     * 
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @return lat/long as double[], index 0 contains lat and index 1 contains long.
     */
    double[] world3857ToLatLong(double x, double y);

    /**
     * Converts 3857-world coordinates to world (lat, long) coordinates, wrapping x around the world.
     *
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @return lat/long as double[], index 0 contains lat and index 1 contains long.
     */
    double[] wrappedWorld3857ToLatLong(double x, double y);

    /**
     * Creates a bounding box.
     */
    BoundingBox createBoundingBox(GeoPoint topLeft, GeoPoint bottomRight);

    /**
     * Clamps a longitude into [MIN_LONGITUDE, MAX_LONGITUDE] without wrapping, so 190 becomes 180.
     */
    double clipLongitude(double lon);

    /**
     * Clamps a latitude into [MIN_LATITUDE, MAX_LATITUDE].
     */
    double clipLatitude(double lat);

    /**
     * Checks whether the provided latitude and longitude are within the map bounds
     *
     * @param latitude The latitude of the provided point.
     * @param longitude The longitude of the provided point.
     * @return True if the provided geographic point lies within the map bounds.
     */
    boolean isWithinMap(double latitude, double longitude);
}
