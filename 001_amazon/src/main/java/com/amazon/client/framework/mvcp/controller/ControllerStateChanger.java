package com.amazon.client.framework.mvcp.controller;

import java.net.URI;

/**
 * <p>ControllerStateChanger is called by the state change transaction
 * for enter and exit requests for state changes.</p>
 * 
 * <p>Controllers and their associated views must exist along the
 * entire enter or exit path.</p>
 */
public interface ControllerStateChanger
{
    /**
     * Called when enter the implied heirarchical state.
     *
     * @return the controller bound to the entered state, or null if the
     *         state could not be entered
     */
    ControllerLocal enterHierarchicalState(URI state)
        throws UnhandledStateException;

    /**
     * Called when exiting the implied heirarchical state.
     *
     * @return false if the exit operation failed, true if it succeeded 
     */
    boolean exitHierarchicalState(URI target, URI state)
        throws UnhandledStateException;
}
