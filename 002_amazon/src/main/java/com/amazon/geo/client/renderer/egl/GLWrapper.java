package com.amazon.geo.client.renderer.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * A generic GLES wrapper used to be applied onto {@link GL} objects.
 */

public interface GLWrapper {

	/**
	 * Wraps a GL interface in another GL interface. For example, a GLWrapper
	 * can replace the original {@link GL} instance with a proxy that calls the
	 * original {@link GL} instance and also performs checks such as asserting
	 * there is no GL error.
	 * 
	 * @param gl
	 *            The {@link GL} object to wrap.
	 * @return the wrapping {@link GL} object.
	 */
	GL wrap(GL gl);
}
