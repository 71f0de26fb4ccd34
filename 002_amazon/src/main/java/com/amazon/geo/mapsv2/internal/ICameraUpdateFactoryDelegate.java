/*
 * Builds camera updates; each method returns an ICameraUpdateDelegate whose getters are shaped to
 * hold that method's arguments, for example zoomBy(amount, focus) against getZoomBy and
 * getFocusPoint.
 */
package com.amazon.geo.mapsv2.internal;

import android.graphics.Point;

import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

/**
 * Makes camera updates.
 */
public interface ICameraUpdateFactoryDelegate {
    ICameraUpdateDelegate newCameraPosition(ICameraPositionPrimitive cameraPosition);

    ICameraUpdateDelegate newLatLng(ILatLngPrimitive latLng);

    ICameraUpdateDelegate newLatLngBounds(ILatLngBoundsPrimitive bounds, int padding);

    /**
     * Unlike the padding-only overload, this one also supplies the width and height of the area
     * the bounds must fit.
     */
    ICameraUpdateDelegate newLatLngBounds(ILatLngBoundsPrimitive bounds, int width, int height, int padding);

    ICameraUpdateDelegate newLatLngZoom(ILatLngPrimitive latLng, float zoom);

    ICameraUpdateDelegate scrollBy(float xPixel, float yPixel);

    ICameraUpdateDelegate zoomBy(float amount, Point focus);

    ICameraUpdateDelegate zoomBy(float amount);

    ICameraUpdateDelegate zoomIn();

    ICameraUpdateDelegate zoomOut();

    ICameraUpdateDelegate zoomTo(float zoom);
}
