package com.amazon.geo.client.renderer.egl;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/***
 * Renderer interface that is called from the EGL thread.
 */
public interface Renderer {
	/**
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
	
	/**
	 * The reported refresh rate determines the frame period the thread budgets against.
	 */
	float getDisplayRefreshRate();
	
	/***
	 * Called early in a frame for processing events to be displayed. It runs on the EGL thread which
	 * handles the Choreographer Vsync cycle, so any added overhead by this method will affect the frame
	 * rate.
	 */
	void onProcessEvents();
	
	/***
	 * Called after onProcessEvents() to signal that the frame start time has been determined.
	 */
	void captureFrameStartTime();
	
	/***
	 * Called at the end of the frame to signal the renderer that the frame has ended.
	 */
	void captureFrameEndTime();
	
	/***
	 * Called after drawing to allow for processing work to be done before the next vsync.
	 * 
	 * @param flags See FLAGS_ constants.
	 * @param budgetNanos The time remaining for processing before the next vsync, expressed as a number
	 *          of nanoseconds relative to the system nanotime clock.
	 */
	void onProcess(int flags, long budgetNanos);
	
	/***
	 * Called when no further render request is pending and the thread starts snoozing.
	 */
	void onSleep();
	
	/***
	 * Callback to tell the renderer to "fake" a frame by posting an invalidate so that staged textures
	 * can be flushed by a non-rendering frame update.
	 */
	void onSnoozeFrame();
	
	/***
	 * @return The interval in milliseconds for calling onSnoozeFrame() after onSleep().
	 */
	long getSnoozeInterval();
	
	/***
	 * Called when the rendering thread exits. Can be used to do cleanup, e.g. release locks and other
	 * resources.
	 */
	void onRendererExit();
	
	/***
	 * Called after a new EGL context has been created.
	 * 
	 * @param gl The GL interface.
	 * @param config The EGL configuration.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config);
	
	/***
	 * Called after the surface is created or resized.
	 * 
	 * @param gl The GL interface.
	 * @param width The surface width.
	 * @param height The surface height.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height);
	
	/***
	 * Called to draw a frame. Multithreaded implementations should treat this method as if it were on
	 * the GL thread.
	 * 
	 * @param gl The GL interface.
	 * @return True if the frame rendered, false if rendering was canceled.
	 */
	boolean onDrawFrame(GL10 gl);
	
	/***
	 * Tells the rendering thread whether it should resume to process a single frame if surfaceChanged()
	 * is called while the view is paused. This allows the view to be resized while paused.
	 * 
	 * @return Whether to resume for a frame.
	 */
	@ThreadRestricted("UI")
	boolean onSurfaceChangedWhilePaused();
	
	/***
	 * Called when the frame cycle has been entered but no drawing was requested for the frame.
	 */
	public void onFrameSkipped();
	
	/***
	 * @return Whether to render using a Choreographer Vsync callback.
	 */
	public boolean useChoreographer();
}
