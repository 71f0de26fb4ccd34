package com.amazon.geo.client.renderer.location;

import com.amazon.geo.client.renderer.math.BoundingBox;

public interface MapProjector {

    /*
     * Equatorial radius of the Earth
     */
    double RADIUS_OF_EARTH = 6378137;

    /*
     * The maximum latitude in degrees
     */
    double MAX_LATITUDE = 90;

    /*
     * The minimum latitude in degrees
     */
    double MIN_LATITUDE = -90;

    /*
     * The maximum longitude in degrees
     */
    double MAX_LONGITUDE = 180;

    /*
     * The minimum longitude in degrees
     */
    double MIN_LONGITUDE = -180;

    /**
     * EPSG:3857
     * 
     * @param latitude in degrees
     * @param longitude in degrees
     * @return the target world coordinate
     */
    double[] latLonTo3857World(double latitude, double longitude);

    /**
     * Same as the latitude and longitude form, taking both values from the point.
     */
    double[] latLonTo3857World(GeoPoint pt);

    /**
     * EPSG:3857
     * 
     * @param x world coordinates
     * @param y world coordinates
     * @return the equivalent latitude and longitude in degrees
     */
    double[] world3857ToLatLong(double x, double y);

    /**
     * EPSG:3857
     * 
     * This method wraps the x!
     * 
     * @param x world coordinates
     * @param y world coordinates
     * @return the equivalent latitude and longitude in degrees
     */
    double[] wrappedWorld3857ToLatLong(double x, double y);

    /**
     * Convenience method
     * 
     * @param northwest corner GPS
     * @param southeast corner GPS
     * @return the bounding box
     */
    BoundingBox createBoundingBox(GeoPoint northwest, GeoPoint southeast);

    /**
     * Clips the longitude to max of +180 and min of -180 degrees
     * 
     * @param longitude the longitude or unknown value
     * @return 180 degrees if the value is greater than 180 degrees or -180 if
     *         lower else the value
     */
    double clipLongitude(double longitude);

    /**
     * 
     * Clips the latitude to max of +90 and min of -90 degrees
     * 
     * @param latitude the latitude
     * @return 90 degrees if the value is greater than 90 degrees or -90 if
     *         lower else the value
     */
    double clipLatitude(double latitude);

    /**
     * Checks if the latitude and longitude are within the world map
     * 
     * @param latitude the latitudinal value
     * @param longitude the longitudinal value
     * @return if the latitude and longitude values are within the world map
     */
    boolean isWithinMap(double latitude, double longitude);
}
