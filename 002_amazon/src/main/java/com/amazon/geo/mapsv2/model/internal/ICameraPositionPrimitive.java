package com.amazon.geo.mapsv2.model.internal;

/**
 * Where the camera looks from; equal positions are equal objects.
 */
public interface ICameraPositionPrimitive {
    /**
     * A null target converts to a null LatLng in Primitives.
     */
    ILatLngPrimitive getTarget();

    float getZoom();

    float getTilt();

    float getBearing();
}
