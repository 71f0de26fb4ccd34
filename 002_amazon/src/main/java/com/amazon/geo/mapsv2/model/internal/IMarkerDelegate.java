/*
 * Declares a marker already on the map, with getters and setters for position, alpha, rotation,
 * title, snippet, draggable, flat and visible. It has setters for the icon and for two anchors,
 * each given as a u and v pair, and calls to show, hide or query its info window and to remove the
 * marker.
 */
package com.amazon.geo.mapsv2.model.internal;

import com.amazon.geo.mapsv2.internal.IObjectDelegate;

/**
 * A marker on the map.
 */
public interface IMarkerDelegate extends IObjectDelegate {
    float getAlpha();

    String getId();

    ILatLngPrimitive getPosition();

    float getRotation();

    String getSnippet();

    String getTitle();

    void hideInfoWindow();

    boolean isDraggable();

    boolean isFlat();

    boolean isInfoWindowShown();

    boolean isVisible();

    void remove();

    void setAlpha(float alpha);

    void setAnchor(float u, float v);

    void setDraggable(boolean draggable);

    void setFlat(boolean flat);

    void setIcon(IBitmapDescriptorDelegate icon);

    void setInfoWindowAnchor(float u, float v);

    void setPosition(ILatLngPrimitive position);

    void setRotation(float rotation);

    void setSnippet(String snippet);

    void setTitle(String title);

    void setVisible(boolean visible);

    void showInfoWindow();
}
