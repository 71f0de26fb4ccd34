/*
 * Wraps a polyline delegate in the public model type, forwarding every call and keeping no state
 * besides the delegate. Points are converted with Primitives.createLatLngs on read and
 * Primitives.createPrimitives on write, so callers deal in LatLng lists.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.model.internal.IPolylineDelegate;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

import java.util.List;

/**
 * A polyline on the map.
 */
public final class Polyline {
    private final IPolylineDelegate mDelegate;

    /**
     * Gives the delegate this wrapper before any other call; a null delegate fails here with a
     * NullPointerException.
     */
    public Polyline(final IPolylineDelegate delegate) {
        mDelegate = delegate;
        mDelegate.setWrapper(this);
    }

    public int getColor() {
        return mDelegate.getColor();
    }

    public String getId() {
        return mDelegate.getId();
    }

    public List<LatLng> getPoints() {
        return Primitives.createLatLngs(mDelegate.getPoints());
    }

    public float getWidth() {
        return mDelegate.getWidth();
    }

    public float getZIndex() {
        return mDelegate.getZIndex();
    }

    public boolean isGeodesic() {
        return mDelegate.isGeodesic();
    }

    public boolean isVisible() {
        return mDelegate.isVisible();
    }

    public void remove() {
        mDelegate.remove();
    }

    public void setColor(final int color) {
        mDelegate.setColor(color);
    }

    public void setGeodesic(final boolean geodesic) {
        mDelegate.setGeodesic(geodesic);
    }

    /**
     * Replaces the whole point list; there is no call to add a single point, so callers set a new
     * list.
     */
    public void setPoints(final List<LatLng> points) {
        mDelegate.setPoints(Primitives.createPrimitives(points));
    }

    public void setVisible(final boolean visible) {
        mDelegate.setVisible(visible);
    }

    public void setWidth(final float width) {
        mDelegate.setWidth(width);
    }

    public void setZIndex(final float zIndex) {
        mDelegate.setZIndex(zIndex);
    }
}
