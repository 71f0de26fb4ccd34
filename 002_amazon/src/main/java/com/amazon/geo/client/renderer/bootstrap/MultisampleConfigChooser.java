/*
 * Asks EGL for a single config twice: first with multisampling attributes, then, if none matches,
 * with the same spec minus the sample attributes. It throws if neither matches. Both attempts go
 * through choose(), which returns null when nothing matches so the caller can fall back.
 */
package com.amazon.geo.client.renderer.bootstrap;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.egl.EGLConfigChooser;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an OpenGL ES 2 config with RGB colour, a 16-bit depth buffer and the given number of
 * samples per pixel, falling back to no multisampling where the device offers none.
 */
public class MultisampleConfigChooser implements EGLConfigChooser {

    private static final String TAG = MapsLog.getTag(MultisampleConfigChooser.class);
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int mSamples;

    public MultisampleConfigChooser(int samples) {
        mSamples = samples;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // The 5/6/5 colour sizes, 16-bit depth and ES 2 renderable bit appear in both specs.
        // Keeping them equal keeps the fallback to the same format, differing only in samples.
        EGLConfig config = choose(egl, display, new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
                EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, mSamples, EGL10.EGL_NONE });
        if (config == null) {
            MapsLog.info(TAG, "No multisampled EGL config, using one without multisampling");
            config = choose(egl, display, new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
                    EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE,
                    EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE });
        }
        if (config == null) {
            throw new IllegalArgumentException("No EGL config for OpenGL ES 2 with a depth buffer");
        }
        return config;
    }

    private static EGLConfig choose(EGL10 egl, EGLDisplay display, int[] spec) {
        final EGLConfig[] configs = new EGLConfig[1];
        final int[] count = new int[1];
        // A false return means the call itself failed, and this is thrown rather than treated as
        // no match. Only a count of zero yields null.
        if (!egl.eglChooseConfig(display, spec, configs, 1, count)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        return count[0] > 0 ? configs[0] : null;
    }
}
