/*
 * Exposes a host view, its engine and its native render window.
 */
package com.amazon.geo.client.renderer.egl;

import android.view.View;

public interface EGLView {
	
	public EGLEngine getEGL();

	public View getView();

	public Object getNativeWindow();

}
