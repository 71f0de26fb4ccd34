/*
 * Adds the surface and window-attach events that a host view forwards.
 */
package com.amazon.geo.client.renderer.egl;

public interface EGLEngineLifecycle extends EGLEngine {

	void surfaceCreated();

	void surfaceDestroyed();

	void surfaceChanged(int width, int height);

	void onDetach();

	void onAttach();

}
