/*
 * Collects the settings for a ground overlay: each setter stores its values and returns this for
 * chaining, and the getters hand them back unchanged. The two ways of placing the image live in
 * separate fields, so calling both position and positionFromBounds leaves both set; neither clears
 * the other, and which one counts is up to whatever reads these options.
 */
package com.amazon.geo.mapsv2.model;

/**
 * Options for a new ground overlay: an image laid on the map, placed either at a location with a
 * size in meters or over bounds.
 */
public final class GroundOverlayOptions {
    private BitmapDescriptor mImage;
    /**
     * Null until position is called; mBounds likewise stays null until positionFromBounds.
     */
    private LatLng mLocation;
    private float mWidth;
    private float mHeight;
    private LatLngBounds mBounds;
    private float mBearing;
    /**
     * Defaults to 0, as do bearing, zIndex, width and height, while visible starts true.
     */
    private float mTransparency;
    private float mZIndex;
    private boolean mVisible = true;

    public GroundOverlayOptions image(final BitmapDescriptor image) {
        mImage = image;
        return this;
    }

    /**
     * @param width in meters; the height follows from the image's proportions
     */
    public GroundOverlayOptions position(final LatLng location, final float width) {
        // The height -1 marks that no height was given, which the javadoc above reads as taking it
        // from the image's proportions.
        return position(location, width, -1);
    }

    public GroundOverlayOptions position(final LatLng location, final float width, final float height) {
        mLocation = location;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(final LatLngBounds bounds) {
        mBounds = bounds;
        return this;
    }

    public GroundOverlayOptions bearing(final float bearing) {
        mBearing = bearing;
        return this;
    }

    public GroundOverlayOptions transparency(final float transparency) {
        mTransparency = transparency;
        return this;
    }

    public GroundOverlayOptions zIndex(final float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions visible(final boolean visible) {
        mVisible = visible;
        return this;
    }

    public BitmapDescriptor getImage() {
        return mImage;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }

    public float getBearing() {
        return mBearing;
    }

    public float getTransparency() {
        return mTransparency;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
