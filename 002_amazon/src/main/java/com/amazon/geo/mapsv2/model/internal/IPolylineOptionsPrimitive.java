package com.amazon.geo.mapsv2.model.internal;

import java.util.List;

/**
 * Options for a new polyline; the engine may change the list it is given.
 */
public interface IPolylineOptionsPrimitive {
    /**
     * Primitives returns the same list, built once, on every call.
     */
    List<ILatLngPrimitive> getPoints();

    int getColor();

    float getWidth();

    float getZIndex();

    boolean isGeodesic();

    boolean isVisible();
}
