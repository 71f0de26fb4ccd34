package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.BackgroundExecutor;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.egl.EGLEngine;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Used with MapControlPolaris to keep the renderer disabled
 * until keys have been loaded.
 *
 */
class MapRendererKeyGuard {
    /**
     * Caps the retry delay. Doubling from 125 ms schedules retries at 125, 250, … 32000 ms, then
     * gives up once the delay reaches 64000.
     */
    private static final int MAX_KEY_RETRY_MILLIS = 60 * 1000; // 60 seconds

    private volatile boolean mHasKeys = false;
    private final MapControlPolaris mMapControl;
    private final BackgroundKeyVerifier mBackgroundKeyVerifier;

    public MapRendererKeyGuard(
            final MapControlPolaris mapControl) {
        mMapControl = mapControl;
        mBackgroundKeyVerifier = new BackgroundKeyVerifier(this);
    }
    
    /**
     * Does nothing once keys are found. stop and start only toggle the stop flag and may
     * reschedule.
     */
    public void start() {
    	if (!mHasKeys) {
    		mBackgroundKeyVerifier.mStopped = false;
    		mBackgroundKeyVerifier.schedule();
    	}
    }
    
    public void stop() {
    	if (!mHasKeys) {
    		mBackgroundKeyVerifier.mStopped = true;
    	}
    }

    /**
     * Background task that checks if keys have been downloaded and
     * enables the Rendering thread if keys are available.
     *
     * As long as keys aren't available the renderer is kept disabled
     * so that no frames are rendered; once keys are available, the
     * renderer is re-enabled.
     */
    private static class BackgroundKeyVerifier implements Runnable {
        volatile boolean mStopped = true;
        private AtomicBoolean mScheduled = new AtomicBoolean(false);
        private boolean mRendererDisabled = false;

        // Initial delay. Will be multiplied by 2 on every retry.
        private int mKeyRetryMillis = 125;
        private final WeakReference<MapRendererKeyGuard> mKeyGuard;
        private final BackgroundExecutor mBackgroundExecutor;

        public BackgroundKeyVerifier(final MapRendererKeyGuard keyGuard) {
            mKeyGuard = new WeakReference<MapRendererKeyGuard>(keyGuard);
            mBackgroundExecutor =
                    Components.required(keyGuard.mMapControl, BackgroundExecutor.class);
        }

        /**
         * The compareAndSet ensures at most one pending check. run sets mScheduled back to false
         * unless it rescheduled itself.
         */
        public void schedule() {
            // Guard against multiple scheduling attempts, as start() may be called
            // while a verification is already scheduled.
            if (mScheduled.compareAndSet(false, true)) {
                scheduleUnsafe();
            }
        }

        private void scheduleUnsafe() {
            mBackgroundExecutor.schedule(this, mKeyRetryMillis, TimeUnit.MILLISECONDS);
        }

        @Override
        public void run() {
            boolean scheduled = false;
            try {
                // Never retry if we've been told to stop.
                if (mStopped) {
                    return;
                }

                // Do not retry if our parent object has been garbage collected.
                final MapRendererKeyGuard temp = mKeyGuard.get();
                if (temp == null) {
                    return;
                }

                // Check for keys.
                MapService mapService = temp.mMapControl.getMapService();
                final boolean hasKeys = mapService.hasKeys();

                // We've retrieved mapService, do not retry if our parent object is gone.
                final MapRendererKeyGuard keyGuard = mKeyGuard.get();
                if (keyGuard == null) {
                    return;
                }

                // Do not retry if EGLEngine has been destroyed.
                final EGLEngine egl = keyGuard.mMapControl.getEGL();
                if (egl == null) {
                    return;
                }

                if (hasKeys) {
                    keyGuard.mHasKeys = true;
                    if (mRendererDisabled) {
                        // Re-enable the renderer once we have keys.
                        MapsLog.info(MapControl.TAG, "Got keys. Re-enabling renderer.");
                        // RENDERMODE_WHEN_DIRTY resumes rendering; RENDERMODE_OFF disables it.
                        egl.setRenderMode(EGLEngine.RENDERMODE_WHEN_DIRTY);
                        // Make sure we'll render at least one frame.
                        egl.requestRender();
                        mRendererDisabled = false;
                    }
                    // We're finished!
                } else {
                    if (!mRendererDisabled) {
                        MapsLog.info(MapControl.TAG, "Failed to get keys. Disabling renderer.");
                        // Disable the renderer while keys are missing.
                        egl.setRenderMode(EGLEngine.RENDERMODE_OFF);
                        mRendererDisabled = true;
                    }
                    if (mKeyRetryMillis < MAX_KEY_RETRY_MILLIS) {
                        scheduleUnsafe();
                        // Exponential (x2) backoff until MAX_KEY_RETRY_MILLIS is reached.
                        mKeyRetryMillis *= 2;
                        scheduled = true;
                    } else {
                        MapsLog.info(MapControl.TAG, "Failed to get keys after maximum number of retries. Keeping renderer disabled.");
                    }
                }
            } finally {
                // This runs in finally so that every exit path, including a stop or an exception,
                // clears the flag and lets start schedule again.
                mScheduled.set(scheduled);
            }
        }
    }
}
