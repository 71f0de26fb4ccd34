package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.log.KPILogger;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.TimingStatistics;
import com.amazon.geo.client.renderer.egl.Renderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Map integration renderer implementation.
 * 
 */
public class MapRenderer implements Renderer, MapRendererStatistics {
    private static final boolean DEBUG = true;
    private static final String TAG = MapsLog.getTag(MapRenderer.class);

    private final TimingStatistics mDrawFrequency = new TimingStatistics();
    private final TimingStatistics mFrameTime = new TimingStatistics();
    private final TimingStatistics mRenderFrameTime = new TimingStatistics();
    private final TimingStatistics mProcessTime = new TimingStatistics();
    private final TimingStatistics mDisplayTime = new TimingStatistics();
    private final TimingStatistics mEglTime = new TimingStatistics();
    /**
     * Display time of the last drawn frame. onProcess reports it together with the EGL swap time
     * that follows.
     */
    private double mCurrentDisplayTime;

    private final MapControlInternal mMapControl;
    private final MapRendererCallbacks mRendererListener;
    private final int mSnoozeStartInterval;
    private final int mSnoozeEndInterval;
    private final float mSnoozeInc;
    private int mSnoozeInterval;
    /**
     * Volatile so that isMapReady can be read off the renderer thread. It becomes true on the
     * first onSurfaceCreated and never goes back to false.
     */
    private volatile boolean mMapIsReady;
    /**
     * Set when a frame was drawn, and cleared by onProcess, onFrameSkipped and onSleep. Timing is
     * reported only for frames that have it set.
     */
    private boolean mDisplayCalled;

    MapRenderer(
        MapControlInternal mapControl,
        MapRendererCallbacks rendererListener,
        MapRendererConfig rendererConfig) {
        mMapControl = mapControl;
        mRendererListener = rendererListener;
        mSnoozeStartInterval = rendererConfig.snoozeStartInterval;
        mSnoozeEndInterval = rendererConfig.snoozeEndInterval;
        mSnoozeInc = rendererConfig.snoozeInc;
        mSnoozeInterval = mSnoozeStartInterval;

        mMapIsReady = false;
        mDisplayCalled = false;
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

    /**
     * Intercepts when the frame is rendered to profile
     * the drawing duration.
     *
     * @param gl The GL interface.
     */
    @Override
    public final boolean onDrawFrame(GL10 gl) {
        boolean didDraw = false;

        // Ignore rendering if the MapControl isn't ready.
        if (mMapIsReady) {
            // The silent start and stop calls time the display call; the measured value is kept
            // for the later report.
            mDisplayTime.startSilent();
            didDraw = mMapControl.display((GL11)gl);
            mCurrentDisplayTime = mDisplayTime.stopSilent();

            // mDisplayCalled marks a drawn frame whose timing is
            // checked in onProcess.

            // If a frame was drawn mCurrentDisplayTime holds a valid
            // display time.
            if (didDraw) {
                mDrawFrequency.step();
                // Set display called so this frame can be checked
                mDisplayCalled = true;
            } else {
                // stop the render timer for this frame, it won't be used.
                mRenderFrameTime.stop();

                // A frame wasn't drawn, so stop the frequency timer for
                // this frame.
                if (mDrawFrequency.isActive()) {
                    mDrawFrequency.stop();
                }
            }

            // If a frame is going to be checked, start the eglswap timer.
            if (mDisplayCalled) {
                mEglTime.startSilent();
            }
        }

        return didDraw;
    }

    @Override
    public void onFrameSkipped() {
        // Stop the frequency timer if it's active because it
        // throws off the average rate, and stop the frame
        // render timer.
        if (mDrawFrequency.isActive()) {
            mDrawFrequency.stop();
        }
        mRenderFrameTime.stop();
        mDisplayCalled = false;
    }

    /**
     * Intercepts when the frame was started to profile
     * the processing duration.
     */
    @Override
    public void onProcess(final boolean compositorIdle) {
        if (mMapIsReady) {
            double eglTime = 0.0;
            // If display was called stop the eglswap timer
            if (mDisplayCalled) {
                // The EGL timer was started in onDrawFrame, so this measures the time from the end
                // of display to this process step.
                eglTime = mEglTime.stopSilent();
            }
            mProcessTime.startSilent();
            mMapControl.process(compositorIdle, true);
            double processTime = mProcessTime.stopSilent();
            mFrameTime.step();
            // If display was called report the timing data
            if (mDisplayCalled) {
                double frameTime = mRenderFrameTime.step();
                NativeBridge.timerFramePeer(frameTime, processTime, eglTime, mCurrentDisplayTime);
            }
            // Reset the flag
            mDisplayCalled = false;
        }
    }

    @Override
    public void onSleep() {
        // Sleeping resets the backoff, so the next idle stretch starts snoozing again at the
        // shortest interval.
        mSnoozeInterval = mSnoozeStartInterval;
        if (mDrawFrequency.isActive()) {
            mDrawFrequency.stop();
        }
        mFrameTime.stop();

        // When sleeping, this renderer frame is invalid
        mRenderFrameTime.stop();
        mDisplayCalled = false;
    }

    @Override
    public void onSnoozeFrame() {
        if (mMapIsReady) {
            mMapControl.onSnoozeFrame();
            // Grows the interval by the factor 1+snoozeInc, but always by at least 1 and never
            // past snoozeEndInterval. Example: start 10, inc 0.5, end 40 gives 10→15→22→33→40→40.
            // With inc 0 and start 3 it gives 3→4→5.
            mSnoozeInterval = Math.min(
                    Math.max((int) (mSnoozeInterval * (1.0 + mSnoozeInc)), mSnoozeInterval + 1),
                    mSnoozeEndInterval);
        }
    }

    @Override
    public long getSnoozeInterval() {
        return mSnoozeInterval;
    }

    /**
     * Override onSurfaceChanged so that the mRendererListener gets called
     * 
     * @param gl
     *            the GL context
     * @param width
     *            the width of the surface
     * @param height
     *            the height of the surface
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A resize before the first surface creation is ignored, because the camera may not exist
        // yet.
        if (!mMapIsReady) {
            MapsLog.warn(TAG, true,
                    "Got onSurfaceChanged before the renderer was ready.");
            return;
        }
        
        MapCameraInterface camera = mMapControl.getCamera();
        assert (camera != null) : 
        	"Got onSurfaceChanged before MapService had created its camera.";
        
        camera.pushViewport(width, height, (GL11) gl);
        MapsLog.info(TAG, "Recorded: map width ",
                camera.getMapWidth(), "map height", camera.getMapHeight());
        mRendererListener.onSurfaceChanged(gl, width, height);
        NativeBridge.surfaceChanged();
    }

    /**
     * Override onSurfaceCreated so that the mRendererListener gets called
     * 
     * @param gl
     *            the GL context
     * @param config
     *            the EGL config
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        KPILogger.timerStart("LAUNCH_ON_EGL_SURFACE_CREATED");
        // Clear the old surface in a known state before redrawing the
        // entire contents of the new surface
        doClearSurface(gl, config);

        // The first surface creation initializes the listener. Any later one means the EGL context
        // was recreated, and the listener hears onEGLContextLost instead.
        if (!mMapIsReady) {
            mRendererListener.onSurfaceCreated(gl, config);
            mMapIsReady = true;
        } else {
            mRendererListener.onEGLContextLost();
        }
        
        NativeBridge.surfaceCreated();
        
        KPILogger.timerEnd("LAUNCH_ON_EGL_SURFACE_CREATED");
    }

    @Override
    public void onRendererExit() {
        mRendererListener.onRendererExit();
    }

    @ThreadRestricted("renderer")
    private void doClearSurface(GL10 gl, EGLConfig config) {
        // Clears to opaque black.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glFlush();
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
        return mDisplayTime;
    }

    /**
     * Configuration class for the passing parameters into MapRenderer.
     */
    public static class MapRendererConfig {
        /**
         * The initial snooze interval between rendering
         * after an idle period.
         */
        public int snoozeStartInterval;

        /**
         * The final snooze interval between rendering
         * after an idle period. Snooze is increased based on
         * this until this value is reached.
         */
        public int snoozeEndInterval;

        /**
         * The snooze increment.
         */
        public float snoozeInc;
    }
}
