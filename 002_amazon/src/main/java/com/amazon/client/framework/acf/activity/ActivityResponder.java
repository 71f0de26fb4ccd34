package com.amazon.client.framework.acf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.Registrar;
import com.amazon.client.framework.acf.UIRegistrar;

import java.lang.ref.WeakReference;

/**
 * ActivityResponder is a convenience class to enable
 * components to easily add activities and track associated responses.
 */
public class ActivityResponder extends ActivityComponentListenerAdapter
{
    /**
     * One shared empty reference stands for "no observed context", so mObservedContext is never
     * null and get() can always be called.
     */
    private final static WeakReference<Context> NULL_WEAK_REFERENCE = new WeakReference<Context>(null);
    private final Registrar<Observer> mObservers;
    /**
     * Request codes started here and still awaiting a result. Only membership matters; the boolean
     * value is always true.
     */
    private final SparseBooleanArray mPendingIntents;
    private final int mActivityInAnimation;
    private final int mActivityOutAnimation;
    /**
     * Held weakly so a pending result does not keep the launching activity alive. Set only when
     * the first request becomes pending.
     */
    private WeakReference<Context> mObservedContext;

    /**
     * Creates a new ActivityResponder
     */
    public ActivityResponder()
    {
        this(0, 0);
    }

    /**
     * Creates a new ActivityResponder with specified animations to be played
     * when launching the activity.
     * @param   activityInAnimationOverride     The enter animation to be played when the activity
     *                                          is launched.  Set to 0 for no animation.
     * @param   activityOutAnimationOverride    The exit animation to be played when the activity
     *                                          is launched.  Set to 0 for no animation.
     */
    public ActivityResponder(final int activityInAnimationOverride, final int activityOutAnimationOverride)
    {
        mActivityInAnimation = activityInAnimationOverride;
        mActivityOutAnimation = activityOutAnimationOverride;
        mObservers = new UIRegistrar<Observer>();
        mPendingIntents = new SparseBooleanArray();
        mObservedContext = NULL_WEAK_REFERENCE;
    }

    /**
     * Start an activity and track the response when it finishes.
     * A return value of the generated request ID will be passed into any
     * {@link Observer} notifications, allowing for you to match request
     * and response events as necessary.
     *
     * @param   context The context in which the intent is to be launched.
     * @param   intent  the {@link Intent} for the activity to be launched.
     *
     * @return The generated request value for the intent as passed to startActivityForResult.
     */
    public int startAndTrack(final Context context, final Intent intent)
    {
        final ActivityLifecycleManager activityLifecycleManager = Components.required(context, ActivityLifecycleManager.class);
        final int requestCode = activityLifecycleManager.getNextActivityRequestId();
        // This must precede the size check: registration happens exactly when the set goes from
        // empty to one entry.
        mPendingIntents.append(requestCode, true);
        if (mPendingIntents.size() == 1)
        {
            // Registers once per pending batch. Registering on every call would register the same
            // listener several times for a single later removal.
            activityLifecycleManager.addActivityResultListener(this);
            mObservedContext = new WeakReference<Context>(context);
        }

        for (final Observer observer : mObservers)
        {
            observer.onTrackActivityRequest(intent, requestCode);
        }

        // The context must resolve to an Activity, because only an Activity can start another one
        // for a result.
        final Activity act = Components.required(context, Activity.class);
        act.startActivityForResult(intent, requestCode);

        // With both values 0 the system default transition is kept; passing two zeros would
        // instead turn the animation off.
        if (mActivityInAnimation != 0 || mActivityOutAnimation != 0)
        {
            act.overridePendingTransition(mActivityInAnimation, mActivityOutAnimation);
        }

        return requestCode;
    }

    /**
     * Adds an {@link Observer} to this ActivityResponder.
     * @param   observer    The {@link Observer}
     */
    public void addObserver(final Observer observer)
    {
        mObservers.add(observer);
    }

    /**
     * Removes an {@link Observer} from this ActivityResponder.
     * @param   observer    The {@link Observer}
     */
    public void removeObserver(final Observer observer)
    {
        mObservers.remove(observer);
    }

    //Component Override

    /*
     * Handles only results for requests started through startAndTrack; the result
     * listener is unregistered once no tracked requests remain.
     */
    @Override
    public boolean onActivityResult(final Context context,
                                    final int requestCode,
                                    final int resultCode,
                                    final Intent data)
    {
        // Results for codes this responder did not issue return false, so other listeners can
        // handle them.
        if (mPendingIntents.get(requestCode, false))
        {
            // Removing the code first means a duplicate result for the same code is ignored.
            mPendingIntents.delete(requestCode);

            if (mPendingIntents.size() == 0)
            {
                // If the observed activity was already collected, the reference is still cleared
                // but there is no manager left to unregister from.
                final Context observedContext = mObservedContext.get();
                mObservedContext = NULL_WEAK_REFERENCE;

                if (observedContext != null)
                {
                    final ActivityLifecycleManager activityLifecycleManager =
                            Components.required(observedContext, ActivityLifecycleManager.class);
                    activityLifecycleManager.removeActivityResultListener(this);
                }
            }
            // Subclass handling runs before observers. Tracking state is already cleared, so a new
            // startAndTrack made here registers the listener again.
            onTrackedActivityResult(context, requestCode, resultCode, data);
            for (final Observer observer : mObservers)
            {
                observer.onTrackActivityResult(requestCode, resultCode, data);
            }

            return true;
        }

        return false;
    }

    /**
     * Subclasses can override this method to easily handle only tracked activity results.
     */
    protected void onTrackedActivityResult(final Context context,
                                           final int requestCode,
                                           final int resultCode,
                                           final Intent data)
    {
        // Override to get tracked activity results.
    }

    /**
     * Observers are notified on both the request and the result; the tracking number links the
     * two.
     */
    public interface Observer
    {
        /**
         * Fires when an activity has been requested to be tracked.
         *
         * @param request The Intent associated with the start request.
         * @param trackingNumber The generated tracking number for the request.
         */
        void onTrackActivityRequest(Intent request, int trackingNumber);

        /**
         * Fires when a tracked activity result event is encountered.
         */
        void onTrackActivityResult(int trackingNumber, int result, Intent results);
    }

}
