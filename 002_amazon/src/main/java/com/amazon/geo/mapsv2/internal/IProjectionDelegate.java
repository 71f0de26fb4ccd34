package com.amazon.geo.mapsv2.internal;

import android.graphics.Point;

import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IVisibleRegionPrimitive;

/**
 * Converts between screen points and map positions for one camera.
 */
public interface IProjectionDelegate extends IObjectDelegate {
    /**
     * Points are in screen pixels; positions are engine primitives that Projection turns into
     * LatLng.
     */
    ILatLngPrimitive fromScreenLocation(Point point);

    IVisibleRegionPrimitive getVisibleRegion();

    Point toScreenLocation(ILatLngPrimitive location);
}
