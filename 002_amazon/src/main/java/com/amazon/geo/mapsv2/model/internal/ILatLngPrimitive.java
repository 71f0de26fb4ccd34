package com.amazon.geo.mapsv2.model.internal;

/**
 * A latitude and longitude in degrees; equal positions are equal objects.
 */
public interface ILatLngPrimitive {
    /**
     * Primitives rebuilds a LatLng from these two values alone.
     */
    double getLatitude();

    double getLongitude();
}
