/*
 * Wraps a circle delegate in the public model type: every getter and setter forwards to the
 * delegate, and the circle keeps no state besides that reference. Positions cross the boundary
 * through Primitives.create in both directions, turning the delegate's center into a LatLng on
 * read and a LatLng into the delegate's form on write.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.model.internal.ICircleDelegate;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

/**
 * A circle on the map.
 */
public final class Circle {
    private final ICircleDelegate mDelegate;

    /**
     * Registers this wrapper with the delegate before any other call can reach it; a null delegate
     * fails here with a NullPointerException rather than on first use.
     */
    public Circle(final ICircleDelegate delegate) {
        mDelegate = delegate;
        mDelegate.setWrapper(this);
    }

    public LatLng getCenter() {
        return Primitives.create(mDelegate.getCenter());
    }

    public int getFillColor() {
        return mDelegate.getFillColor();
    }

    public String getId() {
        return mDelegate.getId();
    }

    public double getRadius() {
        return mDelegate.getRadius();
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

    public boolean isVisible() {
        return mDelegate.isVisible();
    }

    public void remove() {
        mDelegate.remove();
    }

    public void setCenter(final LatLng center) {
        mDelegate.setCenter(Primitives.create(center));
    }

    public void setFillColor(final int color) {
        mDelegate.setFillColor(color);
    }

    public void setRadius(final double radius) {
        mDelegate.setRadius(radius);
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
