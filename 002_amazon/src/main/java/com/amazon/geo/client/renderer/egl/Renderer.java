package com.amazon.geo.client.renderer.egl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * All callbacks are made from the GLThread render thread.
 */
public interface Renderer {
	/***
	 * Marks an onProcess call for a frame that ran event processing but did not draw.
	 */
	public static final int						FLAGS_PROCESS_ONLY					= 1;
	
	/***
	 * Indicates a pre-swap-buffers callback.
	 */
	public static final int						FLAGS_PRE_SWAP_BUFFERS				= 2;
	
	/***
	 * Indicates that the thread may sleep after the onProcess() call returns.
	 */
	public static final int						FLAGS_SLEEP							= 4;

	/***
	 * The reported refresh rate determines the frame period the thread budgets against.
	 */
	default float getDisplayRefreshRate() {
		return 60f;
	}

	/***
	 * Called after drawing to allow for processing work to be done before the next vsync.
	 * 
	 * @param flags See FLAGS_ constants.
	 * @param budgetNanos The time remaining for processing before the next vsync, expressed as a number
	 *          of nanoseconds relative to the system nanotime clock.
	 */
	default void onProcess(int flags, long budgetNanos) {
		onProcess((flags & FLAGS_PROCESS_ONLY) != 0);
	}

	/***
	 * Tells the rendering thread whether it should resume to process a single frame if surfaceChanged()
	 * is called while the view is paused. This allows the view to be resized while paused.
	 * 
	 * @return Whether to resume for a frame.
	 */
	default boolean onSurfaceChangedWhilePaused() {
		return false;
	}

	/***
	 * @return Whether to render using a Choreographer Vsync callback.
	 */
	default boolean useChoreographer() {
		return false;
	}

	/**
	 * Called when the EGL context is created and when it is re-created.
	 * <p>
	 * Use this method to carry out OpenGL commands that need only be done once
	 * per EGL context.
	 * 
	 * @param gl
	 *            The {@link GL10} associated with the
	 *            {@link EGLSurfaceBuilder} EGL Context.
	 * @param eglConfig
	 *            The {@link EGLConfig} of the EGL context.
	 */
	void onSurfaceCreated(GL10 gl, EGLConfig eglConfig);

	/**
	 * Called when the EGL surface size changes.
	 * 
	 * @param gl
	 *            The {@link GL10} associated with the
	 *            {@link EGLSurfaceBuilder}.
	 * @param width
	 *            New surface width in pixels.
	 * @param height
	 *            New surface height in pixels.
	 */
	void onSurfaceChanged(GL10 gl, int width, int height);

	/**
	 * @return the sleep interval in milliseconds
	 */
	long getSnoozeInterval();

	/**
	 * Called when the render loop starts snoozing because no request is
	 * pending.
	 */
	void onSleep();

	/**
	 * Called after each snooze interval that passed without a new request.
	 */
	void onSnoozeFrame();

	/**
	 * Draws the current frame.
	 * 
	 * @param gl
	 *            A {@link GL10} instance.
	 * @return true if the buffers should be swapped.
	 */
	boolean onDrawFrame(GL10 gl);

	/**
	 * Called when the render thread exits.
	 */
	void onRendererExit();
	
	/**
	 * Called instead of {@link #onDrawFrame(GL10)} when a frame is handled
	 * without drawing.
	 */
	void onFrameSkipped();

	/**
	 * Called at the start of each handled frame, before drawing.
	 */
	void captureFrameStartTime();

	/**
	 * Called at the end of each handled frame, after drawing and swapping.
	 */
	void captureFrameEndTime();

	/**
	 * Called on each pass of the render loop to process pending events.
	 */
	void onProcessEvents();

	/**
	 * Called after a frame that was requested as a process or render pass.
	 * 
	 * @param processOnly
	 *            true if the frame was a process pass without drawing.
	 */
	void onProcess(boolean processOnly);
}
