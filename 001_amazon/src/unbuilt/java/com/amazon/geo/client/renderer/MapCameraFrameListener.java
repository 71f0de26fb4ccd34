/*
 * Renderer-thread callback that is handed the camera through onCameraFrame.
 */
package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;

public interface MapCameraFrameListener {
    @ThreadRestricted("Renderer")
    void onCameraFrame(MapCameraInterface mapCameraInterface);
}
