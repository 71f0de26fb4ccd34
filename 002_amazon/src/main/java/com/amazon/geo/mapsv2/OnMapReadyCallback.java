package com.amazon.geo.mapsv2;

/**
 * Called with the map once it is ready to be used.
 */
public interface OnMapReadyCallback {
    /**
     * MapView.getMapAsync calls this with the engine's map already wrapped.
     */
    void onMapReady(AmazonMap amazonMap);
}
