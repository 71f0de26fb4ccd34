package com.amazon.geo.mapsv2.internal;

/**
 * Receives the coverage gap manifest once the engine has it.
 */
public interface ICoverageGapConfigCallback {
    /**
     * Set through IMapViewDelegate.setCoverageGapConfigCallback.
     */
    void onConfigReady(String manifest);
}
