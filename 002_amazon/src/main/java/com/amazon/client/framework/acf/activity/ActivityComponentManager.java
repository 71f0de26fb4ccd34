package com.amazon.client.framework.acf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.amazon.client.framework.acf.AomameComponentRegistry;
import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.ThreadSafeRegistrar;
import com.amazon.client.framework.acf.UIRegistrar;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is used to hold activity specific components (associated with an Activity).
 * It relays the Activity's lifecycle, result and context menu events to registered listeners,
 * tracks the activity lifecycle state and falls back to the application's ComponentRegistry
 * for components it does not hold itself.
 */
public class ActivityComponentManager implements Component, ActivityLifecycleManager,
        ActivityComponentLifecycle, ComponentRegistry {

    /**
     *  Request ids start at 255 to reduce the chance of collision with ids used by the consuming application.
     */
    private static final AtomicInteger sActivityRequestId = new AtomicInteger(255);
    /**
     * Local registry, queried first by getComponent before the application registry.
     */
    private final ComponentRegistry mComponentRegistry;
    /**
     * Set only in onCreate; until then getComponent never falls back to the application registry.
     */
    private ComponentRegistry mApplicationComponentRegistry;
    private final Context mContext;
    private Context mGenericActivity;

    /**
     * The list of listeners maintained by this Activity.
     */
    @ThreadRestricted("UI")
    private final ThreadSafeRegistrar<ActivityResultListener> mActivityResultListeners;

    /**
     * The list of listeners maintained by this activity.
     */
    @ThreadRestricted("UI")
    private final UIRegistrar<ActivityComponentLifecycle> mActivityLifecycleListeners;

    /**
     * The list of listeners maintained by this activity.
     */
    @ThreadRestricted("UI")
    private final UIRegistrar<ActivityLifecycleStateListener> mActivityLifecycleStateListeners;

    /**
     * The MetricEventRecorder used to record lifecycle metrics. Keep in mind, this can
     * change. So use carefully, for example, during destroy operation.
     */
    @ThreadRestricted("UI")
    private MetricEventRecorder mMetricRecorder;

    /**
     * The ApplicationMetricEvent for the current lifecycle state change.
     * WARNING: be very careful with this. It shouldn't be used after metric recorder
     * may have been unlinked.
     */
    @ThreadRestricted("UI")
    private ApplicationMetricEvent mLifecycleMetric;

    /**
     * The state of the lifecycle of the primary Activity.
     * Starts as ACLS_UNINITIALIZED and is updated via the moveToActivityState*** methods.
     * Moves to ACLS_DESTROYED only through onDestroy.
     *
     * <p>Reader threads do not have to be restricted to UIThread in order to read this value.
     * <b>Writer threads (or any thread mutating this instance) must be on UI thread. </b>
     * </p>
     */
    @ThreadRestricted("Read from any thread. Write only from UI")
    private volatile ActivityComponentLifecycleState mActivityLifecycleState;

    /**
     * Create an activity component manager for sub components of an Activity.
     * @param name the name of this manager
     * @param context the context of this manager
     * @param activity the activity
     */
    @ThreadRestricted("UI")
    public ActivityComponentManager(final String name, final Context context,
                                    final Context activity) {
        // Uses a default-sized registry.
        this(name, context, activity, new AomameComponentRegistry());
    }

    /**
     * Create an activity component manager for sub components of an Activity.
     * @param name the name of this manager
     * @param context the context of this manager
     * @param activity the activity
     * @param initialMapSize the initial size of the map that keeps track of all the components
     *        in the system, including the most basic ones
     */
    @ThreadRestricted("UI")
    public ActivityComponentManager(final String name, final Context context,
            final Context activity, final int initialMapSize) {
        // account for the default context services we add
        this(name, context, activity, new AomameComponentRegistry(initialMapSize + 2));
    }

    /**
     * Create an activity component manager for sub components of an Activity, specifying the
     * specific component registry.  Generally used to insert a test registry into the component model.
     * @param name the name of this manager
     * @param context the context of this manager
     * @param activity the activity
     * @param registry registry into which this manager will add components.
     */
    @ThreadRestricted("UI")
    public ActivityComponentManager(final String name, final Context context,
            final Context activity, final ComponentRegistry registry) {
        // All listener registrars are created before the Components.register calls below, which
        // pass this partly constructed manager.
        this.mContext = context;
        this.mLifecycleMetric = null;
        this.mActivityLifecycleState = ActivityComponentLifecycleState.ACLS_UNINITIALIZED;
        this.mGenericActivity = activity;
        this.mActivityResultListeners = new ThreadSafeRegistrar<ActivityResultListener>();
        this.mActivityLifecycleListeners = new UIRegistrar<ActivityComponentLifecycle>();
        this.mActivityLifecycleStateListeners = new UIRegistrar<ActivityLifecycleStateListener>();
        this.mComponentRegistry = registry;

        // Register the services needed for an Activity context
        Components.register(this, ComponentRegistry.class, this);

        // Only a real Activity is published under Activity.class; other contexts are stored but
        // not registered.
        if (mGenericActivity instanceof Activity) {
            Components.register(this, Activity.class, mGenericActivity);
        }

        // Registered last so ActivityLifecycleManager lookups find this manager; the uncaught
        // exception handler relies on that lookup.
        Components.register(this, ActivityLifecycleManager.class, this);
    }

    /**
     * Should be called after the activity manager is constructed, when it is first being created.
     */
    public void onCreate() {
        // Keep the application registry to look up components not held by this manager
        mApplicationComponentRegistry = Components.optional(mContext.getApplicationContext(),
                ComponentRegistry.class);
    }

    /**
     * Sets the metric recorder used to record lifecycle metrics. The second parameter allows callers
     * to explicitly install the uncaught exception handler that records a failure metric, or not.
     * @param metricRecorder the metric recorder to use for all metrics generated by this.
     * @param enableExceptionHandling whether or not to install the uncaught exception handler;
     *        otherwise the handlers of this context are unlinked.
     */
    @ThreadRestricted("UI")
    public void setMetricEventRecorder(final MetricEventRecorder metricRecorder, boolean enableExceptionHandling) {
        // The recorder is replaced even when null, which stops later lifecycle metrics from being
        // recorded.
        mMetricRecorder = metricRecorder;
        if (metricRecorder != null && enableExceptionHandling) {
            // The handler holds the context only weakly, so installing it does not keep the
            // context alive.
            ActivityComponentUncaughtExceptionHandler.install(
                    new RecordMetricOnUncaughtExceptionHandler(new WeakReference<Context>(getContext())));
        } else {
            // Covers both a null recorder and disabled handling, so handlers for this context are
            // removed in either case.
            ActivityComponentUncaughtExceptionHandler.unlinkAll(getContext());
        }
    }

    /**
     * Sets the current lifecycle metric for this activity.
     * @param applicationMetricEvent The ApplicationMetricEvent to make current
     */
    @ThreadRestricted("UI")
    public void setCurrentActivityLifecycleMetric(final ApplicationMetricEvent applicationMetricEvent) {
        mLifecycleMetric = applicationMetricEvent;
    }

    /**
     * Replaces the activity of this manager and registers it if it is an Activity.
     * @param activity The new activity to set
     */
    public void resetActivity(final Context activity) {
        // Compared by reference; passing the same instance again does not register it twice.
        if (mGenericActivity != activity) {
            mGenericActivity = activity;
            if (mGenericActivity instanceof Activity) {
                Components.register(this, Activity.class, mGenericActivity);
            }
        }
    }

    /**
     * Adds an activity component lifecycle listener.
     * @param activityLifecycle The ActivityComponentLifecycle listener to add.
     */
    @Override
    @ThreadRestricted("UI")
    public void addActivityComponentLifecycle(final ActivityComponentLifecycle activityLifecycle) {
        // Listeners are notified in add order for setup events and in reverse order for teardown
        // events.
        mActivityLifecycleListeners.add(activityLifecycle);
    }

    /**
     * This allows components that have been added to remove themselves.
     * @param activityLifecycle The ActivityComponentLifecycle listener to remove.
     */
    @Override
    @ThreadRestricted("UI")
    public void removeActivityComponentLifecycle(final ActivityComponentLifecycle activityLifecycle) {
        mActivityLifecycleListeners.remove(activityLifecycle);
    }

    /**
     * Called when the managing context wants to tear down anything registered.
     */
    @Override
    @ThreadRestricted("UI")
    public final void onDestroy() {
        // The registry is destroyed before the state moves to DESTROYED, so components are gone
        // when state listeners hear of it.
        mComponentRegistry.onDestroy();

        // Move to 'DESTROYED' state before unlinking metric recorder
        moveToActivityStateUnsafe(ActivityComponentLifecycleState.ACLS_DESTROYED);

        // Unlink the metric recorder and the uncaught exception handlers of this context
        setMetricEventRecorder(null, /*enableExceptionHandling*/ false);

        // Cleared last so no lifecycle or result event reaches a listener after destruction; state
        // listeners are not cleared here.
        mActivityLifecycleListeners.clear();
        mActivityResultListeners.clear();
    }

    @Override
    public void addActivityResultListener(final ActivityResultListener resultListener) {
        mActivityResultListeners.add(resultListener);
    }

    @Override
    public void removeActivityResultListener(final ActivityResultListener resultListener) {
        mActivityResultListeners.remove(resultListener);
    }

    @Override
    public void addActivityLifecycleStateListener(final ActivityLifecycleStateListener listener) {
        mActivityLifecycleStateListeners.add(listener);
    }

    @Override
    public void removeActivityLifecycleStateListener(final ActivityLifecycleStateListener listener) {
        mActivityLifecycleStateListeners.remove(listener);
    }

    /**
     * Gets the current ApplicationMetricEvent that the ActivityComponentManager is internally holding, if any.
     *
     * @return The current activity lifecycle ApplicationMetricEvent or null if none
     */
    @Override
    public ApplicationMetricEvent getCurrentActivityLifecycleMetric() {
        return mLifecycleMetric;
    }

    /**
     * Gets the current activity lifecycle state of this manager.
     *
     * @return the {@link ActivityComponentLifecycleState} for the manager.
     */
    @Override
    public ActivityComponentLifecycleState getCurrentActivityLifecycleState() {
        return mActivityLifecycleState;
    }

    /**
     * Allow retrieval of the context associated with the
     * activity component.
     * @return the context of this manager
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Gets the next available Activity request id.
     * @return a request id that is available
     */
    @Override
    public int getNextActivityRequestId() {
        // The counter is static, so ids are unique across every manager in the process, not just
        // per activity.
        return getNextActivityRequestIdForApplication();
    }

    /**
     * the onActivityResult function from the Activity.
     * @param requestCode the request
     * @param resultCode the result
     * @param data the intent data
     * @return true if the listener consumed the event.
     */
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //Event will be sent to listeners until one consumes the event
        for (ActivityResultListener resultListener : mActivityResultListeners) {
            // Stops at the first listener returning true; later listeners never see a consumed
            // result.
            if (resultListener.onActivityResult(getContext(), requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * the onCreateContextMenu function from the Activity.
     * @param menu the menu
     * @param view the view
     * @param menuInfo the menu info
     * @return true if the listener consumed the event.
     */
    public final boolean onActivityCreateContextMenu(final ContextMenu menu, final View view,
            final ContextMenu.ContextMenuInfo menuInfo) {
        //Event will be sent to listeners until one consumes the event
        for (ActivityResultListener resultListener : mActivityResultListeners) {
            // Context menu listeners are kept in the result listener registrar, so only those
            // implementing the menu interface are offered the event.
            if (resultListener instanceof ActivityComponentContextMenuListener) {
                ActivityComponentContextMenuListener menuListener =
                        (ActivityComponentContextMenuListener) resultListener;
                if (menuListener.onActivityCreateContextMenu(getContext(), menu, view, menuInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * the onContextItemSelected function from the Activity.
     * @param item the item
     * @return true if the listener consumed the event.
     */
    public final boolean onActivityContextItemSelected(final MenuItem item) {
        //Event will be sent to listeners until one consumes the event
        for (ActivityResultListener resultListener : mActivityResultListeners) {
            if (resultListener instanceof ActivityComponentContextMenuListener) {
                ActivityComponentContextMenuListener menuListener =
                        (ActivityComponentContextMenuListener) resultListener;
                if (menuListener.onActivityContextItemSelected(getContext(), item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * the onContextMenuClosed function from the Activity.
     * @param menu the menu
     */
    public final void onActivityContextMenuClosed(final Menu menu) {
        //Event will be sent to ALL listeners.
        for (ActivityResultListener resultListener : mActivityResultListeners) {
            // Unlike the other menu events, closing is not consumable and reaches every menu
            // listener.
            if (resultListener instanceof ActivityComponentContextMenuListener) {
                ActivityComponentContextMenuListener menuListener =
                        (ActivityComponentContextMenuListener) resultListener;
                menuListener.onActivityContextMenuClosed(getContext(), menu);
            }
        }
    }

    /**
     * The onCreate function from the Activity.  Should be implemented but not publicly triggered.
     * @param savedInstanceState - passed down from the activity
     */
    @Override
    public void onActivityCreate(final Bundle savedInstanceState) {
        // Setup-direction events iterate front to back, in registration order.
        for (ActivityComponentLifecycle activityListener : mActivityLifecycleListeners) {
            activityListener.onActivityCreate(savedInstanceState);
        }
    }

    /**
     * The onRestoreInstanceState function from the Activity.
     * @param state - passed from the Activity
     */
    @Override
    public void onActivityRestoreInstanceState(final Bundle state) {
        for (ActivityComponentLifecycle activityListener : mActivityLifecycleListeners) {
            activityListener.onActivityRestoreInstanceState(state);
        }
    }

    /**
     * The start function from the Activity.  Should be implemented but not publicly triggered.
     */
    @Override
    public void onActivityStart() {
        for (ActivityComponentLifecycle activityListener: mActivityLifecycleListeners) {
            activityListener.onActivityStart();
        }
    }

    /**
     * The onPostCreate function from the Activity.  Should be implemented but not publicly triggered.
     * @param savedInstanceState - passed down from the activity
     */
    @Override
    public void onActivityPostCreate(final Bundle savedInstanceState) {
        for (ActivityComponentLifecycle activityListener : mActivityLifecycleListeners) {
            activityListener.onActivityPostCreate(savedInstanceState);
        }
    }

    /**
     * The onNewIntent function from the Activity.  Should be implemented but not publicly triggered.
     * @param intent - the new intent that started the activity
     */
    @Override
    public void onActivityNewIntent(final Intent intent) {
        for (ActivityComponentLifecycle activityListener : mActivityLifecycleListeners) {
            activityListener.onActivityNewIntent(intent);
        }
    }

    /**
     * The onResume function from the Activity.  Should be implemented but not publicly triggered.
     */
    @Override
    public void onActivityResume() {
        for (ActivityComponentLifecycle activityListener : mActivityLifecycleListeners) {
            activityListener.onActivityResume();
        }
    }

    /**
     * The onRestart function from the Activity.  Should be implemented but not publicly triggered.
     */
    @Override
    public void onActivityRestart() {
        for (ActivityComponentLifecycle activityListener : mActivityLifecycleListeners) {
            activityListener.onActivityRestart();
        }
    }

    /**
     * The onConfigurationChanged function from the Activity.
     * @param newConfig - passed into the Activity
     */
    @Override
    public void onActivityConfigurationChanged(final Configuration newConfig) {
        for (ActivityComponentLifecycle activityListener : mActivityLifecycleListeners) {
            activityListener.onActivityConfigurationChanged(newConfig);
        }
    }

    /**
     * The onTrimMemory function from the Activity.
     * @param level the low memory level
     */
    @Override
    public void onActivityTrimMemory(final int level) {
        for (ActivityComponentLifecycle activityListener : mActivityLifecycleListeners) {
            activityListener.onActivityTrimMemory(level);
        }
    }


    /**
     * The onAttachedToWindow function from the Activity.
     */
    @Override
    public void onActivityAttachedToWindow() {
        for (ActivityComponentLifecycle activityListener : mActivityLifecycleListeners) {
            activityListener.onActivityAttachedToWindow();
        }
    }

    /**
     * The pause function from the Activity.  Should be implemented but not publicly triggered.
     */
    @Override
    public void onActivityPause() {
        // Tear-down events go to the listeners from the back of the registrar
        Iterator<ActivityComponentLifecycle> lifecycleListeners = mActivityLifecycleListeners.rback();
        // Pause, stop, save and destroy run from the back, so the last listener registered tears
        // down first.
        while (lifecycleListeners.hasNext()) {
            lifecycleListeners.next().onActivityPause();
        }
    }

    /**
     * The stop function from the Activity.  Should be implemented but not publicly triggered.
     */
    @Override
    public void onActivityStop() {
        Iterator<ActivityComponentLifecycle> activityListeners = mActivityLifecycleListeners.rback();
        while (activityListeners.hasNext()) {
            activityListeners.next().onActivityStop();
        }
    }

    /**
     * The save state function from the Activity.  Should be implemented but not publicly triggered.
     * @param outState - the bundle to be saved
     */
    @Override
    public void onActivitySaveInstanceState(final Bundle outState) {
        Iterator<ActivityComponentLifecycle> activityListeners = mActivityLifecycleListeners.rback();
        while (activityListeners.hasNext()) {
            activityListeners.next().onActivitySaveInstanceState(outState);
        }
    }

    /**
     * The destroy function from the Activity, called when the context manager is being torn down and released.
     */
    @Override
    public void onActivityDestroy() {
        // Listeners see destroy before handlers are unlinked, so a failure inside a destroy
        // callback can still be recorded.
        Iterator<ActivityComponentLifecycle> activityListeners = mActivityLifecycleListeners.rback();
        while (activityListeners.hasNext()) {
            activityListeners.next().onActivityDestroy();
        }
        // Extra safety in case the handlers of this context were not unlinked yet
        ActivityComponentUncaughtExceptionHandler.unlinkAll(getContext());
    }

    /**
     * Gets the next available Activity request id.
     * @return a request id that is available
     */
    static int getNextActivityRequestIdForApplication() {
        // Starts at 255 and increases by one per call, e.g. 255, 256, 257; it is never reset or
        // reused.
        return sActivityRequestId.getAndIncrement();
    }

    /**
     * Sets the current ActivityComponentLifecycleState and notifies the {@link ActivityLifecycleStateListener}'s.
     * @param newActivityState the new state to set, must not be {@link ActivityComponentLifecycleState#ACLS_DESTROYED}
     *        or {@link ActivityComponentLifecycleState#ACLS_UNINITIALIZED}
     * @return the new state
     */
    @ThreadRestricted("UI")
    public final ActivityComponentLifecycleState moveToActivityState(final ActivityComponentLifecycleState newActivityState) {
        //Do not allow this to move into destroyed
        if (newActivityState == ActivityComponentLifecycleState.ACLS_DESTROYED ) {
            // DESTROYED is reached only through onDestroy, which also unlinks the recorder and
            // clears listeners.
            throw new IllegalArgumentException("Do not move the state into DESTROYED. Instead call this class's destroy method");
        }

        // UNINITIALIZED is only the constructor's starting state and can never be re-entered.
        if (newActivityState == ActivityComponentLifecycleState.ACLS_UNINITIALIZED ) {
            throw new IllegalArgumentException("Cannot move into an uninitialized state");
        }

        return moveToActivityStateUnsafe(newActivityState);
    }

    /**
     * Sets the current ActivityComponentLifecycleState without checking it, records the lifecycle metric
     * and notifies the {@link ActivityLifecycleStateListener}'s.
     * @return the new state
     * @param newActivityState the new intended state to which this component will move.
     */
    @ThreadRestricted("UI")
    private final ActivityComponentLifecycleState moveToActivityStateUnsafe(final ActivityComponentLifecycleState newActivityState) {
        // Captured before the write so the metric and listeners receive the true previous state.
        final ActivityComponentLifecycleState oldActivityState = mActivityLifecycleState;
        //do not call onMetric if no state transition
        if (newActivityState != oldActivityState ) {
            //Set the current one before notifying others, as notification should see current state.
            mActivityLifecycleState = newActivityState;

            //The metric recorder may be null if not yet set up
            if (mMetricRecorder != null) {
                // The recorder returns the event that becomes current, which the uncaught
                // exception handler later marks failed.
                mLifecycleMetric = mMetricRecorder.onRecordLifecycleStateChangeMetricEvent(mLifecycleMetric, oldActivityState, newActivityState);
            }

            //Listeners see ACLS_RESTARTED instead of ACLS_STARTED at the end of ACLS_RESTARTING.
            final ActivityComponentLifecycleState transitionAdjustedActivityState = adjustActivityState(newActivityState, oldActivityState);
            // Listeners may see RESTARTED while the stored state stays STARTED;
            // getCurrentActivityLifecycleState returns STARTED.
            notifyActivityLifecycleStateListeners(oldActivityState, transitionAdjustedActivityState);
        }
        // Returns the requested state, even when no transition happened.
        return newActivityState;
    }

    /**
     * Notifies the listeners about state changes.
     * @param oldActivityState the prior state.
     * @param newActivityState the new state that the component has entered.
     */
    @ThreadRestricted("UI")
    private void notifyActivityLifecycleStateListeners(final ActivityComponentLifecycleState oldActivityState, final ActivityComponentLifecycleState newActivityState) {
        // Called on the UI thread; a listener that throws stops notification of later listeners.
        for (final ActivityLifecycleStateListener listener : mActivityLifecycleStateListeners) {
            listener.onActivityLifecycleStateChange(getContext(), oldActivityState, newActivityState);
        }
    }

    /**
     * Adjusts the given activity state for the listeners.
     * @param newState - the new state.
     * @param oldState - the old state
     * @return {@link ActivityComponentLifecycleState#ACLS_RESTARTED} if was {@link ActivityComponentLifecycleState#ACLS_RESTARTING} on STARTED, else the state it received.
     */
    @ThreadRestricted("UI")
    private static ActivityComponentLifecycleState adjustActivityState(final ActivityComponentLifecycleState newState, final ActivityComponentLifecycleState oldState) {
        // Example: RESTARTING then STARTED gives RESTARTED; STOPPED then STARTED gives STARTED
        // unchanged.
        return ActivityComponentLifecycleState.ACLS_STARTED == newState
                && ActivityComponentLifecycleState.ACLS_RESTARTING == oldState
                ? ActivityComponentLifecycleState.ACLS_RESTARTED
                : newState;
    }

    /**
     * Registers a component in this manager's registry.
     *
     * @param serviceName - name of the service
     * @param componentApi - the interface containing the component
     * @return the result of the underlying registry
     */
    @Override
    public Object registerComponent(final String serviceName, final Object componentApi) {
        // Registration always goes to the local registry, never the application one.
        return mComponentRegistry.registerComponent(serviceName, componentApi);
    }

    @Override
    public Object getComponent(final String serviceName) {
        Object returnValue = mComponentRegistry.getComponent(serviceName);
        // A null from the local registry means not found, so a component registered as null falls
        // through to the application lookup.
        if (null == returnValue && mApplicationComponentRegistry != null) {
            // Do a query on the application registry
            returnValue = mApplicationComponentRegistry.getComponent(serviceName);
        }
        return returnValue;
    }

    /**
     * Handler that records a lifecycle failure metric whenever an uncaught exception occurs.
     * It must be installed in order to be activated.
     */
    private static class RecordMetricOnUncaughtExceptionHandler extends ActivityComponentUncaughtExceptionHandler {

        /**
         * Construct with a weak context
         * @param destinationRef the ref for this
         */
        RecordMetricOnUncaughtExceptionHandler(final WeakReference<Context> destinationRef) {
            // The context is held weakly so the handler does not keep a destroyed activity alive.
            super(destinationRef);
        }

        @Override
        public void onHandleUncaughtException(final Context context, final Thread thread,
                final Throwable uncaughtException) {

            // Look up the ActivityLifecycleManager of the context and, if it is an
            // ActivityComponentManager, mark its current lifecycle metric as failed.
            final ActivityLifecycleManager activityManager = Components.optional(context, ActivityLifecycleManager.class);
            // Other ActivityLifecycleManager implementations are skipped because their metric
            // fields are unknown.
            if (activityManager instanceof ActivityComponentManager) {
                final ActivityComponentManager componentManager = (ActivityComponentManager) activityManager;
                // Both are needed; the metric is null until the first recorded transition.
                if (componentManager.mMetricRecorder != null && componentManager.mLifecycleMetric != null) {
                    // Fields are read directly from the handler's thread, which may not be the UI
                    // thread; only the state field is volatile.
                    componentManager.mMetricRecorder.onLifecycleStateChangeFailure(
                            componentManager.mLifecycleMetric,
                            componentManager.mActivityLifecycleState);
                }
            }
        }
    }
}
