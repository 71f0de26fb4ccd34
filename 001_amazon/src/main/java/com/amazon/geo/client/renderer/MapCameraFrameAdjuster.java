/*
 * Declares the hooks a camera can hand frame work to through setFrameAdjuster. Per-frame and
 * snoozed-frame updates must run on the renderer thread; the other methods read the pan delta, end
 * a gesture, tilt, and check whether tilt is allowed.
 */
package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.renderer.math.Vector3f;

public interface MapCameraFrameAdjuster {
    @ThreadRestricted("Renderer")
    boolean onSnoozeFrame(long snoozeDuration, MapCameraInterface camera);

    @ThreadRestricted("Renderer")
    boolean updateMapCameraOnFrame(MapCameraInterface camera, long frameTime,
            boolean hyperCameraEnabled, int displayOrientation);

    void getCurrentPanDeltaPixels(Vector3f deltaPixels);

    void processEndOfGesture();

    void tiltByRadians(double radians, double secondaryRadians);

    boolean isTiltCurrentlyAllowed(MapCameraInterface camera, boolean hyperCameraEnabled,
            MapCameraInterface.MapManipulation manipulation);
}
