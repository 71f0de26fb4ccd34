package com.amazon.geo.client.maps.util;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;

/**
 * {@hide}
 * Choreographer provides a way of posting a callback to receive a frame time
 * stamp. This is in essence a wrapper around Android's Choreographer class
 * introduced in API level 16.
 * Callbacks must be registered using @link{#postFrameCallback}.
 * Callbacks must be used on the same thread where they were registered.
 */

@RegisteredComponent("amazon.activity.geo.SupportChoreographer")
public interface SupportChoreographer
{
    /**
     * Callback interface for components interacting with Choreographer.
     */
    public static interface FrameCallback
    {
        /**
         * Received by components using Choreographer at the start of every frame. The timer is
         * specified in nanoseconds. See @link{android.view.Choreographer}
         * 
         * @param frameTimeNanos
         */
        public void doFrame(long frameTimeNanos);

    }

    /**
     * Schedules the callback for a coming frame. See the class note: it must be removed on the
     * same thread where it was posted.
     */
    public void postFrameCallback(FrameCallback callback);

    /**
     * Cancels a callback that was posted earlier on this thread and has not fired yet.
     */
    public void removeFrameCallback(FrameCallback callback);

}
