package com.amazon.geo.client.renderer.egl;

import com.amazon.geo.client.maps.util.MapsLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Window surfaces made directly by EGL, with no attributes.
 */
public class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    /**
     * Tag for this class's log lines.
     */
    private static final String TAG = MapsLog.getTag(DefaultWindowSurfaceFactory.class);

    /**
     * Returns null instead of throwing, which EGLSurfaceBuilder.createSurface reports as a failed
     * surface.
     */
    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        try {
            // A null attribute list gives the surface EGL's default attributes.
            return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch (IllegalArgumentException e) {
            // The window is already gone, e.g. its surface was destroyed while the thread started.
            MapsLog.error(TAG, "eglCreateWindowSurface failed", e);
            return null;
        }
    }

    /**
     * The surface should no longer be current; EGLSurfaceBuilder.destroySurface unbinds it first.
     */
    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
