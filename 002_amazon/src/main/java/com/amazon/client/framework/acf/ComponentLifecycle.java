package com.amazon.client.framework.acf;

/**
 * The lifecycle interface for the Aomame system.  Any component that wishes to have
 * events around their being registered should implement this interface.
 *
 */
public interface ComponentLifecycle {

    /**
     * This lifecycle method will be called when the component has been registered.
     *
     * @param componentName the name of the component that was registered.
     */
    void onComponentRegistered(final String componentName);

    /**
     * This lifecycle method will be called when the component has been unregistered.
     *
     * @param componentName the name of the component that was unregistered.
     */
    void onComponentUnregistered(final String componentName);
}
