/*
 * Builds camera update delegates, one per kind of camera move. Each method only boxes its
 * arguments and puts them into fixed positions of the six-argument CameraUpdateDelegate
 * constructor, leaving the rest null; scrollBy alone uses a two-argument constructor. The kind of
 * update is carried by which positions are filled and by the boxed types in them.
 */
package com.amazon.geo.mapsv2;

import android.graphics.Point;

import com.amazon.geo.mapsv2.internal.ICameraUpdateDelegate;
import com.amazon.geo.mapsv2.internal.ICameraUpdateFactoryDelegate;
import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

public class CameraUpdateFactoryDelegate implements ICameraUpdateFactoryDelegate {

    @Override
    public ICameraUpdateDelegate newCameraPosition(final ICameraPositionPrimitive cameraPosition) {
        return new CameraUpdateDelegate(cameraPosition, null, null, null, null, null);
    }

    @Override
    public ICameraUpdateDelegate newLatLng(final ILatLngPrimitive latLng) {
        return new CameraUpdateDelegate(null, latLng, null, null, null, null);
    }

    @Override
    public ICameraUpdateDelegate newLatLngBounds(final ILatLngBoundsPrimitive bounds,
            final int padding) {
        // Padding goes into the fourth position as an Integer; width and height stay null here and
        // are set only by the four-argument overload below.
        return new CameraUpdateDelegate(null, null, bounds, Integer.valueOf(padding), null, null);
    }

    @Override
    public ICameraUpdateDelegate newLatLngBounds(final ILatLngBoundsPrimitive bounds,
            final int width, final int height, final int padding) {
        return new CameraUpdateDelegate(null, null, bounds, Integer.valueOf(padding),
                Integer.valueOf(width), Integer.valueOf(height));
    }

    @Override
    public ICameraUpdateDelegate newLatLngZoom(final ILatLngPrimitive latLng, final float zoom) {
        // Unlike newLatLng, the position goes into the first position, the one newCameraPosition
        // uses, and zoom into the sixth as in zoomTo.
        return new CameraUpdateDelegate(latLng, null, null, null, null, Float.valueOf(zoom));
    }

    @Override
    public ICameraUpdateDelegate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdateDelegate(Float.valueOf(xPixel), Float.valueOf(yPixel));
    }

    @Override
    public ICameraUpdateDelegate zoomBy(final float amount, final Point focus) {
        // A null focus is rejected at once; a zoom with no focus point uses the one-argument
        // zoomBy, which leaves the third position null.
        if (focus == null) {
            throw new NullPointerException();
        }
        return new CameraUpdateDelegate(null, Float.valueOf(amount), focus, null, null, null);

    }

    @Override
    public ICameraUpdateDelegate zoomBy(final float amount) {
        return new CameraUpdateDelegate(null, Float.valueOf(amount), null, null, null, null);
    }

    @Override
    public ICameraUpdateDelegate zoomIn() {
        // zoomIn and zoomOut put Boolean true in the fourth or fifth position respectively, the
        // same positions that hold Integer padding, width and height for bounds updates.
        return new CameraUpdateDelegate(null, null, null, Boolean.valueOf(true), null, null);
    }

    @Override
    public ICameraUpdateDelegate zoomOut() {
        return new CameraUpdateDelegate(null, null, null, null, Boolean.valueOf(true), null);
    }

    @Override
    public ICameraUpdateDelegate zoomTo(final float zoom) {
        return new CameraUpdateDelegate(null, null, null, null, null, Float.valueOf(zoom));
    }

}
