package com.amazon.geo.mapsv2.model.internal;

/**
 * The four corners of the part of the map on screen and the bounds around them.
 */
public interface IVisibleRegionPrimitive {
    ILatLngPrimitive getNearLeft();

    ILatLngPrimitive getNearRight();

    ILatLngPrimitive getFarLeft();

    ILatLngPrimitive getFarRight();

    /**
     * The implementation in Primitives wraps a new primitive on each call.
     */
    ILatLngBoundsPrimitive getLatLngBounds();
}
