/*
 * Carries the options for a new map as boxed values so that each one can be left unset, in which
 * case it is null. MapView passes these to the engine when it makes its map view.
 */
package com.amazon.geo.mapsv2.internal;

import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;

/**
 * Options for a new map; a null value means "not set".
 */
public interface IMapOptionsPrimitive {
    Boolean getCompassEnabled();

    Boolean getRotateGesturesEnabled();

    Boolean getScrollGesturesEnabled();

    Boolean getTiltGesturesEnabled();

    Boolean getZoomControlsEnabled();

    Boolean getZoomGesturesEnabled();

    Boolean getMapToolbarEnabled();

    Boolean getLiteMode();

    Boolean getAlignCompassTop();

    Boolean getAlignCompassBottom();

    Boolean getAlignCompassLeft();

    Boolean getAlignCompassRight();

    Integer getCompassDrawable();

    Boolean getAlignLocatorTop();

    Boolean getAlignLocatorBottom();

    Boolean getAlignLocatorLeft();

    Boolean getAlignLocatorRight();

    Integer getLocatorDrawable();

    ICameraPositionPrimitive getCamera();

    Boolean getZOrderOnTop();

    Integer getMapType();

    Boolean getUseViewLifecycleInFragment();

    /**
     * Paired with getRestrictCameraBounds below, which gives the bounds as a JSON string rather
     * than as a typed object.
     */
    Boolean getRestrictCamera();

    /**
     * @return the camera bounds as JSON
     */
    String getRestrictCameraBounds();
}
