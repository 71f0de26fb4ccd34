package com.amazon.client.framework.acf;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;

import com.amazon.client.framework.acf.activity.ActivityComponentLifecycle;
import com.amazon.client.framework.acf.activity.ActivityLifecycleManager;
import com.amazon.client.framework.acf.activity.ActivityLifecycleStateListener;
import com.amazon.client.framework.acf.activity.ActivityResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintains listeners in a ComponentSystem manner. By keeping a Component relationship between
 * an Activity / application and the Listeners, listeners can be added to the Component System
 * once and then the addition or subtraction of the Component to / from the Activity / application
 * the Listeners will be added and will subsequently receive the lifecycle updates.
 *
 * Without this class, custom boilerplate code would be required to add / remove the listeners
 * from multiple create / destroy or resume / pause methods.
 *
 */
public class ListenerRegistrationComponent implements ComponentLifecycle, Component {
    private final Context mContext;
    /**
     * This is null when the single-argument constructor is used.
     */
    private Object mOwner;
    /**
     * This counts how many times the component is currently registered. The listeners are active
     * only while the count is above zero.
     */
    private int mNumRegistrations;
    private List<ListenerManager> mRegistrationManagers;

    /**
     * This method constructs a Component which can manage the registrations / deregistrations of a
     * variety of listeners for lifecycle and activity callbacks.
     *
     * @param context activity context with which to register listeners. Context must be resolvable
     *     to an Application.
     */
    public ListenerRegistrationComponent(final Context context) {
        mRegistrationManagers = new ArrayList<ListenerManager>();
        mNumRegistrations = 0;
        mContext = context;
        mOwner = null;
    }

    /**
     * This method constructs a Component which can manage the registrations / deregistrations of a
     * variety of listeners for lifecycle and activity callbacks.
     *
     * @param owner reference to the owner of this lifecycle.
     * @param context activity context with which to register listeners. Context must be resolvable
     *     to an Application.
     */
    public ListenerRegistrationComponent(final Object owner, final Context context) {
        mRegistrationManagers = new ArrayList<ListenerManager>();
        mNumRegistrations = 0;
        mContext = context;
        mOwner = owner;
    }

    /**
     * @return the Object which owns this ListenerRegistrationComponent.
     */
    public Object getOwner() {
        return mOwner;
    }

    /********************* add* methods ************************/

    /**
     * Adds a Component Callback2 manager to the list and registers the callback right away.
     *
     * @param listener callback to add
     */
    public ListenerRegistrationComponent add(final ComponentCallbacks2 listener) {
        // Despite its name, this overload registers the callback immediately, just like
        // register(ComponentCallbacks2).
        if (listener != null) {
            return register(new ComponentCallbacksManager(getContext(), listener));
        }
        return this;
    }

    /**
     * Adds an Activity Lifecycle callbacks object and registers the callback right away.
     *
     * @param listener callback to add
     */
    public ListenerRegistrationComponent add(
            final Application.ActivityLifecycleCallbacks listener) {
        if (listener != null) {
            // This overload also registers immediately, unlike the add overloads that route
            // through add(ListenerManager) and wait for onComponentRegistered.
            return register(new ActivityLifecycleCallbacksManager(getContext(), listener));
        }
        return this;
    }

    /**
     * Adds an ActivityComponentLifecycle listener. Since these listeners register with the
     * ActivityLifecycleManager, they will be registered when this
     * ListenerRegistrationComponent receives an onComponentRegistered call.
     *
     * Multiple calls to register with this listener and subsequently deregister with this listener
     * are permitted.
     *
     * @param listener callback to add
     */
    public ListenerRegistrationComponent add(final ActivityComponentLifecycle listener) {
        if (listener != null) {
            // This overload defers registration until onComponentRegistered or registerAll runs.
            return add(new ActivityComponentLifecycleRegistrationManager(getContext(), listener));
        }
        return this;
    }

    /**
     * Adds an ActivityLifecycleStateListener. Since these listeners register with the
     * ActivityLifecycleManager, they will be registered when this
     * ListenerRegistrationComponent receives an onComponentRegistered call.
     *
     * Multiple calls to register with this listener and subsequently deregister with this listener
     * are permitted.
     *
     * @param listener callback to add
     */
    public ListenerRegistrationComponent add(final ActivityLifecycleStateListener listener) {
        if (listener != null) {
            return add(new ActivityLifecycleStateListenerManager(getContext(), listener));
        }
        return this;
    }

    /**
     * Adds an ActivityResultListener. Since these listeners register with the
     * ActivityLifecycleManager, they will be registered when this
     * ListenerRegistrationComponent receives an onComponentRegistered call.
     *
     * Multiple calls to register with this listener and subsequently deregister with this listener
     * are permitted.
     *
     * @param listener callback to add
     */
    public ListenerRegistrationComponent add(final ActivityResultListener listener) {
        if (listener != null) {
            return add(new ActivityResultListenerManager(getContext(), listener));
        }
        return this;
    }

    /********************* Register Methods ************************/

    /**
     * Registers this listener with the Component Framework based upon a lifecycle event.
     *
     * @param listener listener to register
     */
    public ListenerRegistrationComponent register(final ComponentCallbacks2 listener) {
        if (listener != null) {
            return register(new ComponentCallbacksManager(getContext(), listener));
        }
        return this;
    }

    /**
     * Registers this listener with the Component Framework based upon a lifecycle event.
     *
     * @param listener listener to register
     */
    public ListenerRegistrationComponent register(
            final Application.ActivityLifecycleCallbacks listener) {
        if (listener != null) {
            return register(new ActivityLifecycleCallbacksManager(getContext(), listener));
        }
        return this;
    }

    /**
     * Registers this listener with the Component Framework based upon a lifecycle event.
     *
     * @param listener listener to register
     */
    public ListenerRegistrationComponent register(final ActivityComponentLifecycle listener) {
        if (listener != null) {
            return register(new ActivityComponentLifecycleRegistrationManager(getContext(),
                    listener));
        }
        return this;
    }

    /**
     * Registers this listener with the Component Framework based upon a lifecycle event.
     *
     * @param listener listener to register
     */
    public ListenerRegistrationComponent register(final ActivityLifecycleStateListener listener) {
        if (listener != null) {
            return register(new ActivityLifecycleStateListenerManager(getContext(), listener));
        }
        return this;
    }

    /**
     * Registers this listener with the Component Framework based upon a lifecycle event.
     *
     * @param listener listener to register
     */
    public ListenerRegistrationComponent register(final ActivityResultListener listener) {
        if (listener != null) {
            return register(new ActivityResultListenerManager(getContext(), listener));
        }
        return this;
    }

    /**
     * Adds the listener to the list of registrations and registers it.
     *
     * @param listener the ListenerManager to be added and registered
     */
    public ListenerRegistrationComponent register(final ListenerManager listener) {
        // Unlike add(ListenerManager), a null manager is not filtered out here and would fail on
        // register().
        mRegistrationManagers.add(listener);
        listener.register();
        return this;
    }

    /**
     * Stores the manager without registering it. It is registered the next time registerAll runs,
     * which happens on the first onComponentRegistered or on an explicit call. Null is ignored.
     */
    public ListenerRegistrationComponent add (final ListenerManager listener) {
        if (listener != null) {
            mRegistrationManagers.add(listener);
        }
        return this;
    }

    /**
     * Treats the first time this is called as the start of managing the listeners and will register
     * them with the ComponentFramework. Each additional time increments the number of references
     * to the owner of this ListenerRegistrationComponent.
     */
    @Override
    public void onComponentRegistered(final String componentName) {
        // This is a reference count. Only the transition from 0 to 1 registers the listeners, and
        // later registrations of the same component just increase the count. For example, three
        // registrations followed by two unregistrations leave the listeners registered with a
        // count of 1.
        if (mNumRegistrations == 0) {
            registerAll();
        }
        ++mNumRegistrations;
    }

    /**
     * Treats the last unregistration of this component as the time to unregister all the listeners
     * it holds.
     */
    @Override
    public void onComponentUnregistered(final String componentName) {
        // Only the transition back to 0 unregisters everything. The count is not guarded against
        // going below zero, so registrations and unregistrations must be paired.
        --mNumRegistrations;
        if (mNumRegistrations == 0) {
            unregisterAll();
        }
    }

    /**
     * Registers all the listeners that this Manager already has. Use this method to undo a
     * corresponding unregisterAll method call.
     */
    public void registerAll() {
        // Each manager ignores register() while it is already registered, so calling this
        // repeatedly does not register a listener twice.
        for (ListenerManager lr : mRegistrationManagers) {
            lr.register();
        }
    }

    /**
     * Unregisters all the registered listeners.
     */
    public void unregisterAll() {
        // This goes through every manager, including those that were never registered. The
        // managers decide whether unregister does anything.
        for (ListenerManager lr : mRegistrationManagers) {
            lr.unregister();
        }
    }

    /********************* Listener Registration Managers ***************************/

    /**
     * Provides a wrapper for a listener around any manager that the listener may need to have
     * register / unregister calls on the main listener object itself. These ListenerManagers are
     * used by the ListenerRegistrationComponent to add / remove the listener from the appropriate
     * location depending on the type of listener itself.
     */
    public abstract class ListenerManager implements Component {
        private final Context mContext;
        private boolean mIsRegistered;

        public ListenerManager(final Context context) {
            mContext = context;
            mIsRegistered = false;
        }

        public abstract void register();

        public abstract void unregister();

        @Override
        public Context getContext() {
            return mContext;
        }

        public boolean isRegistered() {
            return mIsRegistered;
        }

        protected void setIsRegistered(final boolean isRegistered) {
            mIsRegistered = isRegistered;
        }

    }

    /**
     * Registration Manager which manages listeners and adds them to the appropriate location.
     *
     * @param <TSubject> the Component type for which the listener needs to be attached to get
     * events
     * @param <TListener> the listener type for this registration.
     */
    public abstract class SubjectListenerManager<TSubject, TListener>
            extends ListenerManager {
        final TSubject mSubject;
        final TListener mListener;

        public SubjectListenerManager(final Context context, final TListener listener,
                final TSubject subject) {
            super(context);
            mSubject = subject;
            mListener = listener;
        }

        public SubjectListenerManager(final Context context, final TListener listener,
                final Class<TSubject> subject) {
            // The subject is looked up once, at construction, through Components.required, so it
            // must already be resolvable from the context when the manager is created.
            this(context, listener, Components.required(context, subject));
        }

        @Override
        public final void register() {
            // The subject is not checked for null here, unlike in unregister.
            if (!isRegistered() && getListener() != null) {
                doRegister(getSubject(), getListener());
                // The boolean results of doRegister and doUnregister are ignored. The state flips
                // whenever the call returns normally.
                setIsRegistered(true);
            }
        }

        @Override
        public final void unregister() {
            // The isRegistered guard means doUnregister runs only after a matching doRegister, and
            // unregistering twice has no effect.
            if (isRegistered() && getListener() != null && getSubject() != null) {
                doUnregister(getSubject(), getListener());
                setIsRegistered(false);
            }
        }

        public TSubject getSubject() {
            return mSubject;
        }

        public TListener getListener() {
            return mListener;
        }

        /**
         * Method for registering the listener with the subject. Only called while not registered
         * (client code does not need to check for repeated registrations).
         */
        protected abstract boolean doRegister(TSubject subject, TListener listener);

        /**
         * Method for unregistering the listener with the subject. Only called while registered
         * (client code does not need to check for repeated unregistrations).
         */
        protected abstract boolean doUnregister(TSubject subject, TListener listener);
    }

    /**
     * Manages the ComponentCallbacks to be registered with the Context.
     */
    public class ComponentCallbacksManager
            extends ListenerManager {

        private final ComponentCallbacks mListener;

        public ComponentCallbacksManager(final Context context,
                final ComponentCallbacks listener) {
            super(context);
            mListener = listener;
        }

        @Override
        public void register() {
            // The isRegistered guard prevents the same callbacks from being registered twice with
            // the context.
            if (!isRegistered() && getContext() != null && mListener != null) {
                getContext().registerComponentCallbacks(mListener);
                setIsRegistered(true);
            }
        }

        @Override
        public void unregister() {
            // There is no isRegistered check here. Each call forwards to
            // unregisterComponentCallbacks and clears the flag, even if the callbacks were never
            // registered.
            if (getContext() != null && mListener != null) {
                getContext().unregisterComponentCallbacks(mListener);
                setIsRegistered(false);
            }
        }
    }

    /**
     * Responsible for registering a callback with an Application object, and correctly managing the
     * registration / deregistration of the callback with the application. Generally should be used
     * as the manager for an ActivityLifecycleCallbacks object
     */
    public class ActivityLifecycleCallbacksManager
            extends
            SubjectListenerManager<Application, Application.ActivityLifecycleCallbacks> {

        public ActivityLifecycleCallbacksManager(final Context context,
                final Application.ActivityLifecycleCallbacks listener) {
            super(context, listener, Application.class);
        }

        @Override
        protected boolean doRegister(final Application subject,
                final Application.ActivityLifecycleCallbacks listener) {
            // The subject and listener fields are used here in place of the parameters. The base
            // class passes those same fields, so both refer to the same objects.
            getSubject().registerActivityLifecycleCallbacks(getListener());
            return true;
        }

        @Override
        protected boolean doUnregister(final Application subject,
                final Application.ActivityLifecycleCallbacks listener) {
            getSubject().unregisterActivityLifecycleCallbacks(getListener());
            return true;
        }

    }

    /**
     * Responsible for registering a ActivityComponentLifecycle object with the
     * ActivityLifecycleManager. Generally should be used as the manager for an
     * ActivityComponentLifecycle object
     */
    public class ActivityComponentLifecycleRegistrationManager
            extends
            SubjectListenerManager<ActivityLifecycleManager, ActivityComponentLifecycle> {

        public ActivityComponentLifecycleRegistrationManager(final Context context,
                final ActivityComponentLifecycle listener) {
            super(context, listener, ActivityLifecycleManager.class);
        }

        @Override
        protected boolean doRegister(final ActivityLifecycleManager subject,
                final ActivityComponentLifecycle listener) {
            getSubject().addActivityComponentLifecycle(getListener());
            return true;
        }

        @Override
        protected boolean doUnregister(final ActivityLifecycleManager subject,
                final ActivityComponentLifecycle listener) {
            getSubject().removeActivityComponentLifecycle(getListener());
            return true;
        }

    }

    /**
     * Responsible for registering a ActivityLifecycleStateListener object with the
     * ActivityLifecycleManager. Generally should be used as the manager for an
     * ActivityLifecycleStateListener object.
     */
    public class ActivityLifecycleStateListenerManager
            extends
            SubjectListenerManager<ActivityLifecycleManager, ActivityLifecycleStateListener> {

        public ActivityLifecycleStateListenerManager(final Context context,
                final ActivityLifecycleStateListener listener) {
            super(context, listener, ActivityLifecycleManager.class);
        }

        @Override
        protected boolean doRegister(final ActivityLifecycleManager subject,
                final ActivityLifecycleStateListener listener) {
            getSubject().addActivityLifecycleStateListener(getListener());
            return true;
        }

        @Override
        protected boolean doUnregister(final ActivityLifecycleManager subject,
                final ActivityLifecycleStateListener listener) {
            getSubject().removeActivityLifecycleStateListener(getListener());
            return true;
        }

    }

    /**
     * Responsible for registering a ActivityResultListener object with the
     * ActivityLifecycleManager. Generally should be used as the manager for an
     * ActivityResultListener object.
     */
    public class ActivityResultListenerManager
            extends SubjectListenerManager<ActivityLifecycleManager, ActivityResultListener> {

        public ActivityResultListenerManager(final Context context,
                final ActivityResultListener listener) {
            super(context, listener, ActivityLifecycleManager.class);
        }

        @Override
        protected boolean doRegister(final ActivityLifecycleManager subject,
                final ActivityResultListener listener) {
            getSubject().addActivityResultListener(getListener());
            return true;
        }

        @Override
        protected boolean doUnregister(final ActivityLifecycleManager subject,
                final ActivityResultListener listener) {
            getSubject().removeActivityResultListener(getListener());
            return true;
        }

    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
