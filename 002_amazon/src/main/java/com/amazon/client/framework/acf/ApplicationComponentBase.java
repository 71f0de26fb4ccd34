package com.amazon.client.framework.acf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;

/**
 * The base for any implementations of the application's top-level components. This class exists
 * because a component is often interested in both activity lifecycle events and the general
 * application lifecycle events. The class, for example makes use of {@link
 * Application#registerActivityLifecycleCallbacks(android.app.Application.ActivityLifecycleCallbacks)}
 * and {@link ComponentCallbacks2}. This base class handles calling the appropriate register callback
 * methods provided by the application instance.
 */

public abstract class ApplicationComponentBase extends ComponentBase {
    private final ListenerRegistrationComponent mRegistrationHelper;

    /**
     * Instantiates a new application component base.
     *
     * @param context
     *            the context
     */
    public ApplicationComponentBase(final Context context) {
        super(context);
        // super has already run with the null context, so this check only stops the listener
        // helper from being built.
        if (context == null)
        {
            throw new IllegalArgumentException("context cannot be null.");
        }
        // Runs in the constructor, so an overriding getComponentCallbacks or
        // getActivityLifecycleCallbacks executes before the subclass's own fields are set; it must
        // not rely on them.
        mRegistrationHelper = new ListenerRegistrationComponent(this, context)
            .add(getActivityLifecycleCallbacks())
            .add(getComponentCallbacks());
    }

    @Override
    protected void onComponentRegistered(final String componentName)
    {
        // Listeners are registered with the application only while this component is registered,
        // and removed again on unregistration.
        mRegistrationHelper.onComponentRegistered(componentName);
    }

    @Override
    protected void onComponentUnregistered(final String componentName)
    {
        mRegistrationHelper.onComponentUnregistered(componentName);
    }

    /**
     * Sub classes can use the aggregate registration if they need to register additional listeners.
     */
    protected ListenerRegistrationComponent getListenerRegistrationComponent() {
        // Adding listeners here before registration puts them under the same register and
        // unregister cycle as the built-in callbacks.
        return mRegistrationHelper;
    }

    /**
     * Sub classes must implement this method to return an instance that implements {@link
     * ComponentCallbacks2}, or they may return null if no such callback is used. The instance
     * returned will be registered with {@link Application#registerComponentCallbacks(ComponentCallbacks)}.
     * @return the component callback. May be null.
     */
    protected abstract ComponentCallbacks2 getComponentCallbacks();

    /**
     * Sub classes may override this method to return an instance that implements {@link
     * android.app.Application.ActivityLifecycleCallbacks}, or they may return null if no such
     * callback is used.
     * @return the activity lifecycle callback instance, may be null.
     */
    protected Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return null;
    }
}
