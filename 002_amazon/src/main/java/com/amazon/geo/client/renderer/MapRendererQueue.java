package com.amazon.geo.client.renderer;

/**
 * Lets code on any thread pass short tasks to run on the renderer thread.
 */
public interface MapRendererQueue {

    /**
     * Add a runnable to the queue which will be executed on the Renderer thread. The
     * runnable should execute quickly so that it does not cause delays in the
     * renderer.
     * 
     * @param task
     *            Can not be null
     */
    public abstract void queueTask(final Runnable task);
}
