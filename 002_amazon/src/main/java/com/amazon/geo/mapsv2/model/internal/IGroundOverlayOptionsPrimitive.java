/*
 * Read-only values for a new ground overlay. Both a location and bounds are declared, and the view
 * in Primitives returns null for whichever one the options leave null.
 */
package com.amazon.geo.mapsv2.model.internal;

/**
 * Options for a new ground overlay.
 */
public interface IGroundOverlayOptionsPrimitive {
    float getBearing();

    ILatLngBoundsPrimitive getBounds();

    float getHeight();

    IBitmapDescriptorDelegate getImage();

    ILatLngPrimitive getLocation();

    float getTransparency();

    float getWidth();

    float getZIndex();

    boolean isVisible();
}
