/*
 * Collects the outline, holes and drawing settings for a polygon. Setters chain by returning this;
 * add and addAll append to the outline in call order, keeping duplicates, and each addHole call
 * appends one more hole. The getters return the live lists, so changes made through them change
 * these options.
 */
package com.amazon.geo.mapsv2.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Options for a new polygon: its outline, the holes cut out of it, and how it is drawn.
 */
public final class PolygonOptions {
    private final List<LatLng> mPoints = new ArrayList<LatLng>();
    private final List<List<LatLng>> mHoles = new ArrayList<List<LatLng>>();
    /**
     * Fully transparent fill by default (alpha byte zero); the stroke defaults to opaque black, 10
     * wide.
     */
    private int mFillColor = 0x00000000;
    private int mStrokeColor = 0xff000000;
    private float mStrokeWidth = 10.0f;
    private float mZIndex;
    private boolean mGeodesic;
    private boolean mVisible = true;

    /**
     * Appends the points in argument order; calling with no arguments adds nothing.
     */
    public PolygonOptions add(final LatLng... points) {
        mPoints.addAll(Arrays.asList(points));
        return this;
    }

    public PolygonOptions addAll(final Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    /**
     * Copies the points into a new list, so later changes to the caller's collection do not reach
     * this hole; the LatLng values themselves are shared, and their fields are final.
     */
    public PolygonOptions addHole(final Iterable<LatLng> points) {
        final List<LatLng> hole = new ArrayList<LatLng>();
        for (LatLng point : points) {
            hole.add(point);
        }
        mHoles.add(hole);
        return this;
    }

    public PolygonOptions fillColor(final int color) {
        mFillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(final int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(final float width) {
        mStrokeWidth = width;
        return this;
    }

    public PolygonOptions zIndex(final float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public PolygonOptions geodesic(final boolean geodesic) {
        mGeodesic = geodesic;
        return this;
    }

    public PolygonOptions visible(final boolean visible) {
        mVisible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public List<List<LatLng>> getHoles() {
        return mHoles;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public boolean isGeodesic() {
        return mGeodesic;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
