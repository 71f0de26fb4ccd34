package com.amazon.client.framework.acf.activity;

import android.content.Context;

import com.amazon.client.framework.acf.ComponentBase;
import com.amazon.client.framework.acf.ListenerRegistrationComponent;

/**
 * ActivityComponentBase is an abstract base implementation
 * of an Activity component. It extends ComponentBase
 * and creates a ListenerRegistrationComponent that
 * adds the ActivityComponentLifecycle and ActivityResultListener.
 * Subclasses need to override getActivityComponentLifecycle() and/or
 * getActivityResultListener() to enable receiving Activity lifecycle events.
 */
public abstract class ActivityComponentBase extends ComponentBase {

    /**
     * Used to manage the registration of this component's activity listeners.
     * @see ActivityComponentLifecycle
     */
    protected final ListenerRegistrationComponent mRegistrationHelper;

    /**
     * Construct from an Activity context.
     * @param anActivityContext The activity context.
     */
    public ActivityComponentBase(final Context anActivityContext) {
        // The superclass constructor runs before this null check, so it receives the context even
        // when it is null and this constructor then throws.
        super(anActivityContext);
        if (anActivityContext == null) {
            throw new IllegalArgumentException("activity context cannot be null.");
        }
        // These getters are overridable and are called from the constructor, so subclass overrides
        // run before subclass fields are initialized; they must not depend on subclass state.
        mRegistrationHelper = new ListenerRegistrationComponent(this, anActivityContext).
                add(getActivityComponentLifecycle()).
                add(getActivityResultListener());
    }

    /**
     * Subclasses should override to return an ActivityComponentLifecycle if they
     * need lifecycle events.  Default implementation returns null.
     * @return The unique activity component lifecycle.
     */
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        // A null lifecycle is passed to add(); the base behaviour relies on the registration
        // helper accepting null.
        return null;
    }

    /**
     * Subclasses should override to return an ActivityResultListener if they
     * want to hookup activity results.  Default implementation returns null.
     * @return The unique activity result listener.
     */
    protected ActivityResultListener getActivityResultListener() {
        return null;
    }

    @Override
    protected void onComponentRegistered(final String serviceName) {
        // Listener registration is deferred to the helper, which hooks the listeners up when this
        // component is registered under a service name.
        mRegistrationHelper.onComponentRegistered(serviceName);
    }

    @Override
    protected void onComponentUnregistered(final String serviceName) {
        // Mirrors onComponentRegistered so the listeners are detached when the component is
        // unregistered.
        mRegistrationHelper.onComponentUnregistered(serviceName);
    }

    protected ListenerRegistrationComponent getListenerRegistrationComponent() {
        return mRegistrationHelper;
    }
}
