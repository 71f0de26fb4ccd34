package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.motion.Glide;

/**
 * Movement callbacks. onCameraMoved may arrive on any thread, while glide starts come only on the
 * renderer thread.
 */
public interface MapCameraMovementListener {
    /**
     * Called when the camera moves.
     * 
     * @param focalPoint
     *            The new focal point which may include X, Y, and Z.
     * @param isAutomated
     *            True when the move was automated, false when it counts as a user move.
     */
    @ThreadSafe
    void onCameraMoved(final MapCameraInterface camera, Vector3d focalPoint, boolean isAutomated);

    /**
     * Called when a camera glide starts
     */
    @ThreadRestricted("Renderer")
    void onCameraGlideStarted(final MapCameraInterface aCamera, Glide startedGlide);

}
