package com.amazon.geo.mapsv2.model;

/**
 * Options for a new marker. The anchor is the point of the icon, in fractions of its width and
 * height, that sits on the position; the info window anchor is the point of the icon the info
 * window points at.
 */
public final class MarkerOptions {
    /**
     * Fully opaque by default.
     */
    private float mAlpha = 1.0f;
    /**
     * The default anchor (0.5, 1) sets the bottom middle of the icon on the position, so the tip
     * of a pin marks the spot.
     */
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1.0f;
    /**
     * The default info window anchor (0.5, 0) points the window at the top middle of the icon.
     */
    private float mInfoWindowAnchorU = 0.5f;
    private float mInfoWindowAnchorV = 0.0f;
    /**
     * 0 degrees: no rotation.
     */
    private float mRotation;
    private boolean mDraggable;
    private boolean mFlat;
    private boolean mVisible = true;
    /**
     * Null means the default marker.
     */
    private BitmapDescriptor mIcon;
    /**
     * Null until position() is called.
     */
    private LatLng mPosition;
    private String mSnippet;
    private String mTitle;

    public MarkerOptions alpha(final float alpha) {
        mAlpha = alpha;
        return this;
    }

    /**
     * No range check. Values outside [0, 1] are stored as given.
     */
    public MarkerOptions anchor(final float u, final float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    /**
     * Stored unchecked, like anchor().
     */
    public MarkerOptions infoWindowAnchor(final float u, final float v) {
        mInfoWindowAnchorU = u;
        mInfoWindowAnchorV = v;
        return this;
    }

    /**
     * @param rotation clockwise, in degrees
     */
    public MarkerOptions rotation(final float rotation) {
        mRotation = rotation;
        return this;
    }

    public MarkerOptions draggable(final boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    /**
     * @param flat true to lay the icon flat on the map instead of facing the camera
     */
    public MarkerOptions flat(final boolean flat) {
        mFlat = flat;
        return this;
    }

    public MarkerOptions visible(final boolean visible) {
        mVisible = visible;
        return this;
    }

    /**
     * @param icon the image; null for the default marker
     */
    public MarkerOptions icon(final BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions position(final LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions snippet(final String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions title(final String title) {
        mTitle = title;
        return this;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public float getInfoWindowAnchorU() {
        return mInfoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return mInfoWindowAnchorV;
    }

    public float getRotation() {
        return mRotation;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public boolean isFlat() {
        return mFlat;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public String getTitle() {
        return mTitle;
    }
}
