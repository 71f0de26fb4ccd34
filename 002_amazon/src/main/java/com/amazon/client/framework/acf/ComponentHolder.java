package com.amazon.client.framework.acf;

/**
 * Holds a component that behaves differently according to its state.
 */
public interface ComponentHolder {
    /**
     * Get the component for a given name
     * @param name the name of the component
     * @return the current state of the component
     */
    Object getComponent(final String name);
}
