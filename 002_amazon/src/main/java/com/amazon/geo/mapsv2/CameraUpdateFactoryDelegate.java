/*
 * Builds a new CameraUpdateDelegate for each kind of camera change and keeps no state. Position,
 * target and bounds updates use the six-argument constructor. Scrolls use the two-float
 * constructor. Zoom updates use the constructor ordered newLatLng, zoomBy, focusPoint, zoomIn,
 * zoomOut, newZoom. Each method passes null for the slots it does not use.
 */
package com.amazon.geo.mapsv2;

import android.graphics.Point;

import com.amazon.geo.mapsv2.internal.ICameraUpdateDelegate;
import com.amazon.geo.mapsv2.internal.ICameraUpdateFactoryDelegate;
import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

public class CameraUpdateFactoryDelegate implements ICameraUpdateFactoryDelegate {

    /**
     * cameraPosition is not checked, so passing null gives an update in which every field is null.
     */
    public ICameraUpdateDelegate newCameraPosition(ICameraPositionPrimitive cameraPosition) {
        return new CameraUpdateDelegate(cameraPosition, // newPosition
                null, // newLatLng
                null, // newLatLngBounds
                null, // padding
                null, // width
                null // height
        );
    }

    @Override
    public ICameraUpdateDelegate newLatLng(ILatLngPrimitive latLng) {
        return new CameraUpdateDelegate(
                null, // newPosition
                latLng, // newLatLng
                null, // newLatLngBounds
                null, // padding
                null, // width
                null // height
        );
    }

    /**
     * The int padding is boxed to Integer. Width and height stay null, which sets this update
     * apart from the four-argument variant.
     */
    public ICameraUpdateDelegate newLatLngBounds(ILatLngBoundsPrimitive bounds, int padding) {
        return new CameraUpdateDelegate(
                null, // newPosition
                null,// newLatLng
                bounds,// newLatLngBounds
                padding, // padding
                null, // width
                null // height
        );
    }

    /**
     * The arguments are reordered because the constructor takes padding before width and height.
     * For example, (b, 300, 200, 16) stores padding 16, width 300 and height 200.
     */
    public ICameraUpdateDelegate newLatLngBounds(ILatLngBoundsPrimitive bounds, int width,
            int height, int padding) {
        return new CameraUpdateDelegate(
                null, // newPosition
                null,// newLatLng
                bounds,// newLatLngBounds
                padding, // padding
                width, // width
                height // height
        );
    }

    /**
     * Sets newLatLng and newZoom together; the zoom value goes into the last slot, which is
     * newZoom.
     */
    public ICameraUpdateDelegate newLatLngZoom(ILatLngPrimitive latLng, float zoom) {
        return new CameraUpdateDelegate(
                latLng,// newLatLng
                null,// zoomBy
                null, // focusPoint
                null, // zoomIn
                null, // zoomOut
                zoom // zoomTo
        );
    }

    /**
     * The primitive floats are boxed, so both scroll values are non-null, even when they are 0f.
     */
    public ICameraUpdateDelegate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdateDelegate(xPixel, yPixel);
    }

    public ICameraUpdateDelegate zoomBy(float amount, Point focus) {
        // A null focus throws a NullPointerException with no message; the one-argument zoomBy is
        // the variant that leaves focusPoint null.
        if (focus == null) {
            throw new NullPointerException();
        }
        return new CameraUpdateDelegate(
                null, // newLatLng
                amount,// zoomBy
                focus, // focusPoint
                null, // zoomIn
                null, // zoomOut
                null // zoomTo
        );
    }

    /**
     * Leaves focusPoint null, unlike the two-argument form.
     */
    public ICameraUpdateDelegate zoomBy(float amount) {
        return new CameraUpdateDelegate(
                null, // newLatLng
                amount,// zoomBy
                null, // focusPoint
                null, // zoomIn
                null, // zoomOut
                null // zoomTo
        );
    }

    /**
     * Only zoomIn is set to true; zoomOut stays null, not false.
     */
    @Override
    public ICameraUpdateDelegate zoomIn() {
        return new CameraUpdateDelegate(
                null, // newLatLng
                null, // zoomBy
                null, // focusPoint
                true, // zoomIn
                null, // zoomOut
                null // zoomTo
        );
    }

    @Override
    public ICameraUpdateDelegate zoomOut() {
        return new CameraUpdateDelegate(
                null, // newLatLng
                null, // zoomBy
                null, // focusPoint
                null, // zoomIn
                true, // zoomOut
                null // zoomTo
        );
    }

    /**
     * Sets the target level in newZoom with newLatLng left null, which is what separates it from
     * newLatLngZoom.
     */
    public ICameraUpdateDelegate zoomTo(float zoom) {
        return new CameraUpdateDelegate(
                null, // newLatLng
                null, // zoomBy
                null, // focusPoint
                null, // zoomIn
                null, // zoomOut
                zoom // zoomTo
        );
    }
}
