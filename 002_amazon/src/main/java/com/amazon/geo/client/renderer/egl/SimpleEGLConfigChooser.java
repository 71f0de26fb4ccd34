package com.amazon.geo.client.renderer.egl;

/**
 * Generic chooser for a single map. Chooses a supported EGL engine configuration
 * for a single map.
 */
class SimpleEGLConfigChooser extends ComponentSizeChooser {

    /**
     * Construct a new EGL configuration chooser.
     *
     * @param eglSupport the EGL config support to use when choosing a config.
     * @param withDepthBuffer If this is set to true, the EGL config will pick a
     *            depth buffer.
     */
    public SimpleEGLConfigChooser(EGLEngineConfig eglSupport, boolean withDepthBuffer) {
        // The six values follow the ComponentSizeChooser parameter order; a depth buffer of 16
        // bits is requested only when withDepthBuffer is true, and 0 otherwise.
        super(eglSupport, 8, 8, 8, 0, withDepthBuffer ? 16 : 0, 0);
    }
}
