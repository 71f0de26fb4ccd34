package com.amazon.geo.mapsv2;

import android.graphics.Point;

import com.amazon.geo.mapsv2.internal.ICameraUpdateFactoryDelegate;
import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.LatLngBounds;
import com.amazon.geo.mapsv2.model.pvt.Primitives;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;

/**
 * Makes camera changes. The maps must be initialized first (see
 * {@link com.amazon.geo.mapsv2.util.MapsInitializer}).
 */
public final class CameraUpdateFactory {

    /**
     * Only static factory methods; no instances.
     */
    private CameraUpdateFactory() {
    }

    /**
     * Looked up on every call, so each update comes from the engine current at that time.
     */
    private static ICameraUpdateFactoryDelegate factory() {
        return AmazonMapsRuntimeUtil.getMapEngine(null).getCameraUpdateFactory();
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        // The engine takes the form made by Primitives.create, not the public model object.
        return new CameraUpdate(factory().newCameraPosition(Primitives.create(cameraPosition)));
    }

    /**
     * Moves the camera's target, keeping zoom, tilt and bearing.
     */
    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(factory().newLatLng(Primitives.create(latLng)));
    }

    /**
     * Shows the bounds as large as the map view allows, less the padding in pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // Padding is taken off each side. A 1080 px wide view with padding 40 leaves 1000 px
        // across for the bounds.
        return new CameraUpdate(factory().newLatLngBounds(Primitives.create(bounds), padding));
    }

    /**
     * Shows the bounds in a box of the given size in pixels, less the padding on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
            final int padding) {
        // A width of 500, height of 300 and padding of 20 leave a box of 460 by 260 pixels for the
        // bounds.
        return new CameraUpdate(factory().newLatLngBounds(Primitives.create(bounds), width, height, padding));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(factory().newLatLngZoom(Primitives.create(latLng), zoom));
    }

    /**
     * Moves the camera by pixels on the screen, right and down for positive values.
     */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate(factory().scrollBy(xPixel, yPixel));
    }

    /**
     * Zooms by the amount, keeping the focus point (in pixels on the screen) in place.
     */
    public static CameraUpdate zoomBy(final float amount, final Point focus) {
        // The focus is in screen pixels of the map view.
        return new CameraUpdate(factory().zoomBy(amount, focus));
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(factory().zoomBy(amount));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(factory().zoomIn());
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(factory().zoomOut());
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(factory().zoomTo(zoom));
    }
}
