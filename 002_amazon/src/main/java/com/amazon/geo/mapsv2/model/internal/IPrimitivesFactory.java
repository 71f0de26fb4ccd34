package com.amazon.geo.mapsv2.model.internal;

/**
 * Makes the value objects that the engine hands back to the API.
 */
public interface IPrimitivesFactory {
    ILatLngPrimitive createLatLng(double latitude, double longitude);

    /**
     * Southwest comes first here, though ILatLngBoundsPrimitive lists its northeast getter first.
     */
    ILatLngBoundsPrimitive createLatLngBounds(ILatLngPrimitive southwest, ILatLngPrimitive northeast);

    IVisibleRegionPrimitive createVisibleRegion(ILatLngPrimitive nearLeft, ILatLngPrimitive nearRight,
            ILatLngPrimitive farLeft, ILatLngPrimitive farRight, ILatLngBoundsPrimitive latLngBounds);

    /**
     * Zoom, tilt and bearing pass through unchanged; only the target is converted.
     */
    ICameraPositionPrimitive createCameraPosition(ILatLngPrimitive target, float zoom, float tilt, float bearing);
}
