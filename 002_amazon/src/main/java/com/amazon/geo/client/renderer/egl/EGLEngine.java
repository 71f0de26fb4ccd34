package com.amazon.geo.client.renderer.egl;

public interface EGLEngine {
	
	/**
     * The renderer only renders
     * when the surface is created, or when requestRender is called.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;

    /**
     * The renderer is called
     * continuously to re-render the scene.
     */
    public static final int RENDERMODE_CONTINUOUSLY = 1;

	/**
	 * Not described by the other modes; valued 2.
	 */
	public static final int RENDERMODE_OFF = 2;

	/**
	 * Sentinel meaning "no mode known"; onAttach uses it to skip restoring a mode.
	 */
	public static final int RENDERMODE_INVALID = -1;
	
	/**
	 * Compile-time logging switches; changing them requires rebuilding.
	 */
	boolean LOG_SURFACE = true;
	boolean LOG_RENDERER = false;
	boolean LOG_RENDERER_DRAW_FRAME = false;
	boolean LOG_EGL = false;
	boolean LOG_PAUSE_RESUME = false;
	boolean LOG_THREADS = false;
	boolean LOG_ATTACH_DETACH = false;

	/**
	 * Inserts a GLWrapper around the GL interface used by the renderer.
	 * 
	 * @param glWrapper
	 *            The wrapper to use.
	 */
	void setGLWrapper(GLWrapper glWrapper);
	
	/**
	 * Sets the debug flag bits. The bit-fields can be or-ed together.
	 * 
	 * @param debugFlags
	 *            the debug flag bits
	 */
	void setDebugFlags(int debugFlags);

	/**
	 * Get the current value of the debug flags.
	 * 
	 * @return the current value of the debug flags.
	 */
	public int getDebugFlags();
		
	/**
	 * Sets whether the EGL context should be preserved when paused.
	 * @param preserveOnPause preserve context iff true
	 */
	void setPreserveEGLContextOnPause(boolean preserveOnPause);
	
	/**
	 * Reports the value stored by setPreserveEGLContextOnPause.
	 */
	public boolean getPreserveEGLContextOnPause();
	
	/**
	 * Set the recommended rendering mode.
     *  @param renderMode useful values are {@link #RENDERMODE_WHEN_DIRTY} or {@link #RENDERMODE_CONTINUOUSLY}
     */
	void setRenderMode(int renderMode);

	/**
     * Get the current rendering mode.
     * @see #setRenderMode(int)
     * @return the current rendering mode.
     */
	public int getRenderMode();

	/**
	 * Notify renderer for new events
	 */
	void requestEvents();

	/**
	 * Request the renderer to render a frame
	 */
	void requestRender();

	/**
	 * Notify renderer for process needs
	 */
	void requestProcess();

	/**
	 * Set the view's renderer. 
	 * @param renderer 
	 * @param context factory for the EGL context, a default one is used if null
	 * @param enableStrictMode optional for check glthreads
	 * @param mglThread optional for multi-engine sharing
	 */
	void setRenderer(Renderer renderer, EGLContextFactory context, boolean enableStrictMode);
	/**
	 * Passing an existing GLThread reattaches it to this view instead of starting a new one; null
	 * starts a fresh thread.
	 */
	void setRenderer(Renderer renderer, EGLContextFactory context, boolean enableStrictMode, GLThread mglThread);
	
	/**
     * Install a custom EGLWindowSurfaceFactory.
     * <p>If this method is
     * called, it must be called before setRenderer
     * is called.
     * 
     * @param factory
     */
	void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory);

	/**
     * Install a custom EGLConfigChooser.
     * <p>If this method is
     * called, it must be called before setRenderer
     * is called.
     * @param configChooser
     */
	void setEGLConfigChooser(EGLConfigChooser configChooser);

	/**
     * Install a config chooser with or without a depth buffer.
     * <p>If this method is
     * called, it must be called before setRenderer
     * is called.
     * 
     * @param needDepth
     */
	void setEGLConfigChooser(boolean needDepth);

	/**
     * Install a config chooser which will choose a config
     * with the specified component sizes.
     * <p>If this method is
     * called, it must be called before setRenderer
     * is called.
     */
	void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize);

	/**
	 * Sets the EGL context client version.
	 * @param versionCode the client version
	 */
	void setEGLContextClientVersion(int versionCode);

	/**
	 * Null until setRenderer has been called.
	 */
	GLThread getGLThread();

	/**
	 * When true, the GL thread is stopped on detach and recreated on the next attach.
	 */
	void setUseViewLifecycleInThread(boolean useViewLifecycle);

	void onPause();

	void onResume();

	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	void setListener(EGLEngineCallbacks onDrawableCallback);

}
