package com.amazon.geo.client.renderer.util;

import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.renderer.MapCameraGlideListener;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.motion.Glide;

// FIXME: documentation on when the listener is notified
public class GlideMonitor {

    /**
     * Both callbacks run on the UI thread; camera events from the renderer thread are posted over
     * first.
     */
    public interface GlideListener {
        @ThreadRestricted("UI")
        public void onGlideCompleted(GlideMonitor monitor);

        @ThreadRestricted("UI")
        public void onGlideChanged(GlideMonitor monitor);
    }

    @ThreadRestricted("UI")
    private boolean mIsActive = false;
    /**
     * One listener instance, so the same object can later be passed to removeGlideListener.
     */
    private final CameraListener mCameraListener = new CameraListener();

    private class OnGlideChangedThreadHandoff implements Runnable {
        @Override
        @ThreadRestricted("UI")
        public void run() {
            doOnGlideChanged_UI();
        }
    }

    private final OnGlideChangedThreadHandoff mGlideChangedHandoff = new OnGlideChangedThreadHandoff();

    /**
     * A single instance is reused for every post. If posts overlap, each run sees the most
     * recently written flag.
     */
    private class OnGlideCompleteThreadHandoff implements Runnable {
        // NOTE: written on the renderer thread and read on the UI thread, hence
        // volatile.
        private volatile boolean mMarkInactiveOnComplete = false;

        @Override
        @ThreadRestricted("UI")
        public void run() {
            doOnGlideComplete_UI(mMarkInactiveOnComplete);
        }
    }

    private final OnGlideCompleteThreadHandoff mGlideCompleteHandoff = new OnGlideCompleteThreadHandoff();

    private final long mGlideId;
    private final boolean mStopOnCompleted;
    private final MapControl mMapControl;
    private final GlideListener mListener;

    @ThreadSafe
    public long getGlideId() {
        return mGlideId;
    }

    // ///////////// private class members /////////////////////

    private class CameraListener implements MapCameraGlideListener {
        @Override
        public void onCameraGlideFinished(
                final MapCameraInterface camera, final Glide glide, final long glideId) {
            // When a different glide finishes, this monitor's glide is no longer the current one,
            // so it is reported as changed rather than completed.
            if (glideId == mGlideId) {
                fireCompleted();
            } else {
                queueOnGlideChangedHandoff();
            }
        }

        @Override
        public void onCameraGlideCanceled(
                final MapCameraInterface camera, final Glide glide, final long glideId) {
            if (glideId == mGlideId) {
                queueOnGlideChangedHandoff();
            }
        }
    }

    ////////////////////////////////////////////
    // CONSTRUCTOR
    ////////////////////////////////////////////

    public GlideMonitor(
            final long glideId,
            final MapControl mapControl,
            final boolean stopOnCompleted,
            final GlideListener listener) {
        mGlideId = glideId;
        mMapControl = mapControl;
        mStopOnCompleted = stopOnCompleted;
        mListener = listener;
    }

    ////////////////////////////////////////////
    // PUBLIC METHODS (ALL UI THREAD)
    ////////////////////////////////////////////

    /**
     * Activates a listener for the completion and cancellation status of the
     * glide ID. Returns true on a successful activation and false if there was
     * a failure. A failure occurs if:
     * 1) The camera's current glide ID is not this monitor's glide ID
     * 2) The map control has no camera
     */
    @ThreadRestricted("UI")
    public boolean activate() {
        // Calling activate on an already active monitor does nothing and returns true.
        if (!mIsActive) {
            final MapCameraInterface camera = mMapControl.getCamera();
            if (camera == null) {
                // no camera, cannot add a listener
                return false;
            }
            // The listener is added before the id check, so a finish landing between the two steps
            // is still delivered. If the check fails, the listener is taken off again.
            camera.addGlideListener(mCameraListener);
            // need to check in the case that the glide id wasn't active anymore
            // because the camera won't tell us in that case
            if (camera.getGlideId() == mGlideId) {
                mIsActive = true; // we are good, this monitor is now active
            } else { // glide id couldn't be found
                camera.removeGlideListener(mCameraListener);
                return false;
            }
        }
        return true;
    }

    /**
     * Cancels the glide monitor. If the monitor is active, removes the camera
     * listener so that the listener is not notified with any further callbacks.
     */
    @ThreadRestricted("UI")
    public void cancel() {
        if (mIsActive) {
            mIsActive = false;
            // No camera means the listener is not removed from any camera here.
            if (mMapControl.getCamera() != null) {
                mMapControl.getCamera().removeGlideListener(mCameraListener);
            }
        }
    }

    ////////////////////////////////////////////
    // PRIVATE THREADING HELPER METHODS
    ////////////////////////////////////////////

    @ThreadRestricted("Renderer")
    private void queueOnGlideChangedHandoff() {
        HandlerComponent.from(mMapControl.getContext())
                .post(mGlideChangedHandoff);
    }

    @ThreadRestricted("UI")
    private void doOnGlideChanged_UI() {
        // A cancel or an earlier callback may run after the post but before this; the flag check
        // stops a second notification.
        if (mIsActive) {
            mIsActive = false;
            mMapControl.getCamera().removeGlideListener(mCameraListener);
            mListener.onGlideChanged(this);
        }
    }

    @ThreadRestricted("Renderer")
    private void fireCompleted() {
        queueOnGlideCompleteHandoff(mStopOnCompleted);
    }

    @ThreadRestricted("Renderer")
    private void queueOnGlideCompleteHandoff(final boolean markInactiveOnComplete) {
        mGlideCompleteHandoff.mMarkInactiveOnComplete = markInactiveOnComplete;
        HandlerComponent.from(mMapControl.getContext())
                .post(mGlideCompleteHandoff);
    }

    @ThreadRestricted("UI")
    private void doOnGlideComplete_UI(final boolean markInactiveOnComplete) {
        if (mIsActive) {
            // With mStopOnCompleted false, the monitor stays active and can report further
            // completions.
            if (markInactiveOnComplete) {
                mIsActive = false;
                mMapControl.getCamera().removeGlideListener(mCameraListener);
            }
            mListener.onGlideCompleted(this);
        }
    }

}
