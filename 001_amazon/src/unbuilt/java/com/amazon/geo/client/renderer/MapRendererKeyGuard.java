/*
 * Keeps map rendering off until map keys or offline data are available, polling from a background
 * executor. start schedules a verifier run unless keys were already found, and stop sets a flag
 * that makes the next run return early. Each run asks MapService.hasKeys; with neither keys nor
 * offline data it sets render mode 2 once and reschedules with a doubled delay until the delay
 * reaches 60 seconds. Once keys or offline data appear it marks the guard as having keys, and if
 * rendering was off it sets render mode 0 and requests a redraw. mScheduled keeps at most one run
 * pending.
 */
package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.BackgroundExecutor;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.egl.EGLEngine;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * MapRendererKeyGuard does two things to drive retries of the getKeys from cloud
 * 1. Pause the renderer so no Tiles will be displayed when map interactively changes
 * 2. Retry cloud with exponential backoff
 * */
class MapRendererKeyGuard {

    /**
     * The delay doubles from 125 ms; the run that sees 32000 schedules one more wait and raises
     * the delay to 64000, so the tenth run, which finds 64000 not below 60000, stops retrying.
     */
    private static final int MAX_KEY_RETRY_MILLIS = 60 * 1000;

    private final MapControlPolaris mMapControl;
    private final BackgroundKeyVerifier mBackgroundKeyVerifier;
    /**
     * Once true, start and stop do nothing; nothing here sets it back to false.
     */
    private volatile boolean mHasKeys = false;

    public MapRendererKeyGuard(final MapControlPolaris mapControl) {
        mMapControl = mapControl;
        mBackgroundKeyVerifier = new BackgroundKeyVerifier(this);
    }

    public void start() {
        if(!mHasKeys) {
            // The flag is cleared before scheduling so the new run does not return early.
            mBackgroundKeyVerifier.mStopped = false;
            mBackgroundKeyVerifier.schedule();
        }
    }

    public void stop() {
        if(!mHasKeys) {
            // A pending run is not cancelled; it sees the flag, returns, and leaves mScheduled
            // false so a later start can schedule again.
            mBackgroundKeyVerifier.mStopped = true;
        }
    }

    private static class BackgroundKeyVerifier implements Runnable {
        /**
         * Weak reference, so a pending background task does not keep the guard alive.
         */
        private final WeakReference<MapRendererKeyGuard> mKeyGuard;
        private final BackgroundExecutor mBackgroundExecutor;
        /**
         * Starts true, so nothing runs until start is called.
         */
        volatile boolean mStopped = true;
        private final AtomicBoolean mScheduled = new AtomicBoolean(false);
        private boolean mRendererDisabled = false;
        /**
         * Never reset, so after stop and start polling resumes from the last doubled delay.
         */
        private int mKeyRetryMillis = 125;

        public BackgroundKeyVerifier(final MapRendererKeyGuard keyGuard) {
            mKeyGuard = new WeakReference<MapRendererKeyGuard>(keyGuard);
            mBackgroundExecutor = Components.required(keyGuard.mMapControl, BackgroundExecutor.class);
        }

        public void schedule() {
            // Compare-and-set lets only one caller schedule while a run is pending; the rest do
            // nothing.
            if (mScheduled.compareAndSet(false, true)) {
                scheduleUnsafe();
            } //else: already scheduled
        }

        /**
         * Schedules without checking mScheduled; it is called only after schedule wins the flag or
         * from run, which keeps the flag set.
         */
        private void scheduleUnsafe() {
            mBackgroundExecutor.schedule(this, mKeyRetryMillis, TimeUnit.MILLISECONDS);
        }

        @Override
        public void run() {
            // Decides the value of mScheduled in the finally block: true only when this run queued
            // another.
            boolean willKeepRescheduling = false;
            try {
                if(mStopped) {
                    return;
                }

                MapRendererKeyGuard tempKeyGuard = mKeyGuard.get();
                if (tempKeyGuard == null) {
                    // The key guard was garbage collected.
                    return;
                }

                // Use this tempKeyGuard to fetch necessary things
                final MapControlPolaris mapControl = tempKeyGuard.mMapControl;
                final MapService mapService = mapControl.getMapService();

                final boolean hasKeys = mapService.hasKeys();

                // The guard is read again after hasKeys returns, since it may have been collected
                // meanwhile.
                MapRendererKeyGuard keyGuard = mKeyGuard.get();
                if(keyGuard == null) {
                    // The key guard was garbage collected.
                    return;
                }

                final EGLEngine eglEngine = keyGuard.mMapControl.getEGL();
                // With no EGL engine the run ends without rescheduling, so polling stops until
                // start is called again.
                if(eglEngine == null) {
                    return;
                }

                // Offline data counts as enough to render even when no keys are present.
                if(!hasKeys && !NativeBridge.hasOffline()) {
                    // No keys and no offline data: disable rendering and retry later.

                    if(!mRendererDisabled) {
                        MapsLog.info(MapControl.TAG,
                                "Failed to get keys. Disabling renderer.");
                        // The renderer is switched off only once, however many retries fail.
                        eglEngine.setRenderMode(2);
                        mRendererDisabled = true;
                    }

                    if (mKeyRetryMillis < MAX_KEY_RETRY_MILLIS) {
                        scheduleUnsafe();
                        mKeyRetryMillis = 2 * mKeyRetryMillis;
                        willKeepRescheduling = true;
                    } else {
                        MapsLog.info(MapControl.TAG,
                                "Failed to get keys after maximum number of retries. " +
                                "Keeping renderer disabled.");
                    }
                } else {
                    // Keys or offline data are available: re-enable rendering.
                    keyGuard.mHasKeys = true;

                    if(mRendererDisabled) {
                        MapsLog.info(MapControl.TAG,
                                "Got keys. Re-enabling renderer.");
                        // Rendering is restored and a full redraw requested only if this verifier
                        // had turned it off.
                        eglEngine.setRenderMode(0);
                        eglEngine.requestRender(); // force full redraw
                        mRendererDisabled = false;
                    }
                }
            } finally {
                // Runs on every exit, including early returns and exceptions, so a run that did
                // not reschedule always frees mScheduled for the next schedule call.
                mScheduled.set(willKeepRescheduling);
            }
        }
    }
}
