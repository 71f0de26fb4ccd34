/*
 * A strategy for picking the EGL frame-buffer config for a display.
 */
package com.amazon.geo.client.renderer.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public interface EGLConfigChooser {
	
	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);

}
