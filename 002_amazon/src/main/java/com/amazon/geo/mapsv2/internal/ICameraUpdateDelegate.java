/*
 * Describes one camera change as a set of optional fields, boxed so that null can mark the ones
 * that kind of update does not use; the map's moveCamera and animateCamera overloads take this
 * type.
 */
package com.amazon.geo.mapsv2.internal;

import android.graphics.Point;

import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

/**
 * One camera change; the getters that do not apply to it return null.
 */
public interface ICameraUpdateDelegate extends IObjectDelegate {
    ICameraPositionPrimitive getNewPosition();

    ILatLngPrimitive getNewLatLng();

    ILatLngBoundsPrimitive getNewLatLngBounds();

    Integer getPadding();

    Integer getWidth();

    Integer getHeight();

    Float getNewZoom();

    Float getScrollByX();

    Float getScrollByY();

    Float getZoomBy();

    Point getFocusPoint();

    Boolean getZoomIn();

    Boolean getZoomOut();
}
