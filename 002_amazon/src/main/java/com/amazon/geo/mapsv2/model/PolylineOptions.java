/*
 * Collects the points and drawing settings for a polyline. Setters return this so calls chain; add
 * and addAll append points in call order, keeping duplicates, and getPoints returns the live list,
 * so changes made through it change these options.
 */
package com.amazon.geo.mapsv2.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Options for a new polyline: its points and how it is drawn.
 */
public final class PolylineOptions {
    private final List<LatLng> mPoints = new ArrayList<LatLng>();
    /**
     * Opaque black (alpha byte 0xff) by default; width defaults to 10, zIndex to 0, geodesic to
     * false and visible to true.
     */
    private int mColor = 0xff000000;
    private float mWidth = 10.0f;
    private float mZIndex;
    private boolean mGeodesic;
    private boolean mVisible = true;

    public PolylineOptions add(final LatLng... points) {
        mPoints.addAll(Arrays.asList(points));
        return this;
    }

    /**
     * Same as add but for any Iterable, appending in its iteration order.
     */
    public PolylineOptions addAll(final Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolylineOptions color(final int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(final float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions zIndex(final float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public PolylineOptions geodesic(final boolean geodesic) {
        mGeodesic = geodesic;
        return this;
    }

    public PolylineOptions visible(final boolean visible) {
        mVisible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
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
