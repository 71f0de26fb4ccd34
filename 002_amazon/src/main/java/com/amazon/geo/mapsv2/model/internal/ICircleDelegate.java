/*
 * Declares a circle already on the map, with getters and setters for center, radius, fill and
 * stroke colors, stroke width, z-index and visibility, plus a read-only id and remove. Positions
 * are passed as ILatLngPrimitive.
 */
package com.amazon.geo.mapsv2.model.internal;

import com.amazon.geo.mapsv2.internal.IObjectDelegate;

/**
 * A circle on the map.
 */
public interface ICircleDelegate extends IObjectDelegate {
    ILatLngPrimitive getCenter();

    int getFillColor();

    String getId();

    double getRadius();

    int getStrokeColor();

    float getStrokeWidth();

    float getZIndex();

    boolean isVisible();

    void remove();

    void setCenter(ILatLngPrimitive center);

    void setFillColor(int color);

    void setRadius(double radius);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);
}
