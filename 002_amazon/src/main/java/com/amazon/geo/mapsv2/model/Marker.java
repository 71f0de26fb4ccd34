/*
 * Wraps a marker delegate in the public model type: each getter, setter and info window call
 * forwards straight to the delegate, so the marker keeps no state except the delegate reference.
 * Positions travel through Primitives.create in both directions and icons through
 * Primitives.unwrap, so callers work with LatLng and BitmapDescriptor while the delegate receives
 * its own forms.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.model.internal.IMarkerDelegate;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

/**
 * A marker on the map. The same marker object comes back in every listener call about it.
 */
public final class Marker {
    private final IMarkerDelegate mDelegate;

    /**
     * The delegate is given this wrapper before anything else can call it; a null delegate fails
     * here with a NullPointerException.
     */
    public Marker(final IMarkerDelegate delegate) {
        mDelegate = delegate;
        mDelegate.setWrapper(this);
    }

    public float getAlpha() {
        return mDelegate.getAlpha();
    }

    public String getId() {
        return mDelegate.getId();
    }

    public LatLng getPosition() {
        return Primitives.create(mDelegate.getPosition());
    }

    public float getRotation() {
        return mDelegate.getRotation();
    }

    public String getSnippet() {
        return mDelegate.getSnippet();
    }

    public String getTitle() {
        return mDelegate.getTitle();
    }

    public void hideInfoWindow() {
        mDelegate.hideInfoWindow();
    }

    public boolean isDraggable() {
        return mDelegate.isDraggable();
    }

    public boolean isFlat() {
        return mDelegate.isFlat();
    }

    public boolean isInfoWindowShown() {
        return mDelegate.isInfoWindowShown();
    }

    public boolean isVisible() {
        return mDelegate.isVisible();
    }

    public void remove() {
        mDelegate.remove();
    }

    public void setAlpha(final float alpha) {
        mDelegate.setAlpha(alpha);
    }

    /**
     * u and v are fractions of the icon's width and height, as MarkerOptions.anchor documents;
     * setInfoWindowAnchor takes the same two fractions.
     */
    public void setAnchor(final float u, final float v) {
        mDelegate.setAnchor(u, v);
    }

    public void setDraggable(final boolean draggable) {
        mDelegate.setDraggable(draggable);
    }

    public void setFlat(final boolean flat) {
        mDelegate.setFlat(flat);
    }

    /**
     * The descriptor is unwrapped with Primitives.unwrap on the way in; there is no getter, so the
     * icon cannot be read back from the marker.
     */
    public void setIcon(final BitmapDescriptor icon) {
        mDelegate.setIcon(Primitives.unwrap(icon));
    }

    public void setInfoWindowAnchor(final float u, final float v) {
        mDelegate.setInfoWindowAnchor(u, v);
    }

    public void setPosition(final LatLng position) {
        mDelegate.setPosition(Primitives.create(position));
    }

    public void setRotation(final float rotation) {
        mDelegate.setRotation(rotation);
    }

    public void setSnippet(final String snippet) {
        mDelegate.setSnippet(snippet);
    }

    public void setTitle(final String title) {
        mDelegate.setTitle(title);
    }

    public void setVisible(final boolean visible) {
        mDelegate.setVisible(visible);
    }

    public void showInfoWindow() {
        mDelegate.showInfoWindow();
    }
}
