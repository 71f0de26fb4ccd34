package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Callbacks the MapRenderer forwards to its owner; all of them except onSurfaceChangedWhilePaused
 * run on the renderer thread.
 */
interface MapRendererCallbacks {
    
    /**
     * Called when the renderer is attached to an OpenGL Surface.
     *
     * @param gl The GL10 used to render.
     * @param config The configuration.
     */
    void onSurfaceCreated(GL10 gl, EGLConfig config);


    /**
     * Called when the renderer has been attached to a new OpenGL context after the previous
     * one was lost.
     */
    void onEGLContextLost();

    /**
     * Called when the renderer thread exits.
     */
    void onRendererExit();

    /**
     * Called when the size of the renderer surface changes.
     *
     * @param gl The GL10 used to render.
     * @param width The new surface width.
     * @param height The new surface height.
     */
    void onSurfaceChanged(GL10 gl, int width, int height);

    /**
     * Called when the surface changes while the renderer is paused.
     *
     * @return the listener's result.
     */
    @ThreadRestricted("UI")
    boolean onSurfaceChangedWhilePaused();

}
