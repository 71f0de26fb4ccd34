package com.amazon.client.framework.mvcp.controller;

import android.content.Context;

import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.mvcp.presentation.Presentation;

import java.net.URI;
import java.util.Collection;
import java.util.LinkedList;

/**
 * <p>Controller class that can be used as an ActivityComponent for an Activity deriving
 * from ComponentizedActivity. This provides MVCP capabilities to Activities as well
 * as to Controllers.</p>
 *
 */
public abstract class ComponentizedController extends ActivityComponentBase implements ControllerLocal
{
    // Inner controller that this controller delegates to; it calls back to this object.
    private final ControllerInner mInnerController;
    
    /**
     * Constructor that creates an instance of {@link Controller} based on the given name
     * and parent. The controller is registered with the {@link RootController} found at or
     * above the parent.
     * 
     * <p>NOTE: This should only be called by the extending implementation class for the
     * {@link ComponentizedController} and the controller must be registered with the 
     * {@link RootController}, either by the {@link ComponentizedController} extending implementation
     * classes {@link RootController} or through another registered controller's
     * {@link RootController}.</p>
     * 
     * @param activity The activity this will be an activity component for.
     * @param name The name this {@link Controller} will have.
     * @param parent The parent this {@link Controller} will be called child of.
     */
    public ComponentizedController(final Context activity,
            final String name,
            final Controller parent)
    {
        super(activity);
        // The inner controller is built after super so that this component is fully set up before
        // the inner constructor registers it with the root controller. The inner constructor
        // throws if name or parent is null, the name is empty or has a slash, or no RootController
        // is found above the parent.
        mInnerController = new ControllerInner(
                name,
                parent,
                this);
    }

    /**
     * Gets the name of this controller. 
     * @return The name of this controller.
     */
    @Override
    public String getControllerName()
    {
            // All Controller calls are delegated to the inner controller. The state-change hooks
            // below are what subclasses override; the inner controller calls back into them.
            return mInnerController.getControllerName();
    }

    /**
     * Gets the parent controller or containing controller for this controller.
     * @return The parent controller above this {@link Controller}. It
     * should never return null. If null constructor checks on controllers failed to get parent.
     */
    @Override
    public Controller getParentController()
    {
        // This never returns null, because the inner constructor rejects a null parent.
        return mInnerController.getParentController();
    }

    /**
     * Gets the most active controller in the chain. The controller returned
     * will itself not contain any active child controllers.
     * @return Active controller or this controller if there are no active children.
     */
    @Override
    public Controller getActiveController()
    {
        // The inner controller passes this up the parent chain, so the answer comes from the
        // nearest ancestor that handles it.
        return mInnerController.getActiveController();
    }

    /**
     * Gets the root state of this controller or the one it contains. The root state represents the
     * most active state state available in this controller or its active contained controller.
     * @return The RootState that represents the most active state available. If this has not
     * been set then null will be returned.
     */
    @Override
    public URI getRootState()
    {
        // This returns null until a root state has been set.
        return mInnerController.getRootState();
    }

    /**
     * Replaces, pushes or shifts the root state of this {@link Controller} to match the 
     * provided state.
     * @param state Root state or combined controller state (combined from currently entered controllers)
     * to change to.
     * @return True if entry to root was successful or state was unchanged, false if was not able to enter and didn't exit.
     */
    @Override
    public boolean replaceRootState(final URI state)
    {
        // The inner controller forwards root state changes up the parent chain, so callers on any
        // controller change the same shared root state.
        return mInnerController.replaceRootState(state);
    }
    
    /**
     * Replaces, pushes or shifts the root state of this {@link Controller} to match the 
     * provided state.
     * @param state Root state or combined controller state (combined from currently entered controllers)
     * to change to.
     * @return True if entry to root was successful or state was unchanged, false if was not able to enter and didn't exit.
     */
    @Override
    public boolean pushRootState(final URI state)
    {
        return mInnerController.pushRootState(state);
    }
    
    /**
     * Pushes state. If shift is true removes oldest state. If shift is false doesn't remove oldest state.
     * @param replaceOldest If true oldest state will be replaced, else it will be reparented.
     * @return True if entry to root was successful or state was unchanged, false if was not able to navigate.
     */
    @Override
    public boolean shiftRootState(boolean replaceOldest)
    {
        // The replaceOldest flag goes up the chain unchanged.
        return mInnerController.shiftRootState(replaceOldest);
    }

    /**
     * Removes newest Root state to the active controller if there is a state after the 
     * one provided.
     * @return If the state change was handled.
     */
    @Override
    public boolean popRootState()
    {
        return mInnerController.popRootState();
    }

    /**
     * Pops the root state to the oldest document controller in the root state 
     * stack.
     * @return If the root state was popped or if there was an unhandled error.
     */
    @Override
    public boolean popRootStateToDocumentRootState()
    {
        return mInnerController.popRootStateToDocumentRootState();
    }

    /**
     * Pops to first document controller in state stack that starts with the specified root
     * state. If state was found go forward to it otherwise add state as new root.
     * @param state Root state Uri to replace with.
     * @return True if the state stack was modified and state was gone forward or back
     * to with events published and outer controller created if one needs to be created.
     */
    @Override
    public boolean popDocumentAndReplace(final URI state)
    {
        // Like the other pop and replace calls, this goes through the inner controller to the
        // parent chain and does not act locally.
        return mInnerController.popDocumentAndReplace(state);
    }
    
    /**
     * Pops to the first document controller in root history stack.
     * @return True if this pops states in the root history, else false.
     */
    @Override
    public boolean popDocumentRootState()
    {
        return mInnerController.popDocumentRootState();
    }

    /**
     * Pops the root history to the state to the state provided.
     * @param state {@link URI} to pop back to.
     * @return If a state was popped back to.
     */
    @Override
    public boolean popRootStateBackTo(final URI state)
    {
        return mInnerController.popRootStateBackTo(state);
    }

    /**
     * Pops the root history to after the state provided.
     * @param state {@link URI} to pop back to and past.
     * @return If a state was popped back to.
     */
    @Override
    public boolean popRootStateBackThrough(final URI state)
    {
        return mInnerController.popRootStateBackThrough(state);
    }

    /**
     * Pops the root history to after the state provided if it exists.
     * <p>
     * If the state was not in the root history then the state is pushed onto the end of the 
     * root history as the root state.
     * </p>
     * @param state {@link URI} to pop back to and past.
     * @param replacement State to replace the state you're going back through.
     * @return If a state was popped back to.
     */
    @Override
    public boolean popRootStateBackToAndReplace(
            final URI state,
            final URI replacement)
    {
        // The argument order matters: state is the one to pop back through and replacement is the
        // one to put in.
        return mInnerController.popRootStateBackToAndReplace(
                state,
                replacement);
    }

    /**
     * Pops the root history to the state if it exists and adds the new root.
     * <p>
     * If the state was not in the root history then the state is pushed onto the end of the 
     * root history as the root state.
     * </p>
     * @param state {@link URI} to pop back to.
     * @param newState State to add to end of stack.
     * @return If a state was popped back to.
     */
    @Override
    public boolean popRootStateBackToAndAdd(
            final URI state,
            final URI newState)
    {
        // The argument order matters: state is the target to pop back to and newState is appended
        // to the stack.
        return mInnerController.popRootStateBackToAndAdd(
                state,
                newState);
    }
    
    /**
     * Adds a pending state change transaction.
     * @param pendingTransaction The pending transaction to execute.
     */
    @Override
    public void addPendingTransaction(final PendingStateChangeTransaction pendingTransaction)
    {
        // Pending transactions are queued by the ancestor chain, not by this component.
        mInnerController.addPendingTransaction(pendingTransaction);
    }

    /**
     * Add {@link ControllerObserver} to the notification list of this {@link Controller}.
     * 
     * @param listener Listener to add, will be notified of changed in the controllers state.
     */
    @Override
    public void startObservingController(final ControllerObserver listener)
    {
        // Observers are held by the inner controller's registrar, so they are notified for this
        // controller only.
        mInnerController.startObservingController(listener);
    }
    
    /**
     * Remove {@link ControllerObserver} from the notification list of this {@link Controller}.
     * 
     * @param listener Listener to remove.
     */
    @Override
    public void stopObservingController(final ControllerObserver listener)
    {
        mInnerController.stopObservingController(listener);
    }
    
    /**
     * Method to add children controllers to the RootController associated with this controller 
     * object.
     * @param child Controller to be added as a child controller to the RootController
     */
    @Override
    public void addControllerChild(final Controller child)
    {
        // The child is registered with the root under this outer object, not under the inner
        // controller.
        mInnerController.addControllerChild(child);
    }
    
    /**
     * Method to remove a child controller.
     * @param child Controller to be removed.
     */
    @Override
    public void removeControllerChild(final Controller child)
    {
        mInnerController.removeControllerChild(child);
    }

    /**
     * Find a controller by controller name. This doesn't activate 
     * the controller.
     * @param name Name of the controller to be found.
     * @return Controller if found or null if not found.
     */
    @Override
    public Controller findController(final String name)
    {
        // The search is scoped to this controller's position in the root's tree.
        return mInnerController.findController(name);
    }
    
    /**
     * Finds a presentation by Android R.id value. Limits the search to this controller.
     * @param id ID of presentation to search for
     * @return Presentation if it is found, null if not
     */
    @Override
    public Presentation findPresentation(int id)
    {
        // The search is limited to this controller's subtree in the root.
        return mInnerController.findPresentation(id);
    }

    /**
     * Returns true if this {@link Controller} is in the entered state.
     * @return true if the in the entered state, otherwise false.
     */
    @Override
    public boolean isEntered()
    {
        // This reflects the last onStateChangeComplete call. It stays false until the first
        // completed change whose new state path contains this name.
        return mInnerController.isEntered();
    }
    
    /**
     * Gets the root history of all containing controllers.
     * <p>
     * This looks the history up at the root controller.
     * </p>
     * @return returns the history.
     */
    @Override
    public LinkedList<URI> getRootHistory()
    {
        // This returns the history held by the root controller, shared by every controller under
        // it.
        return mInnerController.getRootHistory();
    }
    
    /**
     * Replaces the root history of all containing controllers with the collection provided.
     * @param history history to replace the current history with.
     * @return true if the history was replaced.
     */
    @Override
    public boolean replaceRootHistory(Collection<URI> history)
    {
        return mInnerController.replaceRootHistory(history);
    }

    /**
     * @param state uri of the state to enter.
     * @param stateHierarchy (optional) list of the URI hierarchy,
     * where the first is the top level domain of the URI.
     * @return true if the state was changed, otherwise false.
     * @throws UnhandledStateException thrown if not state handling is
     * available.
     */
    @Override
    public boolean enterState(final URI state, final String[] stateHierarchy)
            throws UnhandledStateException
    {
        // By default this does not handle entry. Subclasses override it to take part in state
        // changes.
        return false;
    }

    /**
     * @param state uri of the state to enter.
     * @param stateHierarchy (optional) list of the URI hierarchy,
     * where the first is the top level domain of the URI.
     * @return true if the state was changed, otherwise false.
     * @throws UnhandledStateException thrown if not state handling is
     * available.
     */
    @Override
    public boolean onEnteredStateChange(final URI state, final String[] stateHierarchy)
            throws UnhandledStateException
    {
        // By default entered state changes are not handled.
        return false;
    }

    /**
     * Checks to see if this controller will handle the state exit.
     * @param state uri of the state entered.
     * @param stateHierarchy (optional) list of the URI hierarchy,
     * where the first is the top level domain of the URI.
     * @return If the exit is handled known.
     */
    @Override
    public boolean willHandleExitState(URI state, String[] stateHierarchy)
    {
        // By default this does not claim state exits.
        return false;
    }

    /**
     * This is state leave method.
     * @param state uri of the state to exit.
     * @param stateHierarchy (optional) list of the URI hierarchy,
     * where the first is the top level domain of the URI.
     * @return true if the state was changed, otherwise false.
     * @throws UnhandledStateException thrown if not state handling is
     * available.
     */
    @Override
    public boolean exitState(final URI state, final String[] stateHierarchy)
            throws UnhandledStateException
    {
        // By default this does not handle exit.
        return false;
    }

    /**
     * onStateChangeComplete gets called by root when the state change is 
     * complete.
     * @param enteredController Controller which was entered
     * @param oldStates URIs of states that were exited
     * @param newState URI of new state, null means no new state.
     * @param wasRollback Indicates that the transaction was rolled back.
     */
    @Override
    public void onStateChangeComplete(final Controller enteredController, 
            final URI[] oldStates,
            final URI newState,
            boolean wasRollback)
    {
        // Delegating is what updates the entered flag. Subclasses that override this must still
        // call super or isEntered goes stale.
        mInnerController.onStateChangeComplete(
                enteredController,
                oldStates,
                newState,
                wasRollback);
    }
    
    /**
     * Notifies the observers registered with this controller.
     * @param enteredController Controller which was entered
     * @param oldState URI of state that was exited
     * @param newState URI of new state, null means no new state.
     */
    @Override
    public void notifyObservers(final Controller enteredController, 
            final URI oldState,
            final URI newState)
    {
        // Delegating first announces any change in the entered flag and then the root state
        // change.
        mInnerController.notifyObservers(
                enteredController,
                oldState,
                newState);
    }

    /**
     * Returns true if the controller's name is contained in the
     * state's path.
     * @param stateName state name to look for.
     * @return true if the state is contained, otherwise false.
     */
    @Override
    public boolean isContainedInState(URI stateName)
    {
        // This matches the name as a whole path segment, so for a controller named "a", "/x/a" and
        // "/a/b" match but "/ab" does not.
        return this.mInnerController.isContainedInState(stateName);
    }
    
    /**
     * Returns true if the controller is in the active root history.
     * @return true if the controller is in the history.
     */
    @Override
    public boolean isContainedInHistory()
    {
        // The check runs at the root against this controller's inner object.
        return mInnerController.isContainedInHistory();
    }
}
