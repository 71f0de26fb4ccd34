package com.amazon.geo.client.renderer.egl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.Choreographer;
import android.view.TextureView;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.annotations.GuardedBy;
import com.amazon.geo.client.maps.log.KPILogger;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.Systrace;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.opengles.GL10;

/***
 * EGLThread implementation which renders using jank-free vsync-driven algorithm based on Choreographer
 * and a Handler.
 */
class PolarisThread extends Thread implements EGLThread, Choreographer.FrameCallback {
	private static final String		TAG							= MapsLog.getTag(PolarisThread.class);
	
	private static final int		REQUEST_IDLE				= 0;
	private static final int		REQUEST_EVENTS				= 1;
	private static final int		REQUEST_PROCESS				= 2;
	private static final int		REQUEST_RENDER				= 3;
	
	private static final int		MESSAGE_SURFACE_CREATED		= 0;
	private static final int		MESSAGE_SURFACE_CHANGED		= 1;
	private static final int		MESSAGE_SURFACE_DESTROYED	= 2;
	private static final int		MESSAGE_PAUSE				= 3;
	private static final int		MESSAGE_SNOOZE_FRAME		= 4;
	private static final int		MESSAGE_EXIT				= 5;
	
	/**
	 * Nanoseconds to reserve for Choreographer processing overhead.
	 */
	private static final long		MIN_FRAME_TIME_NANOS		= 5 * 1000 * 1000;														// 5ms
	
	/**
	 * Desired surface width.
	 */
	private int						mWidth;
	
	/**
	 * Desired surface height.
	 */
	private int						mHeight;
	
	/**
	 * Whether a Vsync callback is currently scheduled.
	 */
	private boolean					mFrameScheduled;
	
	private EGLSurfaceBuilder		mEglHelper;
	
	/**
	 * The GL interface passed to the renderer.
	 */
	private GL10					mGL;
	
	/**
	 * Refresh period of the display.
	 */
	private final long				mRefreshPeriodNanos;
	
	/**
	 * Maximum time to allow for a frame update before deferring it. Any frames which take longer than
	 * this to arrive are postponed to the next Vsync callback.
	 */
	private final long				mMaxFrameDelayNanos;
	
	/**
	 * Counter for skipping Vsync callbacks when a swap interval is in effect.
	 */
	private int						mIntervalCounter;
	
	/**
	 * Choreographer instance.
	 */
	private Choreographer			mChoreographer;
	
	private Handler					mHandler;
	
	private volatile WeakReference<EGLView>	mEGLViewWeakRef;
	private volatile WeakReference<? extends EGLEngineConfig>		mEGLEngineWeakRef;
	
	private boolean					mExited;
	private boolean					mPaused;
	private boolean					mSnoozing;
	
	private final boolean			mEnableStrictMode;
	
	private boolean					mReady;
	private Object					mReadyLock					= new Object();
	
	/**
	 * The current swap interval expressed as a number of refresh periods.
	 */
	private int						mSwapInterval				= 1;
	
	/**
	 * Whether the surface is in an error state where rendering is disabled until the surface is
	 * re-created.
	 */
	private boolean					mSurfaceIsBad;
	
	private boolean					mHasDrawnAfterSurfaceCreated;
	private boolean					mHasSurface;
	private boolean					mHaveEglContext;
	private boolean					mHaveEglSurface;
	
	/**
	 * Whether to unblock surfaceChanged() while paused to handle resize requests.
	 */
	private boolean					mNotifyOnFrame;
	
	/**
	 * Latest render request type.
	 */
	private int						mRenderRequest				= REQUEST_IDLE;
	private Object					mRenderStateLock			= new Object();
	
	/**
	 * The current render mode.
	 */
	private int						mRenderMode;
	
	/**
	 * Keeps track of a pending surface change event. Reusable to help cut down on garbage collection.
	 */
	private Message					mPendingSurfaceChange;
	
	/**
	 * Whether to swap buffers right after drawing instead of on the last of a series of frames
	 * required by the swap interval. Enabled when the view is a TextureView.
	 */
	private boolean					mLowLatencyMode;
	
	PolarisThread(final WeakReference<EGLView> viewWeakRef, 
			final WeakReference<? extends EGLEngineConfig> eglEngineWeakRef,
			final boolean enableStrictMode,
			final int renderMode, 
			final float displayRefreshRate) {
		mEGLEngineWeakRef = eglEngineWeakRef;
		mEGLViewWeakRef = viewWeakRef;
		mEnableStrictMode = enableStrictMode;
		mRenderMode = renderMode;
		mRefreshPeriodNanos = (long) (1e9 / displayRefreshRate);
		// Example: at 60 Hz the refresh period is about 16,666,666 ns, so the frame delay budget
		// is about 11,666,666 ns after reserving 5 ms. A refresh rate of 5 ms or shorter would
		// make the budget zero or negative, dropping every frame.
		mMaxFrameDelayNanos = mRefreshPeriodNanos - MIN_FRAME_TIME_NANOS;
		mSwapInterval = 1;
		if (mEGLViewWeakRef.get() instanceof TextureView) {
			mLowLatencyMode = true;
		}
		setName("PolarisThread " + getId());
	}
	
	/**
	 * Starts the EGL thread and waits for the looper to be ready before returning.
	 */
	@Override
	public void start() {
		super.start();
		synchronized (mReadyLock) {
			while (!mReady) {
				try {
					mReadyLock.wait();
				} catch (final InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	
	@Override
	public void attachView(final WeakReference<EGLView> viewWeakRef, final WeakReference<? extends EGLEngineConfig> eglEngineWeakRef) {
		mEGLViewWeakRef = viewWeakRef;
		mEGLEngineWeakRef = eglEngineWeakRef;
		mEglHelper.setConfig(viewWeakRef, eglEngineWeakRef);
		if (mEGLViewWeakRef.get() instanceof TextureView) {
			mLowLatencyMode = true;
		}
	}
	
	@Override
	public void detachView(EGLEngineConfig view) {
		mEGLEngineWeakRef = new WeakReference<EGLEngineConfig>(null);
	}
	
	@Override
	public void setTargetFrameMs(final float targetFrameMs) {
		final float targetFrameNanos = targetFrameMs * 1e6f;
		// Rounds the target to the nearest whole number of refresh periods, never below 1.
		// Example: 33 ms at 60 Hz is about 1.98 periods, giving an interval of 2; 5 ms gives 1.
		mSwapInterval = Math.max(1, Math.round(targetFrameNanos / mRefreshPeriodNanos));
		MapsLog.info(TAG, "Swap interval: " + mSwapInterval);
	}
	
	@Override
	public int getRenderMode() {
		synchronized (mRenderStateLock) {
			return mRenderMode;
		}
	}
	
	@Override
	public void setRenderMode(final int renderMode) {
		// Only modes 0, 1 and 2 are accepted. Mode 1 renders on every vsync and mode 2 turns plain
		// render requests into process-only requests.
		if (renderMode < 0 || renderMode > 2) {
			throw new IllegalArgumentException("renderMode");
		}
		synchronized (mRenderStateLock) {
			// Entering mode 1 must start the Choreographer loop, because beginFrame only keeps
			// rescheduling itself once a frame is underway.
			if (renderMode == 1 && mRenderMode != 1) {
				scheduleFrameLocked();
			}
			mRenderMode = renderMode;
		}
	}
	
	@Override
	public void requestRender() {
		synchronized (mRenderStateLock) {
			scheduleFrameLocked();
			if (mRenderMode == 2) {
				// Requests only ever raise the pending level (IDLE < EVENTS < PROCESS < RENDER),
				// so a weaker request never overwrites a stronger one before the frame consumes
				// it.
				if (mRenderRequest < REQUEST_PROCESS) {
					mRenderRequest = REQUEST_PROCESS;
				}
			} else {
				mRenderRequest = REQUEST_RENDER;
			}
		}
	}
	
	@Override
	public void forceRender() {
		synchronized (mRenderStateLock) {
			scheduleFrameLocked();
			mRenderRequest = REQUEST_RENDER;
		}
	}
	
	@Override
	public void requestProcess() {
		synchronized (mRenderStateLock) {
			scheduleFrameLocked();
			if (mRenderRequest < REQUEST_PROCESS) {
				mRenderRequest = REQUEST_PROCESS;
			}
		}
	}
	
	@Override
	public void requestEvents() {
		synchronized (mRenderStateLock) {
			scheduleFrameLocked();
			if (mRenderRequest < REQUEST_EVENTS) {
				mRenderRequest = REQUEST_EVENTS;
			}
		}
	}
	
	@GuardedBy("mRenderStateLock")
	private void scheduleFrameLocked() {
		// Posting is skipped while paused so that no vsync callback fires between onPause and
		// onResume. The flag prevents the same callback from being posted twice.
		if (!mFrameScheduled && !mPaused) {
			mChoreographer.postFrameCallback(this);
			mFrameScheduled = true;
		}
	}
	
	@Override
	public void surfaceCreated() {
		MapsLog.info(TAG, "surfaceCreated");
		mHandler.sendEmptyMessage(MESSAGE_SURFACE_CREATED);
	}
	
	@Override
	public void surfaceChanged(final int width, final int height) {
		MapsLog.info(TAG, "surfaceChanged(" + width + ", " + height + ")");
		// Only one pending size change is kept. Later calls overwrite its width and height so that
		// a resume delivers only the latest size.
		if (mPendingSurfaceChange == null) {
			// Keep mPendingSurfaceChange around as a reusable Message
			mPendingSurfaceChange = mHandler.obtainMessage(MESSAGE_SURFACE_CHANGED, width, height);
		} else {
			mPendingSurfaceChange.arg1 = width;
			mPendingSurfaceChange.arg2 = height;
		}
		synchronized (mRenderStateLock) {
			// While paused the message is held back and is sent by onResume. The renderer may
			// instead ask for a single resumed frame so that the resize takes effect.
			if (!mPaused) {
				mHandler.sendMessage(mPendingSurfaceChange);
				mPendingSurfaceChange = null;
				forceRender();
			} else {
				final EGLEngineConfig view = mEGLEngineWeakRef.get();
				if (view != null && view.getRenderer().onSurfaceChangedWhilePaused()) {
					resumeOneFrame();
				}
			}
		}
	}
	
	@Override
	public void surfaceDestroyed() {
		// The call blocks the caller until the GL thread acknowledges the message. After exit no
		// looper is left to answer, so waiting would hang.
		if (!mExited) {
			// Notify thread and wait for ack
			final Object signal = new Object();
			synchronized (signal) {
				mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SURFACE_DESTROYED, signal));
				try {
					signal.wait();
				} catch (final InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		synchronized (mRenderStateLock) {
			mPaused = false;
			if (mPendingSurfaceChange != null) {
				mHandler.sendMessage(mPendingSurfaceChange);
				mPendingSurfaceChange = null;
			}
			forceRender();
		}
	}
	
	@Override
	public void onPause() {
		synchronized (mRenderStateLock) {
			mPaused = true;
			mRenderRequest = REQUEST_IDLE;
			if (mFrameScheduled) {
				mChoreographer.removeFrameCallback(this);
				mFrameScheduled = false;
			}
		}
		// EGL teardown must happen on the GL thread, so it is queued to the thread instead of
		// being done here under the lock.
		mHandler.sendEmptyMessage(MESSAGE_PAUSE);
	}
	
	@Override
	public void requestExitAndWait() {
		mPendingSurfaceChange = null;
		mExited = true;
		final Handler handler = mHandler;
		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_EXIT);
			try {
				// Waits until the looper quits and run's finally block has released EGL and
				// notified the renderer.
				join();
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	@Override
	public void run() {
		if (mEnableStrictMode) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().penaltyDeathOnNetwork().build());
		}
		// The Looper, Choreographer and Handler must all be created on this thread.
		// Choreographer.getInstance binds to the calling thread's looper.
		Looper.prepare();
		mChoreographer = Choreographer.getInstance();
		mHandler = new ThreadHandler();
		mEglHelper = new EGLSurfaceBuilder(mEGLViewWeakRef, mEGLEngineWeakRef);
		
		// Releases start(), which blocks until mHandler and mChoreographer exist. Callers may
		// therefore post messages as soon as start returns.
		synchronized (mReadyLock) {
			mReady = true;
			mReadyLock.notify();
		}
		
		try {
			Looper.loop();
		} catch (final RuntimeException e) {
			MapsLog.error(TAG, "PolarisThread threw exception", e);
			throw e;
		} finally {
			MapsLog.info(TAG, "destroying egl context on clean up");
			destroyEglSurface();
			destroyEglContext();
			
			// Notify renderer
			final EGLEngineConfig view = mEGLEngineWeakRef.get();
			if (view != null) {
				view.getRenderer().onRendererExit();
			}
		}
	}
	
	@Override
	public void doFrame(final long frameStartNanos) {
		// A nonzero counter means the current frame is still spanning its swap interval, so these
		// vsyncs only finish or wait for the swap and do not draw.
		if (mIntervalCounter == 0) {
			doNewFrame(frameStartNanos);
		} else {
			doSwapIntervalFrame(frameStartNanos);
		}
	}
	
	private void doNewFrame(final long frameStartNanos) {
		final int renderRequest = beginFrame(frameStartNanos);
		if (renderRequest != REQUEST_IDLE) {
			if (mSnoozing) {
				// Interrupt snoozing
				mHandler.removeMessages(MESSAGE_SNOOZE_FRAME);
				mSnoozing = false;
				Systrace.endSection();
			}
			
			final Renderer renderer = prepareForRendering();
			if (renderer == null) {
				// Cancel
				synchronized (mRenderStateLock) {
					mChoreographer.removeFrameCallback(this);
					mFrameScheduled = false;
				}
			} else {
				Systrace.beginSection("onProcessEvents");
				renderer.onProcessEvents();
				Systrace.endSection();
				renderer.captureFrameStartTime();
				
				// Perform the actual rendering & swap buffers
				int swapResult = EGL10.EGL_SUCCESS;
				int flags = 0;
				if (renderRequest == REQUEST_PROCESS) {
					flags = Renderer.FLAGS_PROCESS_ONLY;
				}
				if (renderRequest == REQUEST_RENDER) {
					Systrace.beginSection("onDrawFrame");
					final boolean draw = renderer.onDrawFrame(mGL);
					Systrace.endSection();
					if (draw) {
						// Finish with an eglSwap()
						mIntervalCounter = mSwapInterval - 1;
						if (mIntervalCounter == 0 || mLowLatencyMode) { // If the swap interval is 1 (common
																		// case) or
																		// we're in low-latency mode,
																		// go ahead
																		// and swap now
							swapResult = swapBuffers();
						} else {
							// Signal to renderer that a swap is pending
							flags |= Renderer.FLAGS_PRE_SWAP_BUFFERS;
						}
					}
				} else {
					renderer.onFrameSkipped();
				}
				renderer.captureFrameEndTime();
				// Events-only requests stop after event processing. Process and render requests
				// also get the leftover time before the next vsync.
				if (renderRequest >= REQUEST_PROCESS) {
					renderer.onProcess(flags, getProcessBudgetNanos(frameStartNanos));
				}
				checkSwapResult(swapResult);
				// While a swap interval is still running, endFrame is postponed to the vsync that
				// ends the interval.
				if (mIntervalCounter == 0) {
					endFrame(renderer);
				}
			}
		}
		// Otherwise, the frame was dropped and we do nothing
	}
	
	private void doSwapIntervalFrame(final long frameStartNanos) {
		final EGLEngineConfig view = mEGLEngineWeakRef.get();
		if (view == null) {
			synchronized (mRenderStateLock) {
				mFrameScheduled = false;
			}
		} else {
			// The callback must be reposted because the interval needs every following vsync,
			// whatever the render request is.
			mChoreographer.postFrameCallback(this);
			final boolean finalSwap = --mIntervalCounter == 0;
			int swapResult = EGL10.EGL_SUCCESS;
			int flags = 0;
			if (!mLowLatencyMode) {
				// Hold off swapping until the last of the frames required by the swap interval
				if (finalSwap) {
					swapResult = swapBuffers();
				} else {
					flags = Renderer.FLAGS_PRE_SWAP_BUFFERS;
				}
			}
			final Renderer renderer = view.getRenderer();
			renderer.captureFrameEndTime();
			renderer.onProcess(flags, getProcessBudgetNanos(frameStartNanos));
			if (finalSwap) {
				if (!mLowLatencyMode) {
					checkSwapResult(swapResult);
				}
				endFrame(renderer);
			}
		}
	}
	
	/***
	 * Gets the "process-only" budget before the next frame, expressed in nanoseconds relative to the
	 * system nanotime clock.
	 * 
	 * @param frameStartNanos The clock value when the current frame started.
	 * @return The nanoseconds remaining until the next vsync.
	 */
	private long getProcessBudgetNanos(final long frameStartNanos) {
		// The result can be negative when the frame has already overrun the next vsync.
		final long targetFrameTime = frameStartNanos + mRefreshPeriodNanos;
		return targetFrameTime - System.nanoTime();
	}
	
	/***
	 * Starts a new render frame as the result of a Choreographer callback. Checks causes for dropping
	 * the frame and determines what type of frame to render.
	 * 
	 * @param frameTimeNanos The clock value for this frame.
	 * @return A REQUEST_* constant, or REQUEST_IDLE if the frame was dropped.
	 */
	private int beginFrame(final long frameTimeNanos) {
		synchronized (mRenderStateLock) {
			// Each frame takes the pending request and clears it. A dropped frame loses the
			// request unless the budget branch below puts it back.
			mFrameScheduled = false;
			int renderRequest = mRenderRequest;
			mRenderRequest = REQUEST_IDLE;
			if (renderRequest == REQUEST_IDLE) {
				MapsLog.info(TAG, "Dropping frame, render request is IDLE");
			} else if (mPaused) {
				MapsLog.info(TAG, "Dropping frame, paused");
			} else if (!mHasSurface) {
				MapsLog.info(TAG, "Dropping frame, no surface");
			} else if (mSurfaceIsBad) {
				MapsLog.info(TAG, "Dropping frame, surface is bad");
			} else if (mWidth == 0 && mHeight == 0) {
				MapsLog.info(TAG, "Dropping frame, empty surface");
			} else {
				// The callback is rescheduled before the request is known to be drawn, so a late
				// frame is retried on the next vsync.
				mChoreographer.postFrameCallback(this);
				mFrameScheduled = true;
				if (mRenderMode == 1) {
					renderRequest = REQUEST_RENDER;
					mRenderRequest = REQUEST_RENDER;
				}
				final long now = System.nanoTime();
				final long frameDelay = now - frameTimeNanos;
				// Example at 60 Hz: if the callback runs 12 ms after its vsync, which is more than
				// about 11.7 ms, the request is kept and this frame renders nothing.
				if (frameDelay > mMaxFrameDelayNanos) {
					// This frame is outside the budget, keep the request for the next frame
					mRenderRequest = renderRequest;
				} else {
					// Good to go
					return renderRequest;
				}
			}
			return REQUEST_IDLE;
		}
	}
	
	/***
	 * Calls swap() on the EGL helper and logs the time that the first successful swapBuffers() is
	 * reached.
	 * 
	 * @return The result of the call.
	 */
	private int swapBuffers() {
		final int swapResult = mEglHelper.swap();
		if (!mHasDrawnAfterSurfaceCreated) {
			if (swapResult == EGL10.EGL_SUCCESS) {
				mHasDrawnAfterSurfaceCreated = true;
				KPILogger.logEvent("EGL_SWAP_AFTER_SURFACE_CHANGE");
			}
		}
		return swapResult;
	}
	
	/***
	 * Checks for error conditions after a frame has rendered.
	 * 
	 * @param swapResult Result code from eglSwapBuffers().
	 */
	private void checkSwapResult(final int swapResult) {
		switch (swapResult) {
		case EGL10.EGL_SUCCESS:
			break;
		case EGL11.EGL_CONTEXT_LOST:
			MapsLog.info(TAG, "egl context lost tid=" + getId());
			destroyEglSurface();
			destroyEglContext();
			break;
		default:
			EGLSurfaceBuilder.logEglErrorAsWarning(TAG, "eglSwapBuffers", swapResult);
			// Any other error marks the surface bad, and drawing stops until
			// handleSurfaceDestroyed clears the flag.
			mSurfaceIsBad = true;
			break;
		}
	}
	
	/***
	 * Wraps up post-frame housekeeping.
	 */
	private void endFrame(final Renderer renderer) {
		boolean scheduleSnooze = false;
		synchronized (mRenderStateLock) {
			// Notify surfaceChanged() in case it was blocked waiting for a frame to render
			if (mNotifyOnFrame) {
				mNotifyOnFrame = false;
				mRenderStateLock.notify();
			}
			
			// Nothing was requested during this frame, so vsync callbacks stop and slower snooze
			// ticks take over until the next request.
			if (mRenderRequest == REQUEST_IDLE) {
				// Manual render, pause the Choreographer
				scheduleSnooze = true;
				mChoreographer.removeFrameCallback(this);
				mFrameScheduled = false;
			}
		}
		if (scheduleSnooze) {
			Systrace.beginSection("snooze");
			renderer.onSleep();
			mSnoozing = true;
			mHandler.sendEmptyMessageDelayed(MESSAGE_SNOOZE_FRAME, renderer.getSnoozeInterval());
		}
	}
	
	/***
	 * Resumes the thread for a single frame update. Blocks until the frame update is entered.
	 */
	@ThreadRestricted("UI")
	private void resumeOneFrame() {
		synchronized (mRenderStateLock) {
			if (!mPaused) {
				// Thread is already awake and running
				MapsLog.info(TAG, "Already resumed");
			} else if (mExited) {
				MapsLog.warn(TAG, "Can't resume exited thread");
			} else {
				MapsLog.info(TAG, "Resuming for one frame");
				// onResume and onPause both take mRenderStateLock again, which works because the
				// lock is reentrant. wait() releases it so the GL thread can reach endFrame.
				onResume();
				mNotifyOnFrame = true;
				try {
					while (mNotifyOnFrame) {
						// Wait for notification from doFrame()
						mRenderStateLock.wait();
					}
				} catch (final InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				onPause();
			}
		}
	}
	
	/***
	 * Performs cleanup when a surface is destroyed.
	 */
	private void handleSurfaceDestroyed(final Object signal) {
		MapsLog.info(TAG, "handleSurfaceDestroyed()");
		mHasSurface = false;
		mSurfaceIsBad = false;
		destroyEglSurface();
		// The ack is sent after teardown, so the caller keeps the window until the EGL surface
		// is destroyed.
		synchronized (signal) {
			signal.notify(); // Ack that we've received this event
		}
	}
	
	/***
	 * Updates state when the surface is (re)created. 
	 */
	private void handleSurfaceCreated() {
		MapsLog.info(TAG, "handleSurfaceCreated()");
		mHasSurface = true;
		mHasDrawnAfterSurfaceCreated = false;
	}
	
	/***
	 * Dispatches a surfaceChanged() event as needed and updates internal state.
	 */
	private void handleSurfaceChanged(final int width, final int height) {
		if (!mHasSurface || width == 0 || height == 0) {
			return;
		}
		MapsLog.info(TAG, "handleSurfaceChanged(" + width + ", " + height + ")");
		// Have to initialize EGL surface before calling surfaceChanged() so the
		// renderer can do
		// things
		// like create GL objects
		mHaveEglSurface = false;
		final Renderer renderer = prepareForRendering();
		if (renderer != null) {
			renderer.onSurfaceChanged(mGL, width, height);
		} else {
			MapsLog.info(TAG, "Renderer not ready, dropping onSurfaceChanged event");
		}
		mWidth = width;
		mHeight = height;
	}
	
	/***
	 * Wraps up when a pause is requested.
	 */
	private void handlePause() {
		if (mHaveEglSurface) {
			MapsLog.info(TAG, "destroying EGL surface because paused tid=" + getId());
			destroyEglSurface();
		}
		if (mHaveEglContext) {
			final EGLEngineConfig view = mEGLEngineWeakRef.get();
			final boolean preserveContext = view == null ? false : view.getPreserveEGLContextOnPause();
			if (!preserveContext) {
				MapsLog.info(TAG, "destroying EGL context because paused tid=" + getId());
				destroyEglContext();
			}
		}
	}
	
	/***
	 * Handles a snooze tick and schedules the next one while no render request is pending.
	 */
	private void handleSnoozeFrame() {
		if (mSnoozing) {
			final EGLEngineConfig view = mEGLEngineWeakRef.get();
			if (view != null) {
				view.getRenderer().onSnoozeFrame();
				synchronized (mRenderStateLock) {
					// Snoozing ends once a render request arrives or the thread pauses. doNewFrame
					// also removes any queued tick.
					if (mRenderRequest == REQUEST_IDLE && !mPaused) {
						mHandler.sendEmptyMessageDelayed(MESSAGE_SNOOZE_FRAME, view.getRenderer().getSnoozeInterval());
					}
				}
			}
		}
	}
	
	private Renderer prepareForRendering() {
		boolean createNewEGLContext = false;
		final EGLEngineConfig view = mEGLEngineWeakRef.get();
		if (view == null) {
			return null;
		}
		final Renderer renderer = view.getRenderer();
		if (!mHaveEglContext) {
			createNewEGLContext = true;
		}
		if (createNewEGLContext) {
			// The flag is set before creation is attempted, so a failure in start or createGL is
			// not retried on the next frame.
			mHaveEglContext = true;
			MapsLog.info(TAG, "Creating EGL context");
			Systrace.beginSection("eglContextCreate");
			mEglHelper.start();
			mGL = (GL10) mEglHelper.createGL();
			Systrace.endSection();
		}
		if (!mHaveEglSurface) {
			// The flag is set even when creation fails. The surface is then marked bad, and only a
			// destroy followed by a recreate clears that state.
			mHaveEglSurface = true;
			MapsLog.info(TAG, "Creating EGL surface");
			Systrace.beginSection("eglSurfaceCreate");
			try {
				if (mEglHelper.createSurface()) {
					
				} else {
					// Mark the surface as bad and stop drawing until the surface is
					// re-created.
					mSurfaceIsBad = true;
					return null;
				}
			} finally {
				Systrace.endSection();
			}
		}
		// onSurfaceCreated runs only for a new context, after a surface exists, because GL objects
		// depend on the context and not on the surface.
		if (createNewEGLContext) {
			Systrace.beginSection("onSurfaceCreated");
			renderer.onSurfaceCreated(mGL, mEglHelper.mEglConfig);
			Systrace.endSection();
		}
		return renderer;
	}
	
	/***
	 * Destroys the current EGL surface if it exists and clears the interval counter.
	 */
	private void destroyEglSurface() {
		if (mHaveEglSurface) {
			mEglHelper.destroySurface();
			mHaveEglSurface = false;
		}
		// The counter is reset so that a new surface starts with a fresh frame and does not try to
		// finish the old surface's swap interval.
		mIntervalCounter = 0;
	}
	
	/***
	 * Destroys the current EGL context if it exists.
	 */
	private void destroyEglContext() {
		if (mHaveEglContext) {
			mEglHelper.finish();
			mGL = null;
			mHaveEglContext = false;
		}
	}
	
	private class ThreadHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case MESSAGE_SURFACE_CREATED:
				handleSurfaceCreated();
				break;
			case MESSAGE_SURFACE_CHANGED:
				handleSurfaceChanged(msg.arg1, msg.arg2);
				break;
			case MESSAGE_SURFACE_DESTROYED:
				handleSurfaceDestroyed(msg.obj);
				break;
			case MESSAGE_PAUSE:
				handlePause();
				break;
			case MESSAGE_SNOOZE_FRAME:
				handleSnoozeFrame();
				break;
			case MESSAGE_EXIT:
				// Quitting the looper ends Looper.loop in run, whose finally block releases EGL.
				Looper.myLooper().quit();
				break;
			default:
				// Only the six MESSAGE_ constants are ever sent. Any other value reaching this
				// switch ends the thread through run's rethrow.
				throw new RuntimeException("Unknown message id: " + msg.what);
			}
		}
	}
	
}
