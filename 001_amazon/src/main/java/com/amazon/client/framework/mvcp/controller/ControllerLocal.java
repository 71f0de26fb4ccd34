package com.amazon.client.framework.mvcp.controller;

import com.amazon.client.framework.mvcp.presentation.Presentation;

import java.net.URI;

/**
 * Interface that supplies internal methods for the {@link Controller} class.
 * This is used by the {@link ControllerInner} class to call back on the
 * implementing controller.
 */
public interface ControllerLocal extends Controller
{   
    /**
     * @param state uri of the state to enter.
     * @param stateHierarchy (optional) list of the URI hierarchy,
     * where the first is the top level domain of the URI.
     * @return true if the state was changed, otherwise false.
     * @throws UnhandledStateException thrown if not state handling is
     * available.
     */
    boolean enterState(URI state, String[] stateHierarchy) throws UnhandledStateException;
    
    /**
     * @param state uri of the state to enter.
     * @param stateHierarchy (optional) list of the URI hierarchy,
     * where the first is the top level domain of the URI.
     * @return true if the state was changed, otherwise false.
     * @throws UnhandledStateException thrown if not state handling is
     * available.
     */
    boolean onEnteredStateChange(final URI state, final String[] stateHierarchy)
            throws UnhandledStateException;
    
    /**
     * Checks to see if this controller will handle the state exit.
     * @param state uri of the state entered.
     * @param stateHierarchy (optional) list of the URI hierarchy,
     * where the first is the top level domain of the URI.
     * @return If the exit is handled known.
     */
    boolean willHandleExitState(URI state, String[] stateHierarchy);
    
    /**
     * This is state leave method.
     * @param state uri of the state to exit.
     * @param stateHierarchy (optional) list of the URI hierarchy,
     * where the first is the top level domain of the URI.
     * @return true if the state was changed, otherwise false.
     * @throws UnhandledStateException thrown if not state handling is
     * available.
     */
    boolean exitState(URI state, String[] stateHierarchy)
            throws UnhandledStateException;
    
    /**
     * Finds a presentation by id within this controller only.
     * @param id ID of presentation to search for.
     * @return Presentation if it is found, null if not.
     */
    Presentation findLocalPresentation(int id);

    /**
     * onStateChangeComplete gets called by root when the state change is 
     * complete.
     * @param enteredController Controller which was entered
     * @param oldStates URIs of states that were exited
     * @param newState URI of new state, null means no new state.
     * @param wasRollback Indicates that the transaction was rolled back.
     */
    void onStateChangeComplete(Controller enteredController, 
            URI[] oldStates,
            URI newState,
            boolean wasRollback);
    
    /**
     * Notifies the observers registered with this controller.
     * @param enteredController Controller which was entered
     * @param oldState URI of state that was exited
     * @param newState URI of new state, null means no new state.
     */
    void notifyObservers(
            final Controller enteredController,
            final URI oldState,
            final URI newState);
    
    /**
     * Returns true if the controller's name is contained in the
     * state's path.
     * @param stateName state name to look for.
     * @return true if the state is contained, otherwise false.
     */
    boolean isContainedInState(URI stateName);
    
    /**
     * Returns true if the controller is in the active root history.
     * @return true if the controller is in the history.
     */
    boolean isContainedInHistory();
}
