package com.amazon.geo.client.maps.util;

import android.animation.ValueAnimator;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Default implementation for Choreographer that uses ValueAnimator to get a
 * callback for every frame There is an instance of the Choreographer for every
 * thread on which it is accessed.
 */
public class SupportChoreographerUsingAnimation implements SupportChoreographer
{

    /**
     * map thread to their choreographer.
     */
    private static ThreadLocal<SupportChoreographerUsingAnimation> sChoreographer = new ThreadLocal<SupportChoreographerUsingAnimation>() {

        // Each thread gets its own instance on first access, so callbacks posted on one thread are
        // never visible to another.
        @Override
        public SupportChoreographerUsingAnimation initialValue()
        {
            return new SupportChoreographerUsingAnimation();
        }

    };

    /**
     * @return choreographer instance for this thread
     */
    public static SupportChoreographerUsingAnimation getInstance()
    {
        // Returns the instance for the calling thread, never a shared one.
        return sChoreographer.get();
    }

    /**
     * callback map for this thread
     */
    private Map<FrameCallback, FrameCallbackAdapter> mCallbacks = new WeakHashMap<FrameCallback, FrameCallbackAdapter>();

    /**
     * Adapter is used to cancel the callbacks post doFrame.
     */
    private static final class FrameCallbackAdapter implements ValueAnimator.AnimatorUpdateListener
    {

        private FrameCallback mFramecallback;
        private final ValueAnimator mValueAnimator;

        FrameCallbackAdapter()
        {
            mValueAnimator = ValueAnimator.ofInt(0, 100);
            mValueAnimator.addUpdateListener(this);
        }

        public void start(FrameCallback framecallback)
        {
            // A callback that is already pending is kept, so posting again before it fires still
            // yields one doFrame call.
            if (this.mFramecallback == null)
            {
                this.mFramecallback = framecallback;
            }
            // Restarts the animator from zero. ValueAnimator needs a Looper on the calling thread.
            mValueAnimator.start();
        }

        public void cancel()
        {
            // Only a pending callback cancels the animator. After it has fired, this does nothing.
            if (this.mFramecallback != null)
            {
                this.mFramecallback = null;
                mValueAnimator.cancel();
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            // only fire once the animation has actually advanced
            if (animation.getAnimatedFraction() > 0)
            {
                final FrameCallback callback = this.mFramecallback;
                // make sure to set it here before calling the callback because
                // the callback could end up calling remove
                this.mFramecallback = null;
                // This is play time since the post, not an absolute frame clock: a play time of 16
                // ms gives 16000000 ns.
                long frameNanos = TimeUnit.MILLISECONDS.toNanos(animation.getCurrentPlayTime());
                // Cancel before calling back. If doFrame reposts this callback, the new start must
                // not be undone by a later cancel.
                animation.cancel();
                if (callback != null)
                {
                    callback.doFrame(frameNanos);
                }
            }
        }

    }

    private SupportChoreographerUsingAnimation()
    {
    }

    /**
     * Post a frame callback for the next frame draw
     * 
     * @param callback
     */
    @Override
    public void postFrameCallback(FrameCallback callback)
    {
        // Null is rejected up front because it would become a map key with no callback to run.
        if (callback == null)
        {
            throw new IllegalArgumentException("callback argument was null.");
        }
        FrameCallbackAdapter adapter = this.mCallbacks.get(callback);
        if (adapter == null)
        {
            adapter = new FrameCallbackAdapter();
            this.mCallbacks.put(callback, adapter);
        }
        adapter.start(callback);
    }

    @Override
    public void removeFrameCallback(FrameCallback callback)
    {
        // Null callbacks and callbacks never posted are ignored without error.
        if (callback != null)
        {
            FrameCallbackAdapter adapter = this.mCallbacks.get(callback);
            if (adapter != null)
            {
                adapter.cancel();
            }
        }
    }
}
