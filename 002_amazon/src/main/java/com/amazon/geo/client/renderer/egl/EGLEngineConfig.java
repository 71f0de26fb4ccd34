package com.amazon.geo.client.renderer.egl;

/**
 * Settings the engine exposes for reading; factories and the chooser may be null before
 * setRenderer fills in defaults.
 */
public interface EGLEngineConfig {

	Renderer getRenderer();

	/**
	 * Accessor for EGL_CONTEXT_CLIENT_VERSION.
	 * @return Accessor for EGL_CONTEXT_CLIENT_VERSION
	 */
	int getEGLContextVersion();

	/**
	 * Gets the current eglContextFactory.
	 * @return the currentfactory object.
	 */
	EGLContextFactory getEGLContextFactory();

	EGLWindowSurfaceFactory getEGLWindowSurfaceFactory();
	
	GLWrapper getGLWrapper();
	
	/**
	 * Gets the current config chooser.
	 * @return Current config object.
	 */
	EGLConfigChooser getEGLConfigChooser();

	boolean getPreserveEGLContextOnPause();

}
