/*
 * Holds the EGL setup for one view and owns the render thread that uses it. Callers set the
 * context client version, config chooser, surface factory and wrapper first. setRenderer then
 * fills in defaults for anything left unset and either creates and starts a PolarisThread or
 * GLThread or attaches to a given thread; after that, every setter guarded by
 * checkRenderThreadState throws. Render, pause and resume calls are forwarded to that thread, and
 * the view's surface callbacks are forwarded when a thread exists. When the thread follows the
 * view lifecycle, onDetach stops it and the next onAttach builds a fresh one that keeps the render
 * mode.
 */
package com.amazon.geo.client.renderer.egl;

import com.amazon.geo.client.maps.log.KPILogger;
import com.amazon.geo.client.maps.util.MapsLog;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * EGLEngine which manages the rendering thread, the EGLConfig, EGLContext and other attributes.
 */
public class EGLEnginePolaris
implements EGLEngineLifecycle, EGLEngineConfig {

    /* package */static final String TAG = "EGLEngine";

    /**
     * Debug flag to check glError() after GL calls.
     * 
     * @see #getDebugFlags
     * @see #setDebugFlags
     */
    public final static int DEBUG_CHECK_GL_ERROR = 1;

    /**
     * Debug flag to log GL calls.
     * 
     * @see #getDebugFlags
     * @see #setDebugFlags
     */
    public final static int DEBUG_LOG_GL_CALLS = 2;

    /**
     * This object manages the rendering thread.
     */
    private EGLThread mGLThread;

    /**
     * The view is held weakly and passed on to each thread created here.
     */
    private final WeakReference<EGLView> mViewWeakRef;
    /**
     * Handed to every thread in place of this, so threads reach the engine only through a weak
     * reference; the same instance is reused for every thread.
     */
    private final WeakReference<EGLEnginePolaris> mThisWeakRef = new WeakReference<EGLEnginePolaris>(
            this);
    /* package */ EGLContextFactory mEGLContextFactory;
    /* package */ EGLWindowSurfaceFactory mEGLWindowSurfaceFactory;
    /* package */ EGLConfigChooser mEGLConfigChooser;
    /* package */ int mEGLContextClientVersion;
    /* package */ boolean mPreserveEGLContextOnPause;
    /* package */ boolean mEnableStrictMode;
    /* package */ Renderer mRenderer;
    /* package */ GLWrapper mGLWrapper;
    /**
     * Bitmask of the DEBUG_* constants; for example, 3 means both DEBUG_CHECK_GL_ERROR and
     * DEBUG_LOG_GL_CALLS. It is only stored and returned here.
     */
    private int mDebugFlags;

    /**
     * Notified from surfaceCreated, after the thread has been told of the surface.
     */
    private EGLEngineCallbacks mDrawableListener;

    /**
     * If set to true, this engine has called {@link EGLThread#requestExitAndWait()} and is no
     * longer able to render. It must re-instantiate the associated GLThread.
     */
    private boolean mDetached;

    /**
     * When true, onDetach stops the thread, onAttach recreates it and finalize asks it to exit;
     * when false, the thread keeps running across detach.
     */
    private boolean mUseViewLifecycleInThread;

    /**
     * Creates the engine for the given view. In order to render something, you must call
     * {@link #setRenderer(Renderer, EGLContextFactory, boolean)} to register a renderer.
     */
    public EGLEnginePolaris(WeakReference<EGLView> viewWeakRef) {
        mViewWeakRef = viewWeakRef;
    }

    /**
     * Runs when the engine is collected: a thread tied to the view lifecycle is told to exit and
     * waited on, while an independent thread is left running.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mGLThread != null) {
                // if the thread is only attached to the view, we should request that it exit
                // if the view no longer exists
                if (mUseViewLifecycleInThread) {
                    mGLThread.requestExitAndWait();
                    mEGLContextFactory = null;
                }
            }
        } finally {
            // Kept in finally so the superclass finalizer runs even if stopping the thread throws.
            super.finalize();
        }
    }

    @Override
    public void setUseViewLifecycleInThread(boolean useViewLifecycle) {
        mUseViewLifecycleInThread = useViewLifecycle;
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setGLWrapper(GLWrapper)
     */
    @Override
    public void setGLWrapper(GLWrapper glWrapper) {
        mGLWrapper = glWrapper;
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setDebugFlags(int)
     */
    @Override
    public void setDebugFlags(int debugFlags) {
        mDebugFlags = debugFlags;
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#getDebugFlags()
     */
    @Override
    public int getDebugFlags() {
        return mDebugFlags;
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setPreserveEGLContextOnPause(boolean)
     */
    @Override
    public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
        mPreserveEGLContextOnPause = preserveOnPause;
    }

    @Override
    public boolean getPreserveEGLContextOnPause() {
        return mPreserveEGLContextOnPause;
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setRenderer(Renderer,
     * EGLContextFactory, boolean)
     */
    @Override
    public void setRenderer(Renderer renderer, EGLContextFactory eglContextFactory,
            boolean enableStrictMode) {
        // Delegates with no existing thread, so this overload always creates and starts a new
        // thread.
        setRenderer(renderer, eglContextFactory, enableStrictMode, null);
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setRenderer(Renderer, EGLContextFactory, boolean, EGLThread)
     */
    @Override
    public void setRenderer(Renderer renderer, EGLContextFactory eglContextFactory,
            boolean enableStrictMode, EGLThread existingThread) {
        // Throws if a thread is already set, so a second setRenderer call fails instead of
        // replacing the running thread.
        checkRenderThreadState();
        // With no factory given, the default one captures the client version now; a later
        // setEGLContextClientVersion cannot change it because that call would throw. If the
        // version was never set, it is zero.
        if (eglContextFactory == null) {
            this.mEGLContextFactory = new MapsEGLContextFactory(this.mEGLContextClientVersion);
        } else {
            this.mEGLContextFactory = eglContextFactory;
        }
        // Defaults are filled only for settings left null, so values set earlier are kept; the
        // default chooser asks for a depth buffer.
        if (mEGLConfigChooser == null) {
            mEGLConfigChooser = new SimpleEGLConfigChooser(this, true);
        }
        if (mEGLWindowSurfaceFactory == null) {
            mEGLWindowSurfaceFactory = new DefaultWindowSurfaceFactory();
        }

        // Set before the thread is created or attached, so getRenderer already returns it once the
        // thread is running.
        mRenderer = renderer;
        if (null == existingThread) {
            MapsLog.info(TAG, "Creating new GLThread");
            // Choreographer-driven renderers get a PolarisThread that starts in RENDERMODE_OFF and
            // is given the renderer's display refresh rate; other renderers get a GLThread with
            // its own default mode.
            if (renderer.useChoreographer()) {
                mGLThread = new PolarisThread(mViewWeakRef, mThisWeakRef, mEnableStrictMode,
                        EGLEngine.RENDERMODE_OFF, renderer.getDisplayRefreshRate());
            } else {
                mGLThread = new GLThread(mViewWeakRef, mThisWeakRef, mEnableStrictMode);
            }
            mGLThread.start();
        } else {
            MapsLog.info(TAG, "Reusing existing GLThread");
            // A reused thread is not started again; attachView points it at this view and engine
            // instead.
            mGLThread = existingThread;
            mGLThread.attachView(mViewWeakRef, mThisWeakRef);
        }
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory)
     */
    @Override
    public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
        // All configuration setters share this guard, so each must run before setRenderer.
        checkRenderThreadState();
        this.mEGLWindowSurfaceFactory = factory;
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setEGLConfigChooser(EGLConfigChooser)
     */
    @Override
    public void setEGLConfigChooser(EGLConfigChooser configChooser) {
        checkRenderThreadState();
        this.mEGLConfigChooser = configChooser;
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setEGLConfigChooser(boolean)
     */
    @Override
    public void setEGLConfigChooser(boolean needDepth) {
        // Routed through the chooser setter so the same before-setRenderer rule applies.
        setEGLConfigChooser(new SimpleEGLConfigChooser(this, needDepth));
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setEGLConfigChooser(int, int, int, int, int, int)
     */
    @Override
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
            int depthSize, int stencilSize) {
        setEGLConfigChooser(new ComponentSizeChooser(this, redSize, greenSize, blueSize,
                alphaSize, depthSize, stencilSize));
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setEGLContextClientVersion(int)
     */
    @Override
    public void setEGLContextClientVersion(int version) {
        checkRenderThreadState();
        this.mEGLContextClientVersion = version;
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setRenderMode(int)
     */
    @Override
    public void setRenderMode(int renderMode) {
        // Forwards without a null check, so this and the other render, pause and resume calls
        // throw NullPointerException until setRenderer has set the thread.
        this.mGLThread.setRenderMode(renderMode);
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#getRenderMode()
     */
    @Override
    public int getRenderMode() {
        return this.mGLThread.getRenderMode();
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#requestRender()
     */
    @Override
    public void requestRender() {
        this.mGLThread.requestRender();
    }
    
    @Override
    public void forceRender(){
    	this.mGLThread.forceRender();
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#requestProcess()
     */
    @Override
    public void requestProcess() {
        mGLThread.requestProcess();
    }

    @Override
    public void requestEvents() {
        mGLThread.requestEvents();
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#onPause()
     */
    @Override
    public void onPause() {
        this.mGLThread.onPause();
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#onResume()
     */
    @Override
    public void onResume() {
        this.mGLThread.onResume();
    }

    @Override
    public EGLThread getGLThread() {
        return mGLThread;
    }

    @Override
    public void surfaceCreated() {
        // The launch event is logged on every surface creation, before the thread or listener is
        // told.
        KPILogger.logEvent("LAUNCH_ON_GL_SURFACE_CREATED");

        if (mGLThread != null) {
            mGLThread.surfaceCreated();
        }
        if (mDrawableListener != null) {
            // The listener is notified even when no thread exists yet.
            mDrawableListener.onEngineCreated();
        }
    }

    @Override
    public void surfaceDestroyed() {
        // Surface callbacks can arrive before setRenderer, so they are dropped while no thread
        // exists.
        if (mGLThread != null) {
            mGLThread.surfaceDestroyed();
        }
    }

    @Override
    public void surfaceChanged(int w, int h) {
        if (mGLThread != null) {
            mGLThread.surfaceChanged(w, h);
        }
    }

    @Override
    public void onAttach() {
        // A new thread is built only after an onDetach, with a renderer set and lifecycle
        // following on. The first attach after construction does nothing, because mDetached starts
        // false and setRenderer already started a thread.
        if (mDetached && mRenderer != null && mUseViewLifecycleInThread) {
            int renderMode = RENDERMODE_INVALID;
            if (mGLThread != null) {
                // The stopped thread is still asked for its mode so the replacement continues in
                // it; for example, RENDERMODE_CONTINUOUSLY (1) stays 1.
                renderMode = mGLThread.getRenderMode();
            }

            // PolarisThread takes the mode in its constructor and falls back to RENDERMODE_OFF.
            // GLThread has the mode set afterwards, and only when it is valid; otherwise it keeps
            // its own default.
            if (mRenderer.useChoreographer()) {
                mGLThread = new PolarisThread(mViewWeakRef, mThisWeakRef, mEnableStrictMode,
                        (renderMode != RENDERMODE_INVALID)?renderMode:RENDERMODE_OFF, mRenderer.getDisplayRefreshRate());
            } else {
                mGLThread = new GLThread(mViewWeakRef, mThisWeakRef, mEnableStrictMode);
                if (renderMode != RENDERMODE_INVALID) {
                    mGLThread.setRenderMode(renderMode);
                }
            }
            mGLThread.start();
        }
        // Cleared in every case, so a later attach with no detach in between does not rebuild the
        // thread.
        mDetached = false;
    }

    @Override
    public void onDetach() {
        // stop this GLThread if it is attached to the view lifecycle
        if (mUseViewLifecycleInThread) {
            if (mGLThread != null) {
                // Blocks until the thread exits; the reference is kept so onAttach can read its
                // render mode.
                mGLThread.requestExitAndWait();
            }
        }
        // Set even when the thread keeps running, but onAttach acts on it only when lifecycle
        // following is on.
        mDetached = true;
    }

    @Override
    public Renderer getRenderer() {
        return mRenderer;
    }

    /**
     * {@inheritDoc}
     * @see com.amazon.geo.client.renderer.egl.EGLEngine#setListener(com.amazon.geo.client.renderer.egl.EGLEngineCallbacks)
     */
    @Override
    public void setListener(EGLEngineCallbacks listener) {
        this.mDrawableListener = listener;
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
     * Ensure that the render thread has not been created yet, since configuration can only change
     * before {@link #setRenderer(Renderer, EGLContextFactory, boolean)}.
     */
    private void checkRenderThreadState() {
        if (mGLThread != null) {
            throw new IllegalStateException(
                    "setRenderer has already been called for this instance.");
        }
    }

    /**
     * Default context factory which requests the configured EGL client version.
     */
    private static final class MapsEGLContextFactory implements EGLContextFactory {
        private final int mClientVersion;
        /**
         * Attribute key for the requested client version, paired with mClientVersion in the list
         * below.
         */
        private int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        /*package*/MapsEGLContextFactory(int clientVersion) {
            mClientVersion = clientVersion;
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // Key/value pairs ended by EGL_NONE; with version 2 the list is {key, 2, EGL_NONE}.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, mClientVersion,
                    EGL10.EGL_NONE };

            // EGL_NO_CONTEXT makes the new context share objects with no other context.
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    attrib_list);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            MapsLog.info(TAG, "Received notification to clean up EGL context");
            // A failed destroy is logged and turned into an exception carrying the EGL error code.
            if (!egl.eglDestroyContext(display, context)) {
                MapsLog.error(TAG, "display:" + display + " context: " + context);
                throw new RuntimeException("eglDestroyContext failed: " + egl.eglGetError());
            }
        }
    }
}
