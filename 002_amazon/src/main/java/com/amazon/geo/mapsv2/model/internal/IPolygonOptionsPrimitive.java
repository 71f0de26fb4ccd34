package com.amazon.geo.mapsv2.model.internal;

import java.util.List;

/**
 * Options for a new polygon; the engine may change the lists it is given.
 */
public interface IPolygonOptionsPrimitive {
    /**
     * Primitives returns the same lists on every call, so changes the engine makes stay in them.
     */
    List<List<ILatLngPrimitive>> getHoles();

    List<ILatLngPrimitive> getPoints();

    int getFillColor();

    int getStrokeColor();

    float getStrokeWidth();

    float getZIndex();

    boolean isGeodesic();

    boolean isVisible();
}
