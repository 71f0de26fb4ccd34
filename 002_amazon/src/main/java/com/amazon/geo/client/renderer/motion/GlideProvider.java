package com.amazon.geo.client.renderer.motion;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;

/**
 * Starts and cancels a glide on the UI thread.
 */
public interface GlideProvider {
    public interface InterruptHandler {
        boolean isInterruptible();
    }

    /**
     * @param interruptHandler provides a means for the client to interrupt the glide while it's running
     * @return the glide's end time.
     */
    @ThreadRestricted("UI")
    long startGlide(InterruptHandler interruptHandler);

    @ThreadRestricted("UI")
    void cancelGlide();
}
