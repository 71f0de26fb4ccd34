package com.amazon.geo.client.renderer;

/**
 * Listener to camera stops
 */
public interface MapCameraStopListener {
    /**
     * Called when the camera stops.
     */
    void onCameraStop(final MapCameraInterface camera);
}
