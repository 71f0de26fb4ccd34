/*
 * Collects the settings for a circle before it exists: each setter stores one value and returns
 * this so calls chain, and a later call to the same setter replaces the earlier value. Nothing is
 * checked, so a radius of zero or less, or a null center, is kept as given.
 */
package com.amazon.geo.mapsv2.model;

/**
 * Options for a new circle; the radius is in meters, colours are ARGB and the stroke width is in
 * screen pixels.
 */
public final class CircleOptions {
    private LatLng mCenter;
    /**
     * Alpha byte zero, so the fill is fully transparent unless set; the stroke below defaults to
     * opaque black, 10 pixels wide.
     */
    private int mFillColor = 0x00000000;
    private int mStrokeColor = 0xff000000;
    /**
     * Stays 0.0 meters until radius is called.
     */
    private double mRadius;
    private float mStrokeWidth = 10.0f;
    private float mZIndex;
    private boolean mVisible = true;

    public CircleOptions center(final LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions fillColor(final int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions strokeColor(final int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions radius(final double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeWidth(final float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions zIndex(final float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public CircleOptions visible(final boolean visible) {
        mVisible = visible;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public double getRadius() {
        return mRadius;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
