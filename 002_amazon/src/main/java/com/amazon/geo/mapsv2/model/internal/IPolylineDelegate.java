/*
 * Declares a polyline already on the map, with getters and setters for its point list, color,
 * width, z-index and its geodesic and visible flags, plus an id and remove.
 */
package com.amazon.geo.mapsv2.model.internal;

import com.amazon.geo.mapsv2.internal.IObjectDelegate;

import java.util.List;

/**
 * A polyline on the map.
 */
public interface IPolylineDelegate extends IObjectDelegate {
    int getColor();

    String getId();

    List<ILatLngPrimitive> getPoints();

    float getWidth();

    float getZIndex();

    boolean isGeodesic();

    boolean isVisible();

    void remove();

    void setColor(int color);

    void setGeodesic(boolean geodesic);

    void setPoints(List<ILatLngPrimitive> points);

    void setVisible(boolean visible);

    void setWidth(float width);

    void setZIndex(float zIndex);
}
