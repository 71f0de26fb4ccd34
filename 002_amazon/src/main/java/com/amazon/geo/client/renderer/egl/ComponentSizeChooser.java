/*
 * Builds an EGL attribute list from the requested channel, depth and stencil sizes, plus a
 * renderable bit picked from the engine's context version. It fetches every matching config, then
 * filters them itself. EGL treats sizes as minimums, so the loop keeps only configs whose colour
 * and alpha sizes equal the request, while depth and stencil may exceed it. The first match in
 * EGL's order wins.
 */
package com.amazon.geo.client.renderer.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the first config with exactly the given colour sizes and at least the given depth and
 * stencil sizes, renderable with the engine's OpenGL ES version.
 */
public class ComponentSizeChooser implements EGLConfigChooser {

    private static final int EGL_OPENGL_ES_BIT = 1;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final EGLEngineConfig mEngineConfig;
    private final int mRedSize;
    private final int mGreenSize;
    private final int mBlueSize;
    private final int mAlphaSize;
    private final int mDepthSize;
    private final int mStencilSize;

    public ComponentSizeChooser(EGLEngineConfig engineConfig, int redSize, int greenSize, int blueSize,
            int alphaSize, int depthSize, int stencilSize) {
        mEngineConfig = engineConfig;
        mRedSize = redSize;
        mGreenSize = greenSize;
        mBlueSize = blueSize;
        mAlphaSize = alphaSize;
        mDepthSize = depthSize;
        mStencilSize = stencilSize;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Only version 2 maps to the ES 2 bit; any other version, including 3, requests the ES 1
        // bit.
        final int renderableType = mEngineConfig.getEGLContextVersion() == 2 ? EGL_OPENGL_ES2_BIT : EGL_OPENGL_ES_BIT;
        final int[] spec = { EGL10.EGL_RED_SIZE, mRedSize, EGL10.EGL_GREEN_SIZE, mGreenSize, EGL10.EGL_BLUE_SIZE,
                mBlueSize, EGL10.EGL_ALPHA_SIZE, mAlphaSize, EGL10.EGL_DEPTH_SIZE, mDepthSize,
                EGL10.EGL_STENCIL_SIZE, mStencilSize, EGL10.EGL_RENDERABLE_TYPE, renderableType, EGL10.EGL_NONE };
        final EGLConfig[] configs = findConfigs(egl, display, spec);
        if (configs == null) {
            throw new IllegalArgumentException("No EGL config matches the requested sizes");
        }
        for (EGLConfig config : configs) {
            // Example: a request for 8/8/8/0 with depth 16 accepts a config with depth 24 but
            // skips one with alpha 8, though EGL's minimum matching returned both.
            if (value(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= mDepthSize
                    && value(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= mStencilSize
                    && value(egl, display, config, EGL10.EGL_RED_SIZE) == mRedSize
                    && value(egl, display, config, EGL10.EGL_GREEN_SIZE) == mGreenSize
                    && value(egl, display, config, EGL10.EGL_BLUE_SIZE) == mBlueSize
                    && value(egl, display, config, EGL10.EGL_ALPHA_SIZE) == mAlphaSize) {
                return config;
            }
        }
        throw new IllegalArgumentException("No EGL config has the requested sizes");
    }

    /**
     * @return every config matching the attribute list, or null if none does
     */
    private static EGLConfig[] findConfigs(EGL10 egl, EGLDisplay display, int[] spec) {
        final int[] count = new int[1];
        // The first call passes a null array and size 0 only to learn how many configs match. The
        // second call can then fetch them all into an array of that length.
        if (!egl.eglChooseConfig(display, spec, null, 0, count)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        if (count[0] <= 0) {
            return null;
        }
        final EGLConfig[] configs = new EGLConfig[count[0]];
        if (!egl.eglChooseConfig(display, spec, configs, configs.length, count)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        return configs;
    }

    private static int value(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        final int[] value = new int[1];
        // An attribute EGL fails to report reads as 0. That fails the equality tests unless 0 was
        // asked for, and fails any depth or stencil minimum above 0.
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
