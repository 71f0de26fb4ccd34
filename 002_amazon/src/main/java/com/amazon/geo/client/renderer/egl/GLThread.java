package com.amazon.geo.client.renderer.egl;

import android.os.StrictMode;
import android.util.Log;

import com.amazon.geo.client.maps.log.KPILogger;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.Systrace;
import com.amazon.geo.client.maps.util.Timer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLThread encapsulates an EGL context and also manages GL Rendering logic.
 */
public class GLThread extends Thread {
	/**
	 * TAG used for logging.
	 */
	private static final String TAG = "Maps-Polaris";

	/**
	 * Maximum time in milliseconds a requesting thread waits for the lock
	 * before dropping its request.
	 */
	private static final long REQUEST_RENDER_WAIT_MILLIS = 100;

	/**
	 * Starts true so the first pass through the wait loop copies mWidth and mHeight into the local
	 * size and recreates the surface at that size.
	 */
	private boolean mSizeChanged = true;
	/**
	 * Cleared whenever a surface or context is created, so that the swap KPI event is logged once
	 * per surface change.
	 */
	private boolean mHasDrawnAfterSurfaceChange = false;

	/**
	 * Replaces both references and passes them to the existing EGL helper, so the next surface and
	 * context the loop creates use the new view and engine.
	 */
	public void attachView(WeakReference<EGLView> eglView,
			WeakReference<? extends EGLEngineConfig> eglEngine) {
		mEGLViewWeakRef = eglView;
		mEGLEngineWeakRef = eglEngine;
		mEglHelper.setConfig(eglView, eglEngine);
	}

	/**
	 * The argument is not used. Afterwards every weak reference lookup returns null, so renderer
	 * callbacks are skipped until attachView is called again.
	 */
	public void detachView(EGLEngineConfig eglEngine) {
		mEGLEngineWeakRef = new WeakReference<EGLEngineConfig>(null);
	}

	/**
	 * Create and configure a new GLThread.
	 * 
	 * @param glThreadManager
	 *            The {@link GLThreadManager} that arbitrates EGL context
	 *            ownership.
	 * @param view
	 *            A {@link WeakReference} to the host {@link EGLView} that will
	 *            display the results of each frame's rendering.
	 */
	GLThread(GLThreadManager glThreadManager,
			WeakReference<EGLView> view,
			WeakReference<? extends EGLEngineConfig> eglEngine,
			boolean enableStrictMode) {
		// The constructor starts in RENDERMODE_OFF with a pending RENDER request, so the first
		// frame is drawn as soon as a surface with a non-zero size arrives.
		mGLThreadManager = glThreadManager;
		mGLThreadLock = new ReentrantLock();
		mGLThreadCondition = mGLThreadLock.newCondition();
		mWidth = 0;
		mHeight = 0;
		mRenderRequest = RenderRequest.RENDER;
		mRenderMode = EGLEngine.RENDERMODE_OFF;
		mEGLEngineWeakRef = eglEngine;
		mEGLViewWeakRef = view;
		mEnableStrictMode = enableStrictMode;
	}

	@Override
	public void run() {
		// Runs on the new thread. The thread id is only known once the thread exists, so the name
		// is set here and not in the constructor.
		setName("GLThread " + getId());

		if (mEnableStrictMode) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectAll().penaltyLog().penaltyDeathOnNetwork().build());
		}

		try {
			guardedRun();
		} catch (InterruptedException e) {
			// fall thru and exit normally
		} finally {
			// The exit callback and threadExiting run under the lock. Waiters in onPause,
			// surfaceCreated and requestExitAndWait check mExited under this same lock, so they
			// see the change when signalled.
			mGLThreadLock.lock();
			try {
				EGLEngineConfig eglEngine = mEGLEngineWeakRef.get();
				if (eglEngine != null) {
					eglEngine.getRenderer().onRendererExit();
				}
				mGLThreadManager.threadExiting(this, mGLThreadCondition);
			} finally {
				mGLThreadLock.unlock();
			}
		}
	}

	/**
	 * Stop the egl surface.
	 * <p>
	 * <strong>NOTE</strong>: This method must be called with mGLThreadLock held.
	 */
	private void stopEglSurfaceLocked() {
		// Clears the flag before destroying the surface, so a failure in destroySurface cannot
		// trigger a second destroy later.
		if (mHaveEglSurface) {
			mHaveEglSurface = false;
			mEglHelper.destroySurface();
		}
	}

	/**
	 * Stop the egl context.
	 * <p>
	 * <strong>NOTE</strong>: This method must be called with mGLThreadLock held.
	 */
	private void stopEglContextLocked() {
		// Finishes the context first and only then gives up ownership, so another thread cannot
		// acquire the context while this one still holds it.
		if (mHaveEglContext) {
			mEglHelper.finish();
			mHaveEglContext = false;
			mGLThreadManager.releaseEglContextLocked(this, mGLThreadCondition);
		}
	}

	/**
	 * Execute the rendering logic for the thread.
	 * <p>
	 * Waits under {@link #mGLThreadLock} until a frame can be handled, manages
	 * the EGL context and surface, then processes events, draws and swaps
	 * outside the lock according to the pending {@link RenderRequest}. While
	 * no request is pending, the renderer is put into snooze mode.
	 */
	private void guardedRun() throws InterruptedException {
		KPILogger.beginSection("GLThread:init");
		// The helper is created on the render thread, so EGL objects belong to the thread that
		// will make them current.
		mEglHelper = new EGLSurfaceBuilder(mEGLViewWeakRef, mEGLEngineWeakRef);
		mHaveEglContext = false;
		mHaveEglSurface = false;
		GL10 gl = null;
		boolean createEglContext = false;
		boolean createEglSurface = false;
		boolean createGlInterface = false;
		boolean lostEglContext = false;
		boolean wantRenderNotification = false;
		boolean doRenderNotification = false;
		boolean askedToReleaseEglContext = false;
		boolean snoozing = false;
		int w = 0;
		int h = 0;
		int lastSurfaceChangeWidth = 0;
		int lastSurfaceChangeHeight = 0;
		// rc holds a snapshot of the request taken under the lock. Work outside the lock uses only
		// this copy, so callers can raise mRenderRequest while a frame is in progress.
		RenderRequest rc = this.mRenderRequest;
	
		try {
			while (true) {
				mGLThreadLock.lock();
				try {
					while (true) {

						// Checked first on every pass, so exit wins over any pending request. The
						// finally block at the end then releases the surface and context.
						if (mShouldExit) {
							return;
						}

						boolean pausing = false;
						// Only a change in the pause state counts as pausing. A thread that is
						// already paused does not release resources again on every wakeup.
						if (mPaused != mRequestPaused) {
							pausing = mRequestPaused;
							mPaused = mRequestPaused;
							mGLThreadCondition.signalAll();
						}

						if (mShouldReleaseEglContext) {
							MapsLog.info(
									TAG,
									"releasing EGL context because asked to tid="
											+ getId());
							stopEglSurfaceLocked();
							stopEglContextLocked();
							mShouldReleaseEglContext = false;
							askedToReleaseEglContext = true;
						}

						// Set after a swap reports EGL_CONTEXT_LOST. The surface is destroyed
						// before the context, because a surface cannot outlive the context it was
						// made current with.
						if (lostEglContext) {
							MapsLog.info(TAG,
									"noticed EGL context lost, explicitly destroying"
											+ getId());
							stopEglSurfaceLocked();
							stopEglContextLocked();
							lostEglContext = false;
						}

						if (pausing && mHaveEglSurface) {
							MapsLog.info(
									TAG,
									"releasing EGL surface because paused tid="
											+ getId());
							stopEglSurfaceLocked();
						}

						if (pausing && mHaveEglContext) {
							EGLEngineConfig view = mEGLEngineWeakRef.get();
							boolean preserveEglContextOnPause = view == null ? false
									: view.getPreserveEGLContextOnPause();
							if (!preserveEglContextOnPause
									|| mGLThreadManager
											.shouldReleaseEGLContextWhenPausing()) {
								stopEglContextLocked();
								MapsLog.info(
										TAG,
										"releasing EGL context because paused tid="
												+ getId());
							}
						}

						// Can run after the context was kept, when preservation is on. The
						// helper's finish then runs again for a context the loop still believes it
						// holds.
						if (pausing
								&& mGLThreadManager
										.shouldTerminateEGLWhenPausing()) {
							mEglHelper.finish();
							MapsLog.info(TAG,
									"terminating EGL because paused tid="
											+ getId());
						}

						// Drops the EGL surface once the window surface is gone, then wakes
						// surfaceDestroyed, which waits for mWaitingForSurface to become true.
						if (!mHasSurface && !mWaitingForSurface) {
							MapsLog.info(TAG,
									"noticed surfaceView surface lost tid="
											+ getId());
							if (mHaveEglSurface) {
								stopEglSurfaceLocked();
							}
							mWaitingForSurface = true;
							mSurfaceIsBad = false;
							mGLThreadCondition.signalAll();
						}

						if (mHasSurface && mWaitingForSurface) {
							MapsLog.info(TAG,
									"noticed surfaceView surface acquired tid="
											+ getId());
							mWaitingForSurface = false;
							mGLThreadCondition.signalAll();
						}

						if (doRenderNotification) {
							MapsLog.info(TAG,
									"sending render notification tid=" + getId());
							wantRenderNotification = false;
							doRenderNotification = false;
							mRenderComplete = true;
							mGLThreadCondition.signalAll();
						}

						if (readyToDraw()) {

							// If we don't have an EGL context, try to acquire
							// one.
							if (!mHaveEglContext) {
								// After giving up the context on request, this skips re-acquiring
								// it for one pass, so the thread that asked can take the context
								// first.
								if (askedToReleaseEglContext) {
									askedToReleaseEglContext = false;
								} else if (mGLThreadManager
										.tryAcquireEglContextLocked(this,
												mGLThreadCondition)) {
									// If start throws, ownership is handed back before the
									// exception is rethrown. Otherwise the manager would still
									// record this thread as owner and block other threads.
									try {
										mEglHelper.start();
									} catch (RuntimeException t) {
										mGLThreadManager
												.releaseEglContextLocked(this,
														mGLThreadCondition);
										throw t;
									}
									mHaveEglContext = true;
									createEglContext = true;
									mGLThreadCondition.signalAll();
								}
							}

							// Setting mHaveEglSurface here only marks the surface as wanted. It is
							// actually created outside the lock, and that step clears
							// mSurfaceIsBad on failure.
							if (mHaveEglContext && !mHaveEglSurface) {
								mHaveEglSurface = true;
								createEglSurface = true;
								createGlInterface = true;
							}

							if (mHaveEglSurface) {
								if (this.mSizeChanged) {
									w = mWidth;
									h = mHeight;
									wantRenderNotification = true;
									MapsLog.info(
											TAG,
											"noticing that we want render notification tid="
													+ getId());
									createEglSurface = true;
									mSizeChanged = false;
								}
								// Takes the pending request and resets it to IDLE. Any new request
								// made while this frame runs starts from IDLE again.
								rc = (mRenderRequest == RenderRequest.IDLE
										&& mRenderMode == EGLEngine.RENDERMODE_CONTINUOUSLY)
										? RenderRequest.RENDER : mRenderRequest;
								mRenderRequest = RenderRequest.IDLE;
								mGLThreadCondition.signalAll();
								break;
							}

						}

						// The wait loop is reached only when not ready to draw. With IDLE pending
						// it snoozes with a timeout and calls onSnoozeFrame per interval.
						// Otherwise, or with no engine, it waits for a signal.
						EGLEngineConfig eglEngine = mEGLEngineWeakRef.get();

						if (eglEngine != null) {
							if (mRenderRequest == RenderRequest.IDLE) {
								if (snoozing == false) {
									Systrace.beginSection("snooze");
									eglEngine.getRenderer().onSleep();
									snoozing = true;
								}
								mGLThreadCondition.await(eglEngine
										.getRenderer().getSnoozeInterval(),
										TimeUnit.MILLISECONDS);
								if (mRenderRequest == RenderRequest.IDLE) {
									eglEngine.getRenderer().onSnoozeFrame();
								}
							} else {
								mGLThreadCondition.await();
							}
						} else {
							mGLThreadCondition.await();
						}
					}
				} finally {
					mGLThreadLock.unlock();
				}

				// The Systrace "snooze" section opened in the wait loop is closed here, outside
				// the lock, once a frame is taken.
				if (snoozing) {
					Systrace.endSection();
					snoozing = false;
				}

				// readyToDraw without a request only passes in RENDERMODE_CONTINUOUSLY, where the
				// snapshot is taken as RENDER, so rc is not IDLE here.
				if (rc == RenderRequest.IDLE) {
					throw new IllegalStateException(
							"Render request cannot be IDLE in an active render loop!");
				}

				// The rendering loop.

				// Ready to draw.
				if (createEglSurface) {
					MapsLog.warn(TAG, "egl createSurface");
					// If surface creation fails, the surface is marked bad and the loop waits
					// again. createEglSurface stays true, so creation is retried once readyToDraw
					// allows it.
					if (!mEglHelper.createSurface()) {
						mGLThreadLock.lock();
						try {
							mSurfaceIsBad = true;
							mGLThreadCondition.signalAll();
						} finally {
							mGLThreadLock.unlock();
						}
						continue;
					}
					createEglSurface = false;
				}

				if (createGlInterface) {
					gl = (GL10) mEglHelper.createGL();
					mGLThreadLock.lock();
					try {
						mGLThreadManager.checkGLDriver(gl, mGLThreadCondition);
					} finally {
						mGLThreadLock.unlock();
					}
					createGlInterface = false;
				}

				// onSurfaceCreated runs after the GL interface exists and before the size
				// callback, so per-context setup comes before the viewport is set.
				if (createEglContext) {
					EGLEngineConfig view = mEGLEngineWeakRef.get();
					if (view != null) {
						view.getRenderer().onSurfaceCreated(gl,
								mEglHelper.mEglConfig);
						mHasDrawnAfterSurfaceChange = false;
					}
					createEglContext = false;
				}

				EGLEngineConfig view1 = mEGLEngineWeakRef.get();
				if (view1 != null) {
					Systrace.beginSection("onProcessEvents");
					view1.getRenderer().onProcessEvents();
					Systrace.endSection();
				}

				// onSurfaceChanged runs only when the size differs from the last size reported.
				// The first valid size always fires, because the last size starts at 0x0.
				if (w != lastSurfaceChangeWidth
						|| h != lastSurfaceChangeHeight) {
					EGLEngineConfig view = mEGLEngineWeakRef.get();
					if (view != null) {
						view.getRenderer().onSurfaceChanged(gl, w, h);
					}
					lastSurfaceChangeWidth = w;
					lastSurfaceChangeHeight = h;
				}

				boolean requestedSwap = false;
				int swapError;
				EGLEngineConfig view2 = mEGLEngineWeakRef.get();
				if (view2 != null) {
					view2.getRenderer().captureFrameStartTime();
					if (rc == RenderRequest.RENDER) {
						Systrace.beginSection("onDrawFrame");
						requestedSwap = view2.getRenderer().onDrawFrame(gl);
						Systrace.endSection();
					} else {
						view2.getRenderer().onFrameSkipped();
					}
				}
				// Swapping only when onDrawFrame asks for it. A skipped frame or a refused draw
				// counts as EGL_SUCCESS.
				if (requestedSwap) {
					swapError = mEglHelper.swap();
				} else {
					swapError = EGL10.EGL_SUCCESS;
				}

				if (view2 != null) {
					view2.getRenderer().captureFrameEndTime();
					// Relies on the order of RenderRequest. PROCESS and RENDER both call
					// onProcess, and processOnly is true only for PROCESS.
					if (rc.ordinal() >= RenderRequest.PROCESS.ordinal()) {
						view2.getRenderer().onProcess(
								rc == RenderRequest.PROCESS);
					}
				}

				switch (swapError) {
				case EGL10.EGL_SUCCESS:
					if (!this.mHasDrawnAfterSurfaceChange) {
						this.mHasDrawnAfterSurfaceChange = true;
						KPILogger.logEvent("EGL_SWAP_AFTER_SURFACE_CHANGE");
					}
					break;
				case EGL11.EGL_CONTEXT_LOST:
					MapsLog.info(TAG, "egl context lost tid=" + getId());
					lostEglContext = true;
					break;
				default:
					// Other errors typically mean that the current surface is
					// bad,
					// probably because the SurfaceView surface has been
					// destroyed,
					// but we haven't been notified yet.
					// Log the error to help developers understand why rendering
					// stopped.
					EGLSurfaceBuilder.logEglErrorAsWarning(TAG, "eglSwapBuffers",
							swapError);
					mGLThreadLock.lock();
					try {
						mSurfaceIsBad = true;
						mGLThreadCondition.signalAll();
					} finally {
						mGLThreadLock.unlock();
					}
					break;
				}

				// The render notification is delivered on the next pass under the lock, which sets
				// mRenderComplete for onResume and onWindowResize.
				if (wantRenderNotification) {
					doRenderNotification = true;
				}
			}

		} catch (RuntimeException e) {
			MapsLog.error(TAG, "GLThread threw exception:");
			MapsLog.error(TAG, Log.getStackTraceString(e));
			throw e;
		} finally {
			// clean-up everything...
			mGLThreadLock.lock();
			try {
				MapsLog.info(TAG, "destroying egl context on clean up");
				stopEglSurfaceLocked();
				stopEglContextLocked();
			} finally {
				mGLThreadLock.unlock();
			}
		}
	}

	/**
	 * Check whether the GLThread is positioned and ready to draw.
	 * 
	 * @return True, if the GLThread is ready to draw. False otherwise.
	 */
	public boolean ableToDraw() {
		// Reads the shared flags without taking the lock. onWindowResize calls this while holding
		// the lock.
		return mHaveEglContext && mHaveEglSurface && readyToDraw();
	}

	/**
	 * Check whether the GLThread is ready to draw the next frame. Method
	 * assumes the lock is held prior to this method's execution.
	 * 
	 * @return true if the conditions are met to draw the next frame.
	 */
	private boolean readyToDraw() {
		// A request of IDLE still counts as ready in RENDERMODE_CONTINUOUSLY, so that mode
		// redraws continuously.
		return (!mPaused) && (mHasSurface) && (!mSurfaceIsBad) && (mWidth > 0)
				&& (mHeight > 0)
				&& (mRenderRequest != RenderRequest.IDLE
						|| mRenderMode == EGLEngine.RENDERMODE_CONTINUOUSLY);
	}

	public void setRenderMode(int renderMode) {
		// Valid modes run from RENDERMODE_WHEN_DIRTY to RENDERMODE_OFF. RENDERMODE_CONTINUOUSLY
		// draws continuously, and RENDERMODE_OFF turns requestRender into a PROCESS pass.
		if ((renderMode < EGLEngine.RENDERMODE_WHEN_DIRTY)
				|| (renderMode > EGLEngine.RENDERMODE_OFF)) {
			throw new IllegalArgumentException("renderMode");
		}
		mGLThreadLock.lock();
		try {
			mRenderMode = renderMode;
			mGLThreadCondition.signalAll();
		} finally {
			mGLThreadLock.unlock();
		}
	}

	public int getRenderMode() {
		mGLThreadLock.lock();
		try {
			return mRenderMode;
		} finally {
			mGLThreadLock.unlock();
		}
	}

	/**
	 * Request that GLThread handle a frame. In {@link EGLEngine#RENDERMODE_OFF}
	 * this raises the pending request to at least {@link RenderRequest#PROCESS},
	 * otherwise it requests a full {@link RenderRequest#RENDER}.
	 * <p>
	 * The calling thread waits for the lock for at most
	 * {@link #REQUEST_RENDER_WAIT_MILLIS} milliseconds. If the lock cannot be
	 * acquired in that time, the method returns without modifying GLThread
	 * state.
	 */
	public void requestRender() {
		try {
			// If the lock can't be acquired in time, the request is dropped.
			if (mGLThreadLock.tryLock(REQUEST_RENDER_WAIT_MILLIS,
					TimeUnit.MILLISECONDS)) {
				try {
					// Raises the request only to PROCESS, so an already pending RENDER is never
					// lowered.
					if (mRenderMode == EGLEngine.RENDERMODE_OFF) {
						if (mRenderRequest.ordinal() < RenderRequest.PROCESS
								.ordinal()) {
							mRenderRequest = RenderRequest.PROCESS;
						}
					} else {
						mRenderRequest = RenderRequest.RENDER;
					}
					mGLThreadCondition.signalAll();
				} finally {
					mGLThreadLock.unlock();
				}
			}
		} catch (InterruptedException e) {
			// Restore the interrupt flag of the calling thread.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Request that GLThread run at least a {@link RenderRequest#PROCESS} pass.
	 * <p>
	 * The calling thread waits for the lock for at most
	 * {@link #REQUEST_RENDER_WAIT_MILLIS} milliseconds. If the lock cannot be
	 * acquired in that time, the method returns without modifying GLThread
	 * state.
	 */
	public void requestProcess() {
		try {
			// If the lock can't be acquired in time, the request is dropped.
			if (mGLThreadLock.tryLock(REQUEST_RENDER_WAIT_MILLIS,
					TimeUnit.MILLISECONDS)) {
				try {
					if (mRenderRequest.ordinal() < RenderRequest.PROCESS
							.ordinal()) {
						mRenderRequest = RenderRequest.PROCESS;
					}
					mGLThreadCondition.signalAll();
				} finally {
					mGLThreadLock.unlock();
				}
			}
		} catch (InterruptedException e) {
			// Restore the interrupt flag of the calling thread.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Request that GLThread run at least an {@link RenderRequest#EVENTS} pass,
	 * which only processes events.
	 * <p>
	 * The calling thread blocks until the lock is acquired.
	 */
	public void requestEvents() {
		mGLThreadLock.lock();
		try {
			// Only raises the request. A pending PROCESS or RENDER is kept.
			if (mRenderRequest.ordinal() < RenderRequest.EVENTS.ordinal()) {
				mRenderRequest = RenderRequest.EVENTS;
			}
			mGLThreadCondition.signalAll();
		} finally {
			mGLThreadLock.unlock();
		}
	}

	/**
	 * Notify {@link GLThread} that the {@link EGLView} Surface has been
	 * created.
	 * <p>
	 * Blocks until the thread has noticed the surface or has exited.
	 */
	public void surfaceCreated() {
		mGLThreadLock.lock();
		try {
			mHasSurface = true;
			mHasDrawnAfterSurfaceChange = false;
			mGLThreadCondition.signalAll();
			// Returns once the loop has cleared mWaitingForSurface. An interrupt is re-flagged and
			// waiting continues.
			while (mWaitingForSurface && !mExited) {
				try {
					mGLThreadCondition.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		} finally {
			mGLThreadLock.unlock();
		}
	}

	/**
	 * Notify {@link GLThread} that the {@link EGLView} Surface has been
	 * destroyed.
	 * <p>
	 * Blocks until the thread has noticed the loss of the surface or has
	 * exited.
	 */
	public void surfaceDestroyed() {
		mGLThreadLock.lock();
		try {
			mHasSurface = false;
			mGLThreadCondition.signalAll();
			while ((!mWaitingForSurface) && (!mExited)) {
				try {
					mGLThreadCondition.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		} finally {
			mGLThreadLock.unlock();
		}
	}

	/**
	 * Pause the rendering loop.
	 * <p>
	 * Sets {@link #mRequestPaused} and blocks until the render loop has
	 * picked up the request and set {@link #mPaused}, or until
	 * {@link #mExited} is true.
	 */
	public void onPause() {
		mGLThreadLock.lock();
		try {
			mRequestPaused = true;
			mGLThreadCondition.signalAll();
			while ((!mExited) && (!mPaused)) {
				try {
					mGLThreadCondition.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		} finally {
			mGLThreadLock.unlock();
		}
	}

	/**
	 * Resume the rendering loop.
	 * <p>
	 * Clears {@link #mRequestPaused}, requests a render and blocks while the
	 * loop is still paused and no render has completed, or until
	 * {@link #mExited} is true.
	 */
	public void onResume() {
		mGLThreadLock.lock();
		try {
			mRequestPaused = false;
			// A full render is forced after resume. The wait ends as soon as either unpausing or a
			// completed render is seen.
			mRenderRequest = RenderRequest.RENDER;
			mRenderComplete = false;
			mGLThreadCondition.signalAll();
			while ((!mExited) && mPaused && !mRenderComplete) {
				try {
					mGLThreadCondition.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		} finally {
			mGLThreadLock.unlock();
		}
	}

	/**
	 * Change the width and height that should be communicated to OpenGL and
	 * request a render at the new size.
	 * 
	 * @param w
	 *            The window's new width in physical pixels.
	 * @param h
	 *            The window's new height in physical pixels.
	 */
	public void onWindowResize(int w, int h) {
		Timer timer = new Timer("GLThread", 0);
		mGLThreadLock.lock();
		try {
			mWidth = w;
			mHeight = h;
			mSizeChanged = true;
			mRenderRequest = RenderRequest.RENDER;
			mRenderComplete = false;
			// Once we're done changing the surface size to the new requested
			// width and
			// height, we want to render the next frame. We have to do that now
			// inside
			// the glThread, since this method gets called from a different
			// thread.
			mGLThreadCondition.signalAll();
			// Wait for thread to react to resize and render a frame if this
			// view is actually a GLSurfaceView
			if (mEGLViewWeakRef.get() instanceof GLSurfaceView) {
				// Waits only while a frame can actually be drawn. Without this, an unpaused but
				// unable loop would block the caller forever.
				while (!mExited && !mPaused && !mRenderComplete
						&& this.ableToDraw()) {
					Log.i("Main thread", "onWindowResize"
							+ " waiting for render complete from tid="
							+ getId());
					try {
						mGLThreadCondition.await();
					} catch (InterruptedException ex) {
						Thread.currentThread().interrupt();
					}
				}
			}
		} finally {

			mGLThreadLock.unlock();
		}
		timer.step("GLThread.onWindowResize");
	}

	/**
	 * Ask the render loop to exit and block until it has exited.
	 * <p>
	 * Must be called from outside this thread, otherwise it never returns.
	 */
	public void requestExitAndWait() {
		mGLThreadLock.lock();
		try {
			mShouldExit = true;
			mGLThreadCondition.signalAll();
			while (!mExited) {
				try {
					mGLThreadCondition.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		} finally {
			mGLThreadLock.unlock();
		}
	}

	/**
	 * Ask the render loop to release its EGL context.
	 * <p>
	 * <strong>NOTE</strong>: This method must be called with mGLThreadLock held.
	 */
	public void requestReleaseEglContextLocked() {
		// Called by the manager under another thread's lock. The flag is acted on at the owner's
		// next wakeup.
		mShouldReleaseEglContext = true;
		mGLThreadCondition.signalAll();
	}

	/**
	 * Whether the render loop has exited and released its EGL Context.
	 */
	boolean mExited;
	/**
	 * Whether a pause of the render loop has been requested.
	 */
	private boolean mRequestPaused;
	/**
	 * Whether the render loop is paused.
	 */
	private boolean mPaused;

	/**
	 * Whether there is a surface to display on.
	 */
	private boolean mHasSurface;

	/**
	 * Whether the surface had an unknown error. True if the surface had an
	 * unknown error, false otherwise.
	 */
	private boolean mSurfaceIsBad;

	/**
	 * Whether the render loop has noticed the surface is gone and is waiting
	 * for a new one.
	 */
	private boolean mWaitingForSurface;

	/**
	 * Whether an EGL surface is in use.
	 */
	private boolean mHaveEglSurface;

	/**
	 * Whether an EGL context is in use.
	 */
	private boolean mHaveEglContext;

	/**
	 * Whether the render loop has completed a requested render.
	 */
	private boolean mRenderComplete;

	/**
	 * The current surface size in pixels.
	 */
	private int mWidth;
	/**
	 * Both values must be above 0 before readyToDraw allows drawing.
	 */
	private int mHeight;

	/**
	 * What EGL to use for when verifying/creating a new EGL Surface and EGL
	 * Context.
	 */
	private volatile EGLSurfaceBuilder mEglHelper;
	/**
	 * A WeakReference to the selected view.
	 */
	private volatile WeakReference<EGLView> mEGLViewWeakRef;
	/**
	 * A WeakReference to the selected EGLEngine as configured by the selected
	 * view.
	 */
	private volatile WeakReference<? extends EGLEngineConfig> mEGLEngineWeakRef;

	/**
	 * Whether the render loop should exit.
	 */
	private boolean mShouldExit;

	/**
	 * A {@link Lock} guarding the state shared between the render loop and
	 * the calling threads.
	 */
	private final Lock mGLThreadLock;

	/**
	 * A {@link Condition} of {@link #mGLThreadLock} used to signal state
	 * changes between the render loop and the calling threads.
	 */
	private final Condition mGLThreadCondition;

	/**
	 * A {@link GLThreadManager} to handle EGL Context releases.
	 */
	private final GLThreadManager mGLThreadManager;

	/**
	 * Whether GLThread should release the EGL context.
	 */
	private boolean mShouldReleaseEglContext;

	/**
	 * The {@link RenderRequest} that should be fulfilled. Starts out in the
	 * state {@link RenderRequest#RENDER}.
	 */
	private RenderRequest mRenderRequest;

	/**
	 * The mode in which GLThread should render in.
	 */
	private int mRenderMode;
	
	/**
	 * Applied on the render thread itself, because thread policies are per thread.
	 */
	private final boolean mEnableStrictMode;
}
