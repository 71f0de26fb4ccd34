/*
 * Carries the state and logic shared by controller wrappers: it validates the name, finds the
 * RootController above the parent and registers the outer object there. Root-state and pop
 * requests are handed to the parent, so they climb until some ancestor answers them. Child,
 * lookup, presentation and history calls go straight to the cached root, using the outer object as
 * the tree node. Transition hooks are passed back to the outer object. onStateChangeComplete sets
 * the entered flag and notifyObservers announces it, so the flag must be recomputed before
 * notification.
 */
package com.amazon.client.framework.mvcp.controller;

import com.amazon.client.framework.acf.Registrar;
import com.amazon.client.framework.acf.UIRegistrar;
import com.amazon.client.framework.mvcp.presentation.Presentation;

import java.net.URI;
import java.util.Collection;
import java.util.LinkedList;
import java.util.regex.Pattern;

/**
 * Inner implementation of controller
 * 
 */
public class ControllerInner implements Controller, ControllerLocal
{
    /**
     * Registrar for the controller observers.
     */
    private final Registrar<ControllerObserver> mRegistrar;
    
    /**
     * Name of the controller.
     */
    private final String mControllerName;
    
    /**
     * Direct parent controller of this controller.
     */
    private final Controller mParent;
    
    /**
     * Root controller ancestor.
     */
    private final RootController mRoot;

    /**
     * If the current controller is in the entered state.
     */
    private boolean mIsEntered;

    /**
     * Outer controller that state changes are forwarded to.
     */
    private final ControllerLocal mOuter;

    /**
     * Built once from the normalized name. For the name cart, /shop/cart and /cart/item match,
     * while /shop/carts does not.
     */
    private final Pattern mInStatePattern;

    /**
     * Holds the entered value last reported to observers. Because it starts false, no
     * onEnteredStateChange is sent until the controller first becomes entered.
     */
    private boolean mLastAnnouncedEnteredState;
    
    /**
     * Constructor that creates an instance of {@link Controller} 
     * based on the given name and parent. The controller is registered
     * with the {@link RootController} found at or above the parent.
     * 
     * @param name The name this {@link Controller} will have.
     * @param parent The parent this {@link Controller} will be called child of.
     * @param outer The outer {@link ControllerLocal} implementing object to call state transitions
     * back on.
     */
    public ControllerInner(final String name,
            final Controller parent,
            final ControllerLocal outer)
    {
        // Null checks run in argument order, so when several arguments are null the message names
        // the first one.
        if (name == null)
        {
            throw new IllegalArgumentException("name argument was null.");
        }
        else if (parent == null)
        {
            throw new IllegalArgumentException("parent argument was null.");
        }
        else if (outer == null)
        {
            throw new IllegalArgumentException("outer argument was null.");
        }
        
        // The emptiness and '/' checks apply to the normalized name, which is also what the
        // pattern and getControllerName use.
        mControllerName = ControllerStateUtilsInternal.normalizedName(name);
        if (mControllerName.isEmpty())
        {
            throw new IllegalArgumentException(
                    "controller names cannot be empty.");
        }
        else if (mControllerName.contains("/"))
        {
            throw new IllegalArgumentException(
                    "controller names cannot contained path seperator characters.");
        }

        // Matches the controller name as a whole path segment.
        mInStatePattern = Pattern.compile(String.format(
                "/%s(/|$)",
                mControllerName));
        mParent = parent;
        mOuter = outer;
        mRegistrar = new UIRegistrar<ControllerObserver>();
        
        // Walks up through getParentController until it reaches a RootController; a parent that is
        // itself a RootController is used directly.
        Controller parentTest = parent;
        while (parentTest != null &&
                !(parentTest instanceof RootController))
        {
            parentTest = parentTest.getParentController();
        }
        
        // This also covers a chain that ends in null, since instanceof is false for null.
        if (!(parentTest instanceof RootController))
        {
            throw new IllegalStateException(
                    "No RootController found at or above provided parent!");
        }
        
        mRoot = (RootController) parentTest;
        mIsEntered = false;
        mLastAnnouncedEnteredState = false;
        // Runs last, after every check has passed, so a rejected controller is never added. The
        // root receives the name as passed in, not the normalized one, and it receives the outer
        // object.
        mRoot.addChildAt(mParent, name, outer);
    }

    @Override
    public String getControllerName()
    {
        return mControllerName;
    }

    @Override
    public Controller getParentController()
    {
        return mParent;
    }

    @Override
    public Controller getActiveController()
    {
        // Answered by the parent, as are the root-state and pop methods below. Each call therefore
        // climbs one controller at a time until an ancestor answers it.
        return mParent.getActiveController();
    }

    @Override
    public URI getRootState()
    {
        return mParent.getRootState();
    }

    @Override
    public boolean replaceRootState(final URI state)
    {
        return mParent.replaceRootState(state);
    }

    @Override
    public boolean pushRootState(final URI state)
    {
        return mParent.pushRootState(state);
    }

    @Override
    public boolean shiftRootState(boolean replaceOldest)
    {
        return mParent.shiftRootState(replaceOldest);
    }

    @Override
    public boolean popRootState()
    {
        return mParent.popRootState();
    }

    @Override
    public boolean popRootStateToDocumentRootState()
    {
        return mParent.popRootStateToDocumentRootState();
    }

    @Override
    public boolean popDocumentAndReplace(final URI state)
    {
        return mParent.popDocumentAndReplace(state);
    }

    @Override
    public boolean popDocumentRootState()
    {
        return mParent.popDocumentRootState();
    }

    @Override
    public boolean popRootStateBackTo(final URI state)
    {
        return mParent.popRootStateBackTo(state);
    }

    @Override
    public boolean popRootStateBackThrough(final URI state)
    {
        return mParent.popRootStateBackThrough(state);
    }

    @Override
    public boolean popRootStateBackToAndReplace(final URI state,
            final URI newState)
    {
        return mParent.popRootStateBackToAndReplace(state, newState);
    }

    @Override
    public boolean popRootStateBackToAndAdd(final URI state, final URI newState)
    {
        return mParent.popRootStateBackToAndAdd(state, newState);
    }
    
    @Override
    public void addPendingTransaction(final PendingStateChangeTransaction pendingTransaction)
    {
        mParent.addPendingTransaction(pendingTransaction);
    }

    @Override
    public void addControllerChild(final Controller child)
    {
       // Registers the child under the outer object's node, keyed by the child's own name.
       mRoot.addChildAt(mOuter, child.getControllerName(), child);
    }
    
    @Override
    public void removeControllerChild(final Controller child)
    {
       // Removal is by object at the root and is not limited to children of this controller.
       mRoot.removeChild(child);
    }

    @Override
    public Controller findController(final String name)
    {
        // The search is scoped to the outer object's node in the root's tree.
        return mRoot.findControllerAt(mOuter, name);
    }

    /**
     * Starts observing controller changes.
     * @param listener {@link ControllerObserver} the observer to listen for changes.
     */
    @Override
    public void startObservingController(final ControllerObserver listener)
    {
        mRegistrar.add(listener);
    }
    
    /**
     * Stops observing changes of the controller.
     * @param listener {@link ControllerObserver} the observer to stop listening for changes.
     */
    @Override
    public void stopObservingController(final ControllerObserver listener)
    {
        mRegistrar.remove(listener);
    }
    
    @Override
    public Presentation findPresentation(int id)
    {
        return mRoot.findPresentationAt(mOuter, id);
    }

    @Override
    public boolean isEntered()
    {
        return mIsEntered;
    }

    @Override
    public boolean enterState(URI state, String[] stateHierarchy) throws UnhandledStateException
    {
        // Transition hooks go back to the outer object. ControllerAdapter and
        // ComponentizedController return false unless a subclass overrides them.
        return mOuter.enterState(state, stateHierarchy);
    }

    @Override
    public boolean onEnteredStateChange(
            final URI state,
            final String[] stateHierarchy)
                throws UnhandledStateException
    {
        return mOuter.onEnteredStateChange(state, stateHierarchy);
    }

    @Override
    public boolean willHandleExitState(URI state, String[] stateHierarchy)
    {
        return mOuter.willHandleExitState(state, stateHierarchy);
    }
    
    @Override
    public boolean exitState(URI state, String[] stateHierarchy)
            throws UnhandledStateException
    {
        return mOuter.exitState(state, stateHierarchy);
    }

    @Override
    public Presentation findLocalPresentation(int id)
    {
        return mOuter.findLocalPresentation(id);
    }

    @Override
    public void onStateChangeComplete(
            final Controller enteredController,
            final URI[] oldState,
            final URI newState,
            boolean wasRollback)
    {
        // Only newState decides the flag, and a null newState makes it false. Observers are not
        // told here; they hear on the next notifyObservers call.
        mIsEntered = isContainedInState(newState);
    }
    
    @Override
    public void notifyObservers(
            final Controller enteredController,
            final URI oldState,
            final URI newState)
    {
        if (mLastAnnouncedEnteredState != mIsEntered)
        {
            // Saved before the loop, so a later call with no change announces nothing.
            mLastAnnouncedEnteredState = mIsEntered;
            // Entered state changes are announced before the root state change.
            for (ControllerObserver observer : mRegistrar)
            {
                observer.onEnteredStateChange(mOuter, mIsEntered);
            }
        }
        
        // Every observer receives the root change on every call, whether or not the entered flag
        // changed.
        for (ControllerObserver observer : mRegistrar)
        {
            observer.onRootStateChange(enteredController, oldState, newState);
        }
    }

    @Override
    public boolean isContainedInState(URI state)
    {
        // A null state, or a URI with a null path such as an opaque one, yields false. find()
        // scans the whole path, so the segment may sit at any depth.
        boolean res = false;
        if (state != null)
        {
            String path = state.getPath();
            if (path != null)
            {
                res = mInStatePattern.matcher(path).find();
            }
        }

        return res;
    }
    
    @Override
    public boolean isContainedInHistory()
    {
        // The root is handed this inner object itself.
        return mRoot.isContainedInHistory(this);
    }

    @Override
    public LinkedList<URI> getRootHistory()
    {
        return mRoot.getRootHistory();
    }
    
    @Override
    public boolean replaceRootHistory(Collection<URI> history)
    {
        // Replacement is delegated entirely to the root, and the return value is the root's.
        return mRoot.replaceRootHistory(history);
    }
}
