/*
 * Callbacks MapRenderer makes to its listener on surface creation, surface changes, EGL context
 * loss and renderer exit.
 */
package com.amazon.geo.client.renderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Callbacks for MapRenderer.
 *
 */
interface MapRendererCallbacks {
    void onEGLContextLost();
    void onRendererExit();
    void onSurfaceChanged(GL10 gl, int width, int height);
    void onSurfaceCreated(GL10 gl, EGLConfig config);
}
