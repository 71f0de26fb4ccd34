/*
 * Wraps an object so the registry can reach ComponentBase's protected lifecycle hooks and resolve
 * the object at lookup time through getComponent.
 */
package com.amazon.client.framework.acf;

/**
 * Just a simple implementation that returns the actual component
 */
public class DefaultComponentHolder implements ComponentHolder, ComponentLifecycle {
    /**
     * Component to be returned.
     */
    Object mComponent;

    /**
     * Constructor for the default holder
     */
    public DefaultComponentHolder(Object component) {
        mComponent = component;
    }

    @Override
    public void onComponentRegistered(String componentName) {
        // Any other wrapped object receives no lifecycle callbacks from this holder.
        if (mComponent instanceof ComponentBase) {
            ((ComponentBase) mComponent).onComponentRegistered(componentName);
        }
    }

    @Override
    public void onComponentUnregistered(String componentName) {
        if (mComponent instanceof ComponentBase) {
            ((ComponentBase) mComponent).onComponentUnregistered(componentName);
        }
    }

    @Override
    public Object getComponent(String name) {
        Object component = mComponent;
        // A wrapped holder is asked with the same name, so the caller gets its current component
        // rather than the holder.
        if (component instanceof ComponentHolder) {
            component = ((ComponentHolder) component).getComponent(name);
        }
        return component;
    }
}
