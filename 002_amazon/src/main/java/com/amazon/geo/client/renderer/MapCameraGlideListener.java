package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.renderer.motion.Glide;

/**
 * Glide lifecycle callbacks, delivered on the renderer thread.
 */
public interface MapCameraGlideListener {
    /*
     * Raised when a glide is canceled
     */
    @ThreadRestricted("Renderer")
    void onCameraGlideCanceled(final MapCameraInterface c, final Glide canceledGlide, final long canceledGlideId);

    /*
     * Raised when a glide finishes
     */
    @ThreadRestricted("Renderer")
    void onCameraGlideFinished(MapCameraInterface c, Glide finishedGlide, long finishedGlideId);

}
