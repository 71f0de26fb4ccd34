package com.amazon.geo.client.renderer.egl;

import com.amazon.geo.client.maps.util.MapsLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.locks.Condition;

import javax.microedition.khronos.opengles.GL10;

/**
 * Helper to manage GLEs contexts. This will handle when GLEs contexts must be
 * released when transitioning between threads.
 */
class GLThreadManager {

	/**
	 * Holds the log tag.
	 */
	private static String TAG = "GLThreadManager";

	/**
	 * Called under the exiting thread's lock. Ownership is cleared, so a waiting thread can
	 * acquire a context.
	 */
	public void threadExiting(GLThread thread, Condition condition) {
		thread.mExited = true;
		if (mEglOwner.get() == thread) {
			mEglOwner = NO_THREAD;
		}
		condition.signalAll();
	}

	/*
	 * Tries once to acquire the right to use an EGL context. Does not block.
	 * Requires that the GLThread lock is held. Returns true if the right to
	 * use an EGL context was acquired.
	 */
	public boolean tryAcquireEglContextLocked(GLThread thread, Condition condition) {
		boolean result = true;
		GLThread eglOwner = mEglOwner.get();

		// A cleared weak reference counts as no owner, so a collected thread never blocks
		// acquisition.
		if (eglOwner == thread || eglOwner == null) {
			mEglOwner = new WeakReference<GLThread>(thread);
			condition.signalAll();

		} else {
			// With multiple contexts allowed, acquisition succeeds without taking ownership.
			// mEglOwner keeps the previous thread.
			checkGLESVersion();
			if (!mMultipleGLESContextsAllowed) {
				// Notify the owning thread that it should release the context.
				if (eglOwner != null) {
					eglOwner.requestReleaseEglContextLocked();
				}
				result = false;
			}
		}
		return result;
	}

	public void releaseEglContextLocked(GLThread thread, Condition condition) {
		if (mEglOwner.get() == thread) {
			mEglOwner = NO_THREAD;
		}
		condition.signalAll();
	}

	/**
	 * Reflects the result of checkGLDriver. It stays false until that check has run.
	 */
	public boolean shouldReleaseEGLContextWhenPausing() {
		// Release the EGL context when pausing even if
		// the hardware supports multiple EGL contexts.
		// Otherwise the device could run out of EGL contexts.
		return mLimitedGLESContexts;
	}

	public boolean shouldTerminateEGLWhenPausing() {
		checkGLESVersion();
		return !mMultipleGLESContextsAllowed;
	}

	/**
	 * Checks the GL driver once: logs the available extensions and, on
	 * devices below OpenGL ES 2.0, disallows multiple EGL contexts for the
	 * MSM7500 renderer.
	 * 
	 * @param gl
	 *            A {@link GL10}.
	 */
	public void checkGLDriver(GL10 gl, Condition condition) {
		// The check runs once per manager. Later threads reuse the first driver result.
		if (!mGLESDriverCheckComplete) {
			checkGLESVersion();
			String renderer = gl.glGetString(GL10.GL_RENDERER);
			String[] ext = gl.glGetString(GL10.GL_EXTENSIONS).split(" ");
			MapsLog.debug(TAG, "OpenGL ES extensions available:");
			for (int i = 0; i < ext.length; i++)
				MapsLog.debug(TAG, "" + ext[i].toString());
			// At version 2.0 or higher, multiple contexts are already allowed by checkGLESVersion
			// and are not revised here.
			if (mGLESVersion < kGLES_20) {
				mMultipleGLESContextsAllowed = !renderer.startsWith(kMSM7K_RENDERER_PREFIX);
				condition.signalAll();
			}
			mLimitedGLESContexts = !mMultipleGLESContextsAllowed;
			MapsLog.warn(TAG, "checkGLDriver renderer = \"" + renderer
					+ "\" multipleContextsAllowed = "
					+ mMultipleGLESContextsAllowed + " mLimitedGLESContexts = "
					+ mLimitedGLESContexts);
			mGLESDriverCheckComplete = true;
		}
	}

	/***
	 * Checks the version of OpenGL ES running on the hardware.
	 */
	private void checkGLESVersion() {
		if (!mGLESVersionCheckComplete) {

			try {
				// We're not allowed to import android.os.SystemProperties,
				// so we use reflection to get the function we need.
				Class<?> util = getClass().getClassLoader().loadClass(
						"android.os.SystemProperties");
				Method getInt = util.getMethod("getInt", String.class,
						int.class);
				// On failure the version is 0. That is treated as below 2.0, so multiple contexts
				// stay disallowed unless checkGLDriver allows them.
				mGLESVersion = (Integer) getInt.invoke(null,
						"ro.opengles.version", 0);
			} catch (Exception e) {
				MapsLog.error(TAG, "Failed to get ro.opengles.version from SystemProperties", e);
				mGLESVersion = 0;
			}

			if (mGLESVersion >= kGLES_20) {
				mMultipleGLESContextsAllowed = true;
			}
			MapsLog.warn(TAG, "checkGLESVersion mGLESVersion = " + mGLESVersion
					+ " mMultipleGLESContextsAllowed = "
					+ mMultipleGLESContextsAllowed);
			mGLESVersionCheckComplete = true;
		}
	}

	/**
	 * OpenGL ES 2.0 as reported by ro.opengles.version.
	 */
	private final static int kGLES_20 = 0x00020000;
	private final static String kMSM7K_RENDERER_PREFIX = "Q3Dimension MSM7500 ";
	/**
	 * Ownership is only tracked while multiple contexts are disallowed.
	 */
	private WeakReference<GLThread> mEglOwner = NO_THREAD;
	private static final WeakReference<GLThread> NO_THREAD = new WeakReference<GLThread>(null);
	private boolean mGLESVersionCheckComplete;
	private int mGLESVersion;
	private boolean mGLESDriverCheckComplete;
	private boolean mMultipleGLESContextsAllowed;
	private boolean mLimitedGLESContexts;
}
