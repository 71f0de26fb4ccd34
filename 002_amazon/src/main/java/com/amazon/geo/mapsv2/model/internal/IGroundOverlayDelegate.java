/*
 * Declares an image overlay already on the map, with getters for bearing, bounds, size, position,
 * transparency and z-index, and setters for most of them. It also has an image setter that takes a
 * descriptor delegate, and remove. Size can be set by width alone or by width and height.
 */
package com.amazon.geo.mapsv2.model.internal;

import com.amazon.geo.mapsv2.internal.IObjectDelegate;

/**
 * An image laid on the map.
 */
public interface IGroundOverlayDelegate extends IObjectDelegate {
    float getBearing();

    ILatLngBoundsPrimitive getBounds();

    float getHeight();

    String getId();

    ILatLngPrimitive getPosition();

    float getTransparency();

    float getWidth();

    float getZIndex();

    boolean isVisible();

    void remove();

    void setBearing(float bearing);

    void setDimensions(float width);

    void setDimensions(float width, float height);

    void setImage(IBitmapDescriptorDelegate image);

    void setPosition(ILatLngPrimitive position);

    void setPositionFromBounds(ILatLngBoundsPrimitive bounds);

    void setTransparency(float transparency);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);
}
