package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.math.Vector3f;

/**
 * Hooks that let an external controller adjust the camera every frame and during gestures.
 */
public interface MapCameraFrameListener {
    /**
     * There is a delta while panning so we have to account for that
     */
    void getCurrentPanDeltaWorld(Vector3d out);

    /**
     * There is a delta while panning so we have to account for that
     */
    void getCurrentPanDeltaPixels(Vector3f out);

    /**
     * Called on every frame right before we render.
     */
    @ThreadRestricted("Renderer")
    boolean updateMapCameraOnFrame(final MapCameraInterface cam, final long currFrameTime, boolean dirty,
            int dirtyFrames);

    /**
     * Called on every snooze frame
     */
    @ThreadRestricted("Renderer")
    boolean onSnoozeFrame(final long currFrameTime, final MapCameraInterface cam);

    /**
     * Whether pitch/tilt is currently allowed
     */
    boolean isTiltCurrentlyAllowed(MapCameraInterface cam, boolean dirty,
            com.amazon.geo.client.renderer.MapCameraInterface.MapManipulation manipulation);

    /**
     * Both angles are in radians.
     */
    void tiltByRadians(double dx, double dy);

    /**
     * Called once a user gesture finishes, so any gesture-scoped state can be settled.
     */
    void processEndOfGesture();
}
