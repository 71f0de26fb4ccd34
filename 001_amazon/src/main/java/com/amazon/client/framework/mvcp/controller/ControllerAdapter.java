/*
 * Gives controller subclasses a ready-made base that forwards almost every Controller and
 * ControllerLocal method to a ControllerInner built in the constructor, with this object as its
 * outer controller. Through that inner object, root-state and pop requests climb the parent chain,
 * while child, lookup and history calls go to the root. The four state-transition hooks return
 * false by default, so a subclass overrides the ones it handles. Because the class is abstract,
 * findLocalPresentation is left to subclasses.
 */
package com.amazon.client.framework.mvcp.controller;

import com.amazon.client.framework.mvcp.presentation.Presentation;

import java.net.URI;
import java.util.Collection;
import java.util.LinkedList;

/**
 * Abstract class that implements the {@link Controller} interface.
 * It implements default behavior for all the methods; the implementing
 * class overrides enterState and exitState. To receive
 * the updates from the observing controller you can use {@link ControllerObserver}.
 *
 */
public abstract class ControllerAdapter implements Controller, ControllerLocal
{
    /**
     * Created once in the constructor and never replaced, so every forwarded call reaches the same
     * entered flag and observer list.
     */
    private final ControllerInner mInnerController;
    
    /**
     * Constructor that creates an instance of {@link Controller} 
     * based on the given name and parent. The controller is registered
     * with the {@link RootController} found at or above the parent.
     * 
     * <p>NOTE: This should only be called by the extending 
     * implementation class for the {@link ControllerAdapter}.</p>
     * 
     * @param name The name this {@link Controller} will have.
     * @param parent The parent this {@link Controller} will be called child of.
     */
    public ControllerAdapter(final String name,
            final Controller parent)
    {
        // Registration happens here: the inner object walks up from parent to the nearest
        // RootController and adds this adapter under parent. It throws IllegalArgumentException
        // for a null name or parent, or for a name that is empty or contains '/' after
        // normalization. It throws IllegalStateException when no RootController is found.
        mInnerController = new ControllerInner(name, parent, this);
    }

    @Override
    public String getControllerName()
    {
        return mInnerController.getControllerName();
    }

    @Override
    public Controller getParentController()
    {
        return mInnerController.getParentController();
    }

    @Override
    public Controller getActiveController()
    {
        return mInnerController.getActiveController();
    }

    @Override
    public URI getRootState()
    {
        return mInnerController.getRootState();
    }

    @Override
    public boolean replaceRootState(final URI state)
    {
        // Like every root-state and pop method here, this changes nothing locally. It climbs
        // through the parent chain, and the result is whatever the answering ancestor returns.
        return mInnerController.replaceRootState(state);
    }
    
    @Override
    public boolean pushRootState(final URI state)
    {
        return mInnerController.pushRootState(state);
    }

    @Override
    public boolean shiftRootState(boolean replaceOldest)
    {
        return mInnerController.shiftRootState(replaceOldest);
    }

    @Override
    public boolean popRootState()
    {
        return mInnerController.popRootState();
    }

    @Override
    public boolean popRootStateToDocumentRootState()
    {
        return mInnerController.popRootStateToDocumentRootState();
    }

    @Override
    public boolean popDocumentAndReplace(final URI state)
    {
        return mInnerController.popDocumentAndReplace(state);
    }

    @Override
    public boolean popDocumentRootState()
    {
        return mInnerController.popDocumentRootState();
    }

    @Override
    public boolean popRootStateBackTo(final URI state)
    {
        return mInnerController.popRootStateBackTo(state);
    }

    @Override
    public boolean popRootStateBackThrough(final URI state)
    {
        return mInnerController.popRootStateBackThrough(state);
    }

    @Override
    public boolean popRootStateBackToAndReplace(final URI state,
            final URI newState)
    {
        return mInnerController.popRootStateBackToAndReplace(state, newState);
    }

    @Override
    public boolean popRootStateBackToAndAdd(final URI state, final URI newState)
    {
        return mInnerController.popRootStateBackToAndAdd(state, newState);
    }
    
    @Override
    public void addPendingTransaction(final PendingStateChangeTransaction pendingTransaction)
    {
        mInnerController.addPendingTransaction(pendingTransaction);
    }

    @Override
    public void startObservingController(final ControllerObserver listener)
    {
        mInnerController.startObservingController(listener);
    }
    
    @Override
    public void stopObservingController(final ControllerObserver listener)
    {
        mInnerController.stopObservingController(listener);
    }
    
    @Override
    public void addControllerChild(final Controller child)
    {
        mInnerController.addControllerChild(child);
    }
    
    @Override
    public void removeControllerChild(final Controller child)
    {
        mInnerController.removeControllerChild(child);
    }

    @Override
    public Controller findController(final String name)
    {
        return mInnerController.findController(name);
    }
    
    @Override
    public Presentation findPresentation(int id)
    {
        return mInnerController.findPresentation(id);
    }

    @Override
    public boolean isEntered()
    {
        // Reflects the flag last computed in onStateChangeComplete, so it stays false until a
        // completed change's new state path contains this controller's name.
        return mInnerController.isEntered();
    }

    @Override
    public LinkedList<URI> getRootHistory()
    {
        return mInnerController.getRootHistory();
    }
    
    @Override
    public boolean replaceRootHistory(Collection<URI> history)
    {
        return mInnerController.replaceRootHistory(history);
    }

    @Override
    public boolean enterState(final URI state, final String[] stateHierarchy)
            throws UnhandledStateException
    {
        // A false result reports that this controller did not change state, so subclasses that
        // handle entering a state must override this.
        return false;
    }

    @Override
    public boolean onEnteredStateChange(
            final URI state,
            final String[] stateHierarchy)
                throws UnhandledStateException
    {
        return false;
    }

    @Override
    public boolean willHandleExitState(URI state, String[] stateHierarchy)
    {
        // By default this controller declares that it will not handle the exit; override it
        // together with exitState.
        return false;
    }
    
    @Override
    public boolean exitState(final URI state, final String[] stateHierarchy)
            throws UnhandledStateException
    {
        return false;
    }
    
    @Override
    public void onStateChangeComplete(final Controller enteredController, 
            final URI[] oldStates,
            final URI newState,
            boolean dismiss)
    {
        // The inner object recomputes the entered flag from newState alone and ignores the other
        // arguments. A subclass overriding this must still call it, or isEntered and later
        // entered-state announcements stop updating.
        mInnerController.onStateChangeComplete(enteredController, oldStates, newState, dismiss);
    }
    
    @Override
    public void notifyObservers(final Controller enteredController,
            final URI oldState,
            final URI newState)
    {
        // Observers first get onEnteredStateChange if the flag differs from the last value
        // announced, then onRootStateChange. For this to work, onStateChangeComplete must have run
        // first.
        mInnerController.notifyObservers(enteredController, oldState, newState);
    }

    @Override
    public boolean isContainedInState(URI stateName)
    {
        // True only when a path segment equals the controller name, and false for a null URI or
        // path.
        return mInnerController.isContainedInState(stateName);
    }
    
    @Override
    public boolean isContainedInHistory()
    {
        // The root answers this, receiving the inner object rather than this adapter.
        return mInnerController.isContainedInHistory();
    }
}
