/*
 * Read-only values for a new marker. Each anchor is split into separate u and v getters, and the
 * icon arrives as the descriptor's delegate.
 */
package com.amazon.geo.mapsv2.model.internal;

/**
 * Options for a new marker.
 */
public interface IMarkerOptionsPrimitive {
    float getAlpha();

    float getAnchorU();

    float getAnchorV();

    float getInfoWindowAnchorU();

    float getInfoWindowAnchorV();

    float getRotation();

    boolean isDraggable();

    boolean isFlat();

    boolean isVisible();

    IBitmapDescriptorDelegate getIcon();

    ILatLngPrimitive getPosition();

    String getSnippet();

    String getTitle();
}
