/*
 * Wraps a ground overlay delegate in the public model type, forwarding each getter and setter and
 * keeping no state besides the delegate. Positions and bounds pass through Primitives.create both
 * ways, and an image goes in through Primitives.unwrap, so the delegate is given its own forms of
 * these values.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.model.internal.IGroundOverlayDelegate;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

/**
 * An image laid on the map.
 */
public final class GroundOverlay {
    private final IGroundOverlayDelegate mDelegate;

    /**
     * Hands the delegate this wrapper before any other call; a null delegate fails here with a
     * NullPointerException.
     */
    public GroundOverlay(final IGroundOverlayDelegate delegate) {
        mDelegate = delegate;
        mDelegate.setWrapper(this);
    }

    public float getBearing() {
        return mDelegate.getBearing();
    }

    public LatLngBounds getBounds() {
        return Primitives.create(mDelegate.getBounds());
    }

    public float getHeight() {
        return mDelegate.getHeight();
    }

    public String getId() {
        return mDelegate.getId();
    }

    public LatLng getPosition() {
        return Primitives.create(mDelegate.getPosition());
    }

    public float getTransparency() {
        return mDelegate.getTransparency();
    }

    public float getWidth() {
        return mDelegate.getWidth();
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

    public void setBearing(final float bearing) {
        mDelegate.setBearing(bearing);
    }

    /**
     * The one-argument form passes only a width and leaves the height to the delegate; compare
     * GroundOverlayOptions.position, where the height then follows from the image's proportions.
     */
    public void setDimensions(final float width) {
        mDelegate.setDimensions(width);
    }

    public void setDimensions(final float width, final float height) {
        mDelegate.setDimensions(width, height);
    }

    public void setImage(final BitmapDescriptor image) {
        mDelegate.setImage(Primitives.unwrap(image));
    }

    public void setPosition(final LatLng position) {
        mDelegate.setPosition(Primitives.create(position));
    }

    /**
     * Places the overlay by bounds rather than by position and size; the bounds are converted with
     * Primitives.create first.
     */
    public void setPositionFromBounds(final LatLngBounds bounds) {
        mDelegate.setPositionFromBounds(Primitives.create(bounds));
    }

    public void setTransparency(final float transparency) {
        mDelegate.setTransparency(transparency);
    }

    public void setVisible(final boolean visible) {
        mDelegate.setVisible(visible);
    }

    public void setZIndex(final float zIndex) {
        mDelegate.setZIndex(zIndex);
    }
}
