/*
 * Connects a host view to a render thread. The configuration setters store the context factory,
 * config chooser, surface factory, wrapper and client version. setRenderer then fills defaults for
 * any that are still null and either starts a new GLThread or attaches an existing one. After
 * that, render-mode, request, pause and resume calls are forwarded to the thread, and the view's
 * surface and attach/detach events arrive through the lifecycle methods. When the view-lifecycle
 * option is on, detaching stops the thread and reattaching starts a fresh one.
 */
package com.amazon.geo.client.renderer.egl;

import com.amazon.geo.client.maps.log.KPILogger;
import com.amazon.geo.client.maps.util.MapsLog;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class EGLEnginePolaris implements EGLEngineLifecycle, EGLEngineConfig {

	static final String TAG = "EGLEngine";
	/**
	 * Static, so one manager is shared by the threads of every engine in the process.
	 */
	private static final GLThreadManager sGLThreadManager = new GLThreadManager();

	private int mDebugFlags;
	private GLThread mGLThread;
	Renderer mRenderer;
	/**
	 * Threads get only this weak reference to the engine, so the engine can still be collected and
	 * finalized.
	 */
	private final WeakReference<EGLEnginePolaris> mThisWeakRef;
	private final WeakReference<EGLView> mViewWeakRef;
	EGLContextFactory mEGLContextFactory;
	EGLWindowSurfaceFactory mEGLWindowSurfaceFactory;
	GLWrapper mGLWrapper;
	int mEGLContextClientVersion;
	boolean mPreserveEGLContextOnPause;
	private EGLEngineCallbacks mDrawableListener;

	/**
	 * When true, onDetach and finalize stop the render thread, and onAttach builds a new one.
	 */
	private boolean mUseViewLifecycleInThread;
	/**
	 * Set by onDetach and cleared by onAttach; onAttach rebuilds the thread only while this is
	 * true.
	 */
	private boolean mDetached;
	EGLConfigChooser mEGLConfigChooser;
	boolean mEnableStrictMode;
	public static final int DEBUG_CHECK_GL_ERROR = 1;
	public static final int DEBUG_LOG_GL_CALLS = 2;
	
	public EGLEnginePolaris(WeakReference<EGLView> view) {
		mThisWeakRef = new WeakReference<EGLEnginePolaris>(this);
		mViewWeakRef = view;
	}

	/**
	 * Runs when the engine is collected; with the view-lifecycle option on, it blocks until the
	 * render thread exits before the superclass cleanup runs.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
            if (mGLThread != null && mUseViewLifecycleInThread) {
                // Stop the thread when the engine is collected while tied to the view lifecycle
                mGLThread.requestExitAndWait();
                mEGLContextFactory = null;
            }
        } finally {
            super.finalize();
        }
		
	}
	
	@Override
	public void setUseViewLifecycleInThread(boolean useViewLifecycle) {
		mUseViewLifecycleInThread = useViewLifecycle;
	}
	
	@Override
	public void setGLWrapper(GLWrapper glWrapper) {
		mGLWrapper = glWrapper;
	}

	@Override
	public void setDebugFlags(int debugFlags) {
		mDebugFlags = debugFlags;
	}

	@Override
	public int getDebugFlags() {
		return mDebugFlags;
	}

	@Override
	public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
		mPreserveEGLContextOnPause = preserveOnPause;
	}

	@Override
	public boolean getPreserveEGLContextOnPause() {
		return mPreserveEGLContextOnPause;
	}
	
	@Override
	public void setRenderer(Renderer renderer, EGLContextFactory factory, boolean enableStrictMode) {
		setRenderer(renderer, factory, enableStrictMode, null);
	}
	
	@Override
	public void setRenderer(Renderer renderer, EGLContextFactory eglContextFactory, boolean enableStrictMode, GLThread existingThread) {
		// Throws once a thread exists, so setRenderer can succeed only once per engine.
		checkRenderThreadState();
		
		// DEFAULT EGL CONTEXT FACTORY
		if (eglContextFactory == null) {
			// The default factory captures the client version at this point, so
			// setEGLContextClientVersion must be called first; if it is never set, the version is
			// 0.
			mEGLContextFactory = new MapsEGLContextFactory(mEGLContextClientVersion);
		} else {
			mEGLContextFactory =  eglContextFactory;
		}		
		
		if (mEGLConfigChooser == null) {
            // The default chooser asks for a depth buffer.
            mEGLConfigChooser = new SimpleEGLConfigChooser(this, true);
        }
        
        // DEFAULT SURFACE FACTORY
		if (mEGLWindowSurfaceFactory == null) {
            mEGLWindowSurfaceFactory = new DefaultWindowSurfaceFactory();
        }
		
		mRenderer = renderer;
		
		if (existingThread == null) {
			MapsLog.info(TAG, "Creating new GLThread");
			// The new thread receives only weak references to the view and to this engine.
			mGLThread = new GLThread(sGLThreadManager, mViewWeakRef, mThisWeakRef, mEnableStrictMode);
			mGLThread.start();
		}
		
		// Allow the caller to reuse a previously created GLThread
		else {
			MapsLog.info(TAG, "Reusing existing GLThread");
			mGLThread = existingThread;
			// A reused thread is already running, so it is rebound to this view and engine rather
			// than started again.
			mGLThread.attachView(mViewWeakRef, mThisWeakRef);
		}
	}

	@Override
	public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
		checkRenderThreadState();
        mEGLWindowSurfaceFactory = factory;
	}

	@Override
	public void setEGLConfigChooser(EGLConfigChooser configChooser) {
		checkRenderThreadState();
        mEGLConfigChooser = configChooser;
	}

	@Override
	public void setEGLConfigChooser(boolean needDepth) {
		// Goes through the guarded setter, so it too must run before setRenderer.
		setEGLConfigChooser(new SimpleEGLConfigChooser(this, needDepth));
	}

	@Override
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
		setEGLConfigChooser(new ComponentSizeChooser(this, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
		
	}

	@Override
	public void setEGLContextClientVersion(int version) {
		checkRenderThreadState();
		mEGLContextClientVersion = version;
	}

	@Override
	public void setRenderMode(int renderMode) {
		// The forwarding calls from here to getGLThread need setRenderer first; until then
		// mGLThread is null and they throw NullPointerException.
		mGLThread.setRenderMode(renderMode);
	}

	@Override
	public int getRenderMode() {
		return mGLThread.getRenderMode();
	}

	@Override
	public void requestRender() {
		mGLThread.requestRender();
	}

	@Override
	public void requestProcess() {
		mGLThread.requestProcess();
	}

	@Override
	public void requestEvents() {
		mGLThread.requestEvents();
	}

	@Override
	public void onPause() {
		mGLThread.onPause();
	}

	@Override
	public void onResume() {
		mGLThread.onResume();
	}

	@Override
	public GLThread getGLThread() {
		return mGLThread;
	}

	@Override
	public void surfaceCreated() {
		KPILogger.logEvent("LAUNCH_ON_GL_SURFACE_CREATED");
		if (mGLThread != null) mGLThread.surfaceCreated();
		
		// The listener is notified even when no thread exists yet, and only after the thread has
		// been told about the surface.
		if (mDrawableListener != null) {
			mDrawableListener.onEngineCreated();
		}
	}

	@Override
	public void surfaceDestroyed() {
		if (mGLThread != null) mGLThread.surfaceDestroyed();		
	}

	@Override
	public void surfaceChanged(int width, int height) {
		if (mGLThread != null) mGLThread.onWindowResize(width, height);
	}

	@Override
	public void onAttach() {
		// Rebuilds only after a detach, once a renderer is set; the old thread's render mode is
		// copied so it survives the restart.
		if (mDetached && (mRenderer != null) && mUseViewLifecycleInThread) {
            int renderMode = RENDERMODE_INVALID;
            if (mGLThread != null) {
                renderMode = mGLThread.getRenderMode();
            }
            mGLThread = new GLThread(sGLThreadManager, mViewWeakRef, mThisWeakRef, mEnableStrictMode);
            // RENDERMODE_INVALID means there was no previous thread, so no mode is set here.
            if (renderMode != RENDERMODE_INVALID) {
                mGLThread.setRenderMode(renderMode);
            }
            mGLThread.start();
        }
        mDetached = false;
	}

	@Override
	public void onDetach() {
		// Blocks until the thread exits; without the option, the thread keeps running while the
		// view is detached.
		if (mUseViewLifecycleInThread && (mGLThread != null)) {
            mGLThread.requestExitAndWait();
        }
        mDetached = true;
	}

	@Override
	public Renderer getRenderer() {
		return mRenderer;
	}

	/**
	 * Registers the listener notified when the surface is created.
	 * @param onDrawableCallback
	 */
	@Override
	public void setListener(EGLEngineCallbacks onDrawableCallback) {
		mDrawableListener = onDrawableCallback;
	}

	@Override
	public EGLContextFactory getEGLContextFactory() {
		return mEGLContextFactory;
	}

	@Override
	public int getEGLContextVersion() {
		return mEGLContextClientVersion;
	}

	@Override
	public EGLWindowSurfaceFactory getEGLWindowSurfaceFactory() {
		return mEGLWindowSurfaceFactory;
	}

	@Override
	public GLWrapper getGLWrapper() {
		return mGLWrapper;
	}

	@Override
	public EGLConfigChooser getEGLConfigChooser() {
		return mEGLConfigChooser;
	}
	
	 /**
	  * Any configuration setter that calls this after setRenderer throws IllegalStateException.
	  */
	 private void checkRenderThreadState() {
        if (mGLThread != null) {
            throw new IllegalStateException(
                    "setRenderer has already been called for this instance.");
        }
    }
	 
	 /**
	     * An EGL context factory that creates contexts for the configured client version.
	     */
	    private static final class MapsEGLContextFactory implements EGLContextFactory {
	        /**
	         * Attribute key for the client version, paired with mClientVersion in the list below.
	         */
	        private int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
			private final int mClientVersion;
			
			MapsEGLContextFactory(int client_version) {
				mClientVersion = client_version;
			}

	        @Override
	        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
	            // Key/value pairs terminated by EGL_NONE; EGL_NO_CONTEXT means the new context
	            // shares resources with no other context.
	            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, mClientVersion,
	                    EGL10.EGL_NONE };
	            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
	        }

	        @Override
	        public void destroyContext(EGL10 egl, EGLDisplay display,
	                EGLContext context) {
	        	MapsLog.info(TAG, "Received notification to clean up EGL context");
	            // A failed destroy logs the display and context, then throws with the EGL error
	            // code.
	            if (!egl.eglDestroyContext(display, context)) {
	            	MapsLog.error(TAG, "display:"+display+" context: "+context);
	                throw new RuntimeException("eglDestroyContext failed: "+egl.eglGetError());
	            }
	        }
	    }

	
}
