package com.amazon.geo.client.renderer.egl;

/**
 * Contract between a view and its GL rendering thread. Configuration setters must be called before
 * setRenderer, and render requests after it.
 */
public interface EGLEngine {

    /**
     * The renderer only renders when the surface is created, or when requestRender is called.
     * 
     * @see #requestRender()
     */
    static final int RENDERMODE_WHEN_DIRTY = 0;

    /**
     * The renderer is called continuously to re-render the scene. This setting uses more
     * CPU/battery/other resources, especially if the rendering framerate is high, but it is the
     * easiest to use.
     */
    static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * This is the requested state, but not necessarily the active state. If the render thread is
     * off then this may not be read.
     */
    static final int RENDERMODE_OFF = 2;

    /**
     * Not one of the modes above. It marks the case where no thread exists to report a mode, so a
     * caller can tell a mode to carry over from none at all.
     */
    static final int RENDERMODE_INVALID = -1;

    /**
     * Interface fields are implicitly public static final, so these flags are compile-time
     * constants shared by every implementation. Changing one requires recompiling the classes that
     * read it.
     */
    static final boolean LOG_RENDERER = true;
    static final boolean LOG_RENDERER_DRAW_FRAME = false;

    static final boolean LOG_EGL = false;
    static final boolean LOG_PAUSE_RESUME = false;
    static final boolean LOG_SURFACE = true;
    static final boolean LOG_THREADS = false;
    static final boolean LOG_ATTACH_DETACH = false;

    /**
     * Control whether the rendering thread follows the view lifecycle. If set to {@code true}, the
     * rendering thread is stopped when the view is detached and recreated when it is attached
     * again.
     *
     * @param useViewLifecycle Whether the thread should follow the View lifecycle.
     */
    void setUseViewLifecycleInThread(boolean useViewLifecycle);

    /**
     * Set the glWrapper. A GLWrapper can be used to wrap the GL object that's passed to the
     * renderer. Wrapping a GL object enables examining and modifying the behavior of the GL calls
     * made by the renderer.
     * 
     * @param glWrapper
     */
    void setGLWrapper(GLWrapper glWrapper);

    /**
     * Set the debug flags to a new value. The value is constructed by OR-together zero or more of
     * the DEBUG_* constants. The default value is zero.
     * 
     * @param debugFlags the new debug flags
     * @see EGLEnginePolaris#DEBUG_CHECK_GL_ERROR
     * @see EGLEnginePolaris#DEBUG_LOG_GL_CALLS
     */
    void setDebugFlags(int debugFlags);

    /**
     * Get the current value of the debug flags.
     * 
     * @return the current value of the debug flags.
     */
    int getDebugFlags();

    /**
     * Control whether the EGL context is preserved when the EGLEngine is paused and resumed.
     *
     * @param preserveOnPause preserve the EGL context when paused
     */
    void setPreserveEGLContextOnPause(boolean preserveOnPause);

    /**
     * Set the {@link Renderer} associated with this view. Call this method before calling
     * {@link #onResume()} to ensure there is a renderer to render this view.
     * <p>
     * This method should be called once and only once in the life-cycle of a EGLEngine.
     * <p>
     * The following EGLEngine methods can only be called <em>after</em> setRenderer is called:
     * <ul>
     * <li>{@link #getRenderMode()}</li>
     * <li>{@link #requestRender()}</li>
     * <li>{@link #setRenderMode(int)}</li>
     * </ul>
     *
     * @param renderer the renderer to use to perform OpenGL drawing.
     * @param eglContextFactory the factory to generate the EGL context. If null, an EGL context is
     * generated according to the {@link #setEGLContextClientVersion(int)} attributes.
     * @param enableStrictMode strict mode flag
     */
    void setRenderer(Renderer renderer, EGLContextFactory eglContextFactory, boolean enableStrictMode);

    /**
     * Set the {@link Renderer} associated with this view. Call this method before calling
     * {@link #onResume()} to ensure there is a renderer to render this view.
     * <p>
     * This method should be called once and only once in the life-cycle of a EGLEngine.
     * <p>
     * The following EGLEngine methods can only be called <em>after</em> setRenderer is called:
     * <ul>
     * <li>{@link #getRenderMode()}</li>
     * <li>{@link #requestRender()}</li>
     * <li>{@link #setRenderMode(int)}</li>
     * </ul>
     *
     * @param renderer the renderer to use to perform OpenGL drawing.
     * @param eglContextFactory the factory to generate the EGL context. If null, an EGL context is
     * generated according to the {@link #setEGLContextClientVersion(int)} attributes.
     * @param enableStrictMode strict mode flag
     * @param existingThread if non-null, the EGLEngine will be attached to the existing
     * {@link EGLThread}. Otherwise, a new thread will be created.
     */
    void setRenderer(Renderer renderer, EGLContextFactory eglContextFactory,
            boolean enableStrictMode, EGLThread existingThread);

    /**
     * Install a custom {@link EGLWindowSurfaceFactory}.
     * <p>
     * A surface factory class can be used to create and destroy the underlying EGLSurface.
     * <p>
     * Must be called before {@link #setRenderer(Renderer, EGLContextFactory, boolean)}.
     *
     * @param factory an {@link EGLWindowSurfaceFactory}. null will use the default window surface
     * factory.
     */
    void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory);

    /**
     * Install a custom {@link EGLConfigChooser}.
     * <p>
     * Must be called before {@link #setRenderer(Renderer, EGLContextFactory, boolean)}.
     *
     * @param configChooser the {@link EGLConfigChooser} to set
     */
    public void setEGLConfigChooser(EGLConfigChooser configChooser);

    /**
     * Install a simple config chooser, with or without a depth buffer.
     * <p>
     * Must be called before {@link #setRenderer(Renderer, EGLContextFactory, boolean)}.
     * 
     * @param needDepth
     */
    void setEGLConfigChooser(boolean needDepth);

    /**
     * Install a config chooser which will choose a config with at least the specified component
     * sizes, and as close to the specified component sizes as possible.
     * <p>
     * Must be called before {@link #setRenderer(Renderer, EGLContextFactory, boolean)}.
     *
     * @param redSize
     * @param greenSize
     * @param blueSize
     * @param alphaSize
     * @param depthSize
     * @param stencilSize
     */
    void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
            int depthSize, int stencilSize);

    /**
     * Inform the default EGLContextFactory which EGLContext client version to pick.
     * <p>
     * If this method is called, it must be called before
     * {@link #setRenderer(Renderer, EGLContextFactory, boolean)} is called.
     *
     * @param version The EGLContext client version to choose. Use 2 for OpenGL ES 2.0
     */
    void setEGLContextClientVersion(int version);

    /**
     * Set the rendering mode. When renderMode is RENDERMODE_CONTINUOUSLY, the renderer is called
     * repeatedly to re-render the scene. When renderMode is RENDERMODE_WHEN_DIRTY, the renderer
     * only renders when the surface is created <b>or</b> when requestRender() is called.
     *
     * @param renderMode one of the RENDERMODE_X constants
     * @see #RENDERMODE_CONTINUOUSLY
     * @see #RENDERMODE_WHEN_DIRTY
     */
    void setRenderMode(int renderMode);

    /**
     * Get the current rendering mode. May be called from any thread. Must not be called before a
     * renderer has been set.
     * 
     * @return the current rendering mode.
     * @see #RENDERMODE_CONTINUOUSLY
     * @see #RENDERMODE_WHEN_DIRTY
     */
    int getRenderMode();

    /**
     * Request that the renderer render a frame. This method is typically used when the render mode
     * has been set to {@link #RENDERMODE_WHEN_DIRTY}, so that frames are only rendered on demand.
     * May be called from any thread. Must not be called before a renderer has been set.
     */
    void requestRender();

    /**
     * Force the renderer to render a frame. May be called from any thread. Must not be called
     * before a renderer has been set.
     */
    void forceRender();

    /**
     * Request that the renderer process a frame of data.
     */
    void requestProcess();

    /**
     * Request that the GL thread process input events before the next rendering.
     */
    void requestEvents();

    /**
     * In EGLEnginePolaris this is null before setRenderer. It is replaced by a new thread when the
     * view reattaches after a detach, so a cached reference can point to a thread that has already
     * exited.
     */
    EGLThread getGLThread();

    /**
     * Resume the rendering thread.
     */
    void onResume();

    /**
     * Inform the view that the activity is paused. Calling this method will pause the rendering
     * thread. Must not be called before a renderer has been set.
     * @see #onResume()
     */
    void onPause();

    /**
     * Holds a single listener, and a later call replaces the earlier one. EGLEnginePolaris calls
     * onEngineCreated on it each time a surface is created, after the thread has been notified.
     */
    void setListener(EGLEngineCallbacks drawableListener);
}
