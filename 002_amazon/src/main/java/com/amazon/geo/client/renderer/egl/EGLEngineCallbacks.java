/*
 * Callback the engine fires after a surface has been created.
 */
package com.amazon.geo.client.renderer.egl;

public interface EGLEngineCallbacks {

	void onEngineCreated();

}
