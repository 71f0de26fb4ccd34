package com.amazon.geo.client.renderer;

import android.os.Bundle;

/**
 * Defines the logic for extraction the camera pose from a MapDescriptor.
 */
public interface CameraPoseInitializer {
    /**
     * Gets the initial pose for the specified MapContext.
     *
     * @param mapControl The MapContext for which to compute the initial pose.
     * @param state The saved state bundle.
     * @return The initial MapCameraPose.
     */
    MapCameraPose extractInitialCameraPose(MapControl mapControl, Bundle state);

    /**
     * Saves the MapCameraPose of the specified MapContext inside of the specified Bundle.
     *
     * @param mapControl The mapControl for which to save the MapCameraPose.
     * @param state        The Bundle for which to save the MapCameraPose.
     */
    void saveCurrentCameraPose(MapControl mapControl, Bundle state);
}
