/*
 * Declares a polygon already on the map, with getters and setters for outline points, holes,
 * colors, stroke width, z-index, geodesic and visible, plus an id and remove. Each hole is its own
 * list of points, and setHoles accepts any list type whose elements are point lists.
 */
package com.amazon.geo.mapsv2.model.internal;

import com.amazon.geo.mapsv2.internal.IObjectDelegate;

import java.util.List;

/**
 * A polygon on the map.
 */
public interface IPolygonDelegate extends IObjectDelegate {
    int getFillColor();

    List<List<ILatLngPrimitive>> getHoles();

    String getId();

    List<ILatLngPrimitive> getPoints();

    int getStrokeColor();

    float getStrokeWidth();

    float getZIndex();

    boolean isGeodesic();

    boolean isVisible();

    void remove();

    void setFillColor(int color);

    void setGeodesic(boolean geodesic);

    void setHoles(List<? extends List<ILatLngPrimitive>> holes);

    void setPoints(List<ILatLngPrimitive> points);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);
}
