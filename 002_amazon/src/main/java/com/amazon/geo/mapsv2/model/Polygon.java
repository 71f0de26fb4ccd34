/*
 * Wraps a polygon delegate in the public model type and forwards each call to it, keeping no state
 * besides the delegate. The outline goes through Primitives.createLatLngs on read and
 * Primitives.createPrimitives on write, and holes, a list of such lists, are converted one hole at
 * a time in the same way.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolygonDelegate;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon on the map.
 */
public final class Polygon {
    private final IPolygonDelegate mDelegate;

    /**
     * Gives the delegate this wrapper before any other call; a null delegate fails here with a
     * NullPointerException.
     */
    public Polygon(final IPolygonDelegate delegate) {
        mDelegate = delegate;
        mDelegate.setWrapper(this);
    }

    public int getFillColor() {
        return mDelegate.getFillColor();
    }

    /**
     * Builds a fresh outer list on each call, converting the delegate's holes in their order, so
     * adding or removing holes in the returned list does not change the polygon; use setHoles for
     * that.
     */
    public List<List<LatLng>> getHoles() {
        final List<List<LatLng>> holes = new ArrayList<List<LatLng>>();
        for (List<ILatLngPrimitive> hole : mDelegate.getHoles()) {
            holes.add(Primitives.createLatLngs(hole));
        }
        return holes;
    }

    public String getId() {
        return mDelegate.getId();
    }

    public List<LatLng> getPoints() {
        return Primitives.createLatLngs(mDelegate.getPoints());
    }

    public int getStrokeColor() {
        return mDelegate.getStrokeColor();
    }

    public float getStrokeWidth() {
        return mDelegate.getStrokeWidth();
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

    public void setFillColor(final int color) {
        mDelegate.setFillColor(color);
    }

    public void setGeodesic(final boolean geodesic) {
        mDelegate.setGeodesic(geodesic);
    }

    /**
     * Converts every hole before calling the delegate once with the whole list; a null holes list
     * throws NullPointerException in the loop, and an empty one hands the delegate an empty list.
     */
    public void setHoles(final List<? extends List<LatLng>> holes) {
        final List<List<ILatLngPrimitive>> primitives = new ArrayList<List<ILatLngPrimitive>>();
        for (List<LatLng> hole : holes) {
            primitives.add(Primitives.createPrimitives(hole));
        }
        mDelegate.setHoles(primitives);
    }

    public void setPoints(final List<LatLng> points) {
        mDelegate.setPoints(Primitives.createPrimitives(points));
    }

    public void setStrokeColor(final int color) {
        mDelegate.setStrokeColor(color);
    }

    public void setStrokeWidth(final float width) {
        mDelegate.setStrokeWidth(width);
    }

    public void setVisible(final boolean visible) {
        mDelegate.setVisible(visible);
    }

    public void setZIndex(final float zIndex) {
        mDelegate.setZIndex(zIndex);
    }
}
