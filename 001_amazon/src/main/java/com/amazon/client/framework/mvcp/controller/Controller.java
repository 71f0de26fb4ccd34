package com.amazon.client.framework.mvcp.controller;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.mvcp.presentation.Presentation;

import java.net.URI;
import java.util.Collection;
import java.util.LinkedList;

/**
 * <p>Simple interface that defines the {@link Controller} pattern in MVCP.
 * This allows a {@link Presentation} to communicate to any of it's potential
 * Controller hierarchy. It defines an interface of modifying internal state or 
 * state and notifies when state changes.</p>
 *
 */
@ThreadRestricted("UI")
public interface Controller
{
     /**
     * Get the name of this {@link Controller}.
     * @return Name of this {@link Controller}.
     */
    String getControllerName();
    
    /**
     * Gets the direct parent controller.
     * @return The parent controller above this {@link Controller}. It
     * should never return null. If null constructor checks on controllers failed to get parent.
     */
    Controller getParentController();

    /**
     * Gets the most active controller in the chain. The controller returned
     * will itself not contain any active child controllers.
     * @return Active controller or this controller if there are no active children.
     */
    Controller getActiveController();

    /**
     * Gets the root state of this controller or the one it contains. The root state represents the
     * most active state available in this controller or its active contained controller.
     * @return The RootState that represents the most active state available. If this has not
     * been set then null will be returned.
     */
    URI getRootState();

    /**
     * Replaces, pushes or shifts the root state of this {@link Controller} to match the 
     * provided state.
     * @param state Root state or combined controller state (combined from currently entered controllers)
     * to change to.
     * @return True if entry was successful or state was unchanged, false if was not able to enter and didn't exit.
     */
    boolean replaceRootState(URI state);
    
    /**
     * Replaces, pushes or shifts the root state of this {@link Controller} to match the 
     * provided state.
     * <p>
     * This will not succeed if the state path does not contain this controller's name in 
     * the state path provided.
     * </p>
     * @param state Root state or combined controller state (combined from currently entered controllers)
     * to change to.
     * @return True if entry was successful or state was unchanged, false if was not able to enter and didn't exit.
     */
    boolean pushRootState(URI state);

    /**
     * Pushes state. If shift is true removes oldest state. If shift is false doesn't remove oldest state.
     * @param replaceOldest If true oldest state will be replaced, else it will be reparented.
     * @return True if entry to root was successful or state was unchanged, false if was not able to navigate.
     */
    boolean shiftRootState(boolean replaceOldest);

    /**
     * Removes newest Root state to the active controller if there is a state after the 
     * one provided.
     * @return If the state change was handled.
     */
    boolean popRootState();

    /**
     * Pops the root state to the oldest document controller in the root state 
     * stack.
     * @return If the root state was popped or if there was an unhandled error.
     */
    boolean popRootStateToDocumentRootState();

    /**
     * Pops to first document controller in state stack that starts with the specified root
     * state. If state was found go forward to it otherwise add state as new root.
     * @param state Root state Uri to replace with.
     * @return True if the state stack was modified and state was gone forward or back
     * to with events published and outer controller created if one needs to be created.
     */
    boolean popDocumentAndReplace(URI state);

    /**
     * Pops the root history stack to the first document controller in root history stack.
     * @return True if this pops states in the root history, else false.
     */
    boolean popDocumentRootState();

    /**
     * Pops the root history stack to the state to the state provided.
     * @param state {@link URI} to pop back to.
     * @return If a state was popped back to.
     */
    boolean popRootStateBackTo(URI state);

    /**
     * Pops the root history stack to after the state provided.
     * @param state {@link URI} to pop back to and past.
     * @return If a state was popped back to.
     */
    boolean popRootStateBackThrough(URI state);

    /**
     * Pops the root history stack to after the state provided if it exists.
     * <p>
     * If the state was not in the root history then the state is pushed onto the end of the 
     * root history stack as the root state.
     * </p>
     * @param state {@link URI} to pop back to and past.
     * @param newState State to replace the state you're going back through.
     * @return If a state was popped back to.
     */
    boolean popRootStateBackToAndReplace(URI state, URI newState);

    /**
     * Pops the root history stack to the state if it exists and adds the new root.
     * <p>
     * If the state was not in the root history then the state is pushed onto the end of the 
     * root history stack as the root state.
     * </p>
     * @param state {@link URI} to pop back to.
     * @param newState State to add to end of stack.
     * @return If a state was popped back to.
     */
    boolean popRootStateBackToAndAdd(URI state, URI newState);
    
    /**
     * Adds a pending state change transaction.
     * @param pendingTransaction The pending transaction to execute.
     */
    void addPendingTransaction(PendingStateChangeTransaction pendingTransaction);

    /**
     * Add {@link ControllerObserver} to the notification list of this {@link Controller}.
     * 
     * @param listener Listener to add, will be notified of changed in the controllers state.
     */
    void startObservingController(ControllerObserver listener);

    /**
     * Stops observing the controller for state change.
     * @param listener Listener to remove.
     */
    void stopObservingController(ControllerObserver listener);

    /**
     * Method to add children controllers to the RootController associated with this controller 
     * object.
     * @param child Controller to be added as a child controller to the RootController
     */
    void addControllerChild(Controller child);
    
    /**
     * Method to remove a child controller.
     * @param child Controller to be removed.
     */
    void removeControllerChild(Controller child);

    /**
     * Find a controller by controller name. This doesn't activate 
     * the controller.
     * @param name Name of the controller to be found.
     * @return Controller if found or null if not found.
     */
    Controller findController(String name);

    /**
     * Finds a presentation by Android R.id value.
     * @param id ID of presentation to search for
     * @return Presentation if it is found, null if not
     */
    Presentation findPresentation(int id);

    /**
     * Returns true if this {@link Controller} is in the entered state.
     * @return true if the in the entered state, otherwise false.
     */
    boolean isEntered();

    /**
     * Gets the root history of all containing controllers.
     * <p>
     * This looks the history up at the root controller.
     * </p>
     * @return returns the history.
     */
    LinkedList<URI> getRootHistory();

    /**
     * Replaces the root history of all containing controllers with the collection provided.
     * @param history history to replace the current history with.
     * @return true if the history was replaced.
     */
    boolean replaceRootHistory(Collection<URI> history);
}
