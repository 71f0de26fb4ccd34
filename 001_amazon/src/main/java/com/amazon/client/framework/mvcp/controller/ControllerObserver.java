package com.amazon.client.framework.mvcp.controller;

import java.net.URI;

/**
 * Interface to observe changes to a {@link Controller}. If a class wants
 * to start observing a controller they must register themselves as a listener
 * using the {@link Controller#startObservingController(ControllerObserver)}
 *
 */
public interface ControllerObserver
{
    /**
     * Registers if this controllers entered state has changed. This will be the first call
     * to the observer with an answer after notification. This will not be notified if
     * the state hasn't changed.
     * 
     * @param controller The controller whose state has changed.
     * @param isEntered If the controller is entered.
     */
    public void onEnteredStateChange(Controller controller, boolean isEntered);
    
    /**
     * Updates the listener that the controller changed state.
     * @param enteredController Controller which was entered, could be from localy or a child controller.
     * @param oldState URI of state that was exited
     * @param newState URI of new state, null means no new state.
     */
    public void onRootStateChange(Controller enteredController, URI oldState, URI newState);
}
