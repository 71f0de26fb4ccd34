/*
 * Read-only values for a new circle; Primitives converts the center once and reads the rest live.
 */
package com.amazon.geo.mapsv2.model.internal;

/**
 * Options for a new circle.
 */
public interface ICircleOptionsPrimitive {
    ILatLngPrimitive getCenter();

    int getFillColor();

    int getStrokeColor();

    double getRadius();

    float getStrokeWidth();

    float getZIndex();

    boolean isVisible();
}
