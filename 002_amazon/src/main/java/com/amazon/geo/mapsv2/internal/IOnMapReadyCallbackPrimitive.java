package com.amazon.geo.mapsv2.internal;

/**
 * Called with the map once it is ready to be used.
 */
public interface IOnMapReadyCallbackPrimitive {
    /**
     * MapView wraps the map in an AmazonMap before passing it to the app.
     */
    void onMapReady(IMapDelegate map);
}
