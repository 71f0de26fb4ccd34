package com.amazon.client.framework.acf;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;

/**
 * The basic Registry interface for the Aomame system.  Any registry that wishes to be registered
 * with the Components class must implement this interface.
 *
 */
@RegisteredComponent("amazon.acf.ComponentRegistry")
public interface ComponentRegistry {

    /**
     * This method will register the component associated with the given name.
     *
     * @param name The name of the component
     * @param component The component to register
     * @return the old component
     */
    Object registerComponent(String name, Object component);

    /**
     * This method will return the component associated with the given name.
     *
     * @param name The name of the component to find.
     * @return Null if the component could not be found, non-null otherwise.
     */
    Object getComponent(String name);

    /**
     * This method will be called when the registry is being destroyed.
     */
    public void onDestroy();
}
