/*
 * Drives a map control's per-frame work from EGL renderer callbacks and records timing statistics.
 * Nothing is drawn or processed until the first onSurfaceCreated sets mMapIsReady; later calls to
 * it report a lost EGL context. Within a frame, onDrawFrame times the display call and starts the
 * EGL timer once a frame has drawn; onProcess stops that timer, times processing and sends frame,
 * process, EGL and display times to NativeBridge.timerFramePeer. mDisplayCalled links these two
 * calls. onSleep and onSnoozeFrame manage a snooze interval that grows from a start value toward
 * an end value.
 */
package com.amazon.geo.client.renderer;

import android.view.WindowManager;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.log.KPILogger;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.TimingStatistics;
import com.amazon.geo.client.renderer.egl.Renderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MapRenderer implements Renderer, MapRendererStatistics {

    private static final String TAG = MapsLog.getTag(MapRenderer.class);
    private static final boolean DEBUG = true;

    private final MapControlInternal mMapControl;
    private final TimingStatistics mDrawFrequency = new TimingStatistics();
    private final TimingStatistics mFrameTime = new TimingStatistics();
    private final TimingStatistics mRenderFrameTime = new TimingStatistics();
    private final TimingStatistics mProcessTime = new TimingStatistics();
    private final TimingStatistics mDisplayTime = new TimingStatistics();
    private final TimingStatistics mEglTime = new TimingStatistics();

    /**
     * Copied from MapRendererConfig at construction; later changes to that config object do not
     * reach this renderer.
     */
    private final boolean mUseChoreographer;
    private final int mSnoozeStartInterval;
    private final int mSnoozeEndInterval;
    private final float mSnoozeInc;
    /**
     * Current snooze interval: reset to the start value in onSleep and grown on each snoozed frame
     * while ready, up to the end value.
     */
    private int mSnoozeInterval;
    /**
     * True from a drawn frame until the next onProcess, onFrameSkipped or onSleep; tells onProcess
     * the EGL timer is running and that a frame should be reported to native code.
     */
    private boolean mDisplayCalled;
    /**
     * Display time of the last onDrawFrame while ready, handed to native code in onProcess.
     */
    private double mCurrentDisplayTime;

    /**
     * Volatile so isMapReady callers on other threads see the value written in onSurfaceCreated.
     */
    private volatile boolean mMapIsReady;
    private final MapRendererCallbacks mRendererListener;

    MapRenderer(final MapControlInternal mapControl,
            final MapRendererCallbacks listener, final MapRendererConfig config) {

        mMapControl = mapControl;
        mRendererListener = listener;
        mUseChoreographer = config.useChoreographer;
        mSnoozeStartInterval = config.snoozeStartInterval;
        mSnoozeEndInterval = config.snoozeEndInterval;
        mSnoozeInc = config.snoozeInc;
        mSnoozeInterval = mSnoozeStartInterval;
        mMapIsReady = false;
        mDisplayCalled = false;
    }

    /**
     * Mutable holder whose values are read once, in the MapRenderer constructor.
     */
    public static class MapRendererConfig {
        public boolean useChoreographer;
        public int snoozeStartInterval;
        public int snoozeEndInterval;
        public float snoozeInc;

    }

    public boolean isMapReady() {
        return mMapIsReady;
    }

    @Override
    public final void onProcessEvents() {
        mMapControl.processEvents();
    }

    @Override
    public void captureFrameStartTime() {
        NativeBridge.captureFrameStartTime();
    }

    @Override
    public void captureFrameEndTime() {
        NativeBridge.captureFrameEndTime();
    }

    @Override
    public final boolean onDrawFrame(final GL10 gl) {
        boolean isDrawn = false;
        
        // Before the surface is first created this returns false without touching the map control.
        if (mMapIsReady) {
            mDisplayTime.startSilent();
            isDrawn = mMapControl.display((GL11) gl);
            mCurrentDisplayTime = mDisplayTime.stopSilent();
            // When nothing drew, the render-frame timer is stopped and the draw-frequency timer is
            // stopped if running, so the idle gap is not counted as a frame interval.
            if (!isDrawn) {
                // Nothing was drawn; stop the frame timers.
                mRenderFrameTime.stop();

                if (mDrawFrequency.isActive()) {
                    mDrawFrequency.stop();
                }

            } else {
                mDrawFrequency.step();
                mDisplayCalled = true;
            }
            
            // The EGL timer starts here and is stopped in onProcess, measuring the time between
            // display and processing.
            if (mDisplayCalled) {
                mEglTime.startSilent();
            }
        }
        
        return isDrawn;
    }

    @Override
    public void onFrameSkipped() {
        // A skipped frame stops the frame timers and clears mDisplayCalled, so the next onProcess
        // reports nothing.
        if (mDrawFrequency.isActive()) {
            mDrawFrequency.stop();
        }
        mRenderFrameTime.stop();
        mDisplayCalled = false;
    }

    @Override
    public void onProcess(int swapInterval, long targetFrameNanos) {
        if (mMapIsReady) {
            
            // Stays 0 when no frame drew since the last process step.
            double eglStop = 0;            
            if (mDisplayCalled) {
                eglStop = mEglTime.stopSilent();
            }
            
            mProcessTime.startSilent();
            mMapControl.process(swapInterval, targetFrameNanos);
            double processStop = mProcessTime.stopSilent();
            
            // Track the last frame time.
            mFrameTime.step();
            
            // Only frames that actually displayed are reported to native code, with the
            // render-frame interval, process time, EGL time and display time.
            if (mDisplayCalled) {
                double frameTime = mRenderFrameTime.step();
                NativeBridge.timerFramePeer(frameTime, processStop, eglStop,
                        mCurrentDisplayTime);
            }
            
            // Cleared so the same drawn frame is not reported twice.
            mDisplayCalled = false;
        }
    }
    
    @Override
    public void onSleep() {
        // Sleeping restarts snooze growth from the start interval and stops every frame timer.
        mSnoozeInterval = mSnoozeStartInterval;
        if (mDrawFrequency.isActive()) {
            mDrawFrequency.stop();
        }
        mFrameTime.stop();
        mRenderFrameTime.stop();
        mDisplayCalled = false;
    }

    @Override
    public void onSnoozeFrame() {
        if (mMapIsReady) {
            mMapControl.onSnoozeFrame();
            // Next = min(max(floor(cur*(1+inc)), cur+1), end); the cur+1 term forces growth when
            // inc is small. With start 16, inc 0.5 and end 100: 16, 24, 36, 54, 81, 100. With inc
            // 0.01, 16 becomes 17.
            mSnoozeInterval = Math.min(
                    Math.max((int) (mSnoozeInterval * (1 + mSnoozeInc)),
                            mSnoozeInterval + 1), mSnoozeEndInterval);
        }
    }

    @Override
    public long getSnoozeInterval() {
        return mSnoozeInterval;
    }

    // Renderer interface methods.
    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
    // A size change before the first surface creation is only logged; the viewport is not pushed.
    if (!mMapIsReady) {
      MapsLog.warn(TAG, true, "Got onSurfaceChanged before the renderer was ready.");
    } else {
      final MapCameraInterface camera = mMapControl.getCamera();
      assert camera != null : "Got onSurfaceChanged before MapService had created its camera.";
      // The camera gets the new viewport before the listener and native code are told of the
      // change.
      camera.pushViewport(width, height, (GL11) gl);

      MapsLog.info(
          TAG,
          "Recorded: map width ", camera.getMapWidth(), "map height",
          camera.getMapHeight());

      mRendererListener.onSurfaceChanged(gl, width, height);
      NativeBridge.surfaceChanged();
    }
  }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        KPILogger.timerStart("LAUNCH_ON_EGL_SURFACE_CREATED");

        // The surface is cleared to black on every creation, both the first one and after context
        // loss.
        doClearSurface(gl, config);

        // Only the first creation initializes the map; later ones mean the EGL context was
        // recreated, and the listener is told through onEGLContextLost.
        if (!mMapIsReady) {
            // Initialize map.
            mRendererListener.onSurfaceCreated(gl, config);

            // Set our reference to indicate that the map has been created.
            mMapIsReady = true;
        } else {
            // The map was already set up, so the EGL context has been lost and recreated.
            mRendererListener.onEGLContextLost();
        }

        // Native code is told of every surface creation, first or repeated.
        NativeBridge.surfaceCreated();
        KPILogger.timerEnd("LAUNCH_ON_EGL_SURFACE_CREATED");
    }

    @Override
    public boolean onSurfaceChangedWhilePaused() {
        return mRendererListener.onSurfaceChangedWhilePaused();
    }

    @Override
    public void onRendererExit() {
        mRendererListener.onRendererExit();
    }

    @Override
    public boolean useChoreographer() {
        return mUseChoreographer;
    }

    // Methods for collecting metrics from the renderer.
    @Override
    public float getDisplayRefreshRate() {
        // Reads the default display's refresh rate through the WindowManager registered for the
        // map control's context.
        final WindowManager wm = Components.required(mMapControl.getContext(),
                WindowManager.class);
        return wm.getDefaultDisplay().getRefreshRate();
    }

    @Override
    public TimingStatistics getDisplayFrequency() {
        return mDrawFrequency;
    }

    @Override
    public TimingStatistics getFrameFrequency() {
        return mFrameTime;
    }

    @Override
    public TimingStatistics getProcessTime() {
        return mProcessTime;
    }

    @Override
    public TimingStatistics getRenderTime() {
        // The render time is the display-call timer, started and stopped in onDrawFrame.
        return mDisplayTime;
    }

    @ThreadRestricted("renderer")
    private void doClearSurface(GL10 gl, EGLConfig config) {
        // Clear screen to black.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glFlush();
    }

}
