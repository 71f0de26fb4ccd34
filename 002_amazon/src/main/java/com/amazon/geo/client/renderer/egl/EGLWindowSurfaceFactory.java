package com.amazon.geo.client.renderer.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys the window surface that a map draws into.
 */
public interface EGLWindowSurfaceFactory {

    /**
     * @param nativeWindow the view's native window, see {@link EGLView#getNativeWindow()}
     * @return the surface, or null if none could be made
     */
    EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

    /**
     * Called only with a surface that is no longer current; EGLSurfaceBuilder.destroySurface
     * unbinds it first.
     */
    void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
