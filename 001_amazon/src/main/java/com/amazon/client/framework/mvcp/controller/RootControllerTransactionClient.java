package com.amazon.client.framework.mvcp.controller;

import java.net.URI;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * Changes controller state by visiting the controller hierarchy along a state path.
 * When entering, steps down the path calling {@link ControllerLocal#enterState(URI, String[])}
 * or {@link ControllerLocal#onEnteredStateChange(URI, String[])}
 * on each controller encountered.
 * The visit stops as soon as one of them returns true.
 */
final class RootControllerTransactionClient implements ControllerStateChanger {
    
    /**
     * Both visitors are created once and reused for every call, so they keep per-call state in
     * fields; this client is not meant to run two visits at once.
     */
    private final EnterOnVisit mEntryVisitor = new EnterOnVisit();
    private final ExitOnVisit mExitVisitor = new ExitOnVisit();
    private final RootController mRoot;

    RootControllerTransactionClient(RootController root) {
        mRoot = root;
    }

    /**
     * Enter specified arbitrary state element as descendants of the current state.
     *
     * @param state the state to enter as a path from the current state.
     * @return the last ControllerLocal targeted
     * @throws UnhandledStateException if no controller was available to handle (in full or in part) the requested state,
     * @see ControllerLocal#enterState(URI, String[])
     * @see ControllerLocal#onEnteredStateChange(URI,String[])
     */
    @Override
    public ControllerLocal enterHierarchicalState(URI state) throws UnhandledStateException {
        final ControllerLocal last = visitPath(state, state, mEntryVisitor);
        return last;
    }

    /**
     * Exit specified hierarchical state elements unless they are contained in the target state.
     *
     * @param targetState the state being transitioned to; controllers contained in it are not exited
     * @param state the state to exit
     * @return true if a controller was targeted
     * @throws UnhandledStateException if no controller was available to handle (in full or in part) the requested states,
     * @see ControllerLocal#willHandleExitState(URI, String[])
     * @see ControllerLocal#exitState(URI, String[])
     */
    @Override
    public boolean exitHierarchicalState(URI targetState, URI state)
            throws UnhandledStateException {
        
        // Exiting visits the same path but passes the target state, so controllers still contained
        // in it are skipped rather than exited.
        final ControllerLocal last = visitPath(targetState, state, mExitVisitor);
        return last != null;
    }

    /**
     * Visits the controllers registered along the path of state with the given visitor.
     * Some elements may be visited before an UnhandledStateException is thrown if any intermediate controllers fail to resolve the state path.
     * When thrown UnhandledStateException will carry the state element causing the trouble.
     *
     * @throws UnhandledStateException if no controller was available to handle (in full or in part) the requested states
     * @return the last {@link ControllerLocal} targeted
     */
    private ControllerLocal visitPath(URI targetState, URI state, ControllerLocalVisitor visitor) throws UnhandledStateException {
        // Each element of the split path selects one registration from the current level of the
        // hierarchy, then the walk descends into that registration's children.
        String[] hierarchical = ControllerStateUtilsInternal.splitPath(state);
        Map<String, RootController.ControllerReg> hierarchy = mRoot.getControllerHierarchy();
        
        for (int i=0; i<hierarchical.length; ++i) {
            
            String statePart = hierarchical[i];
            RootController.ControllerReg registration;
            // An empty first element selects the registration under "/", so a single root
            // controller can be reached without naming it.
            if (i == 0 && statePart.length() == 0) {
                // support for a simple hierarchy of controllers
                registration = hierarchy.get("/");
            } else {
                registration = hierarchy.get(ControllerStateUtilsInternal.normalizedName(statePart));
            }
            // The walk finishes what it visited (an exit walk exits it) before it aborts, so
            // nothing the visitor collected stays in its fields.
            if (registration == null) {
                // we've encountered a state that cannot be reached. Throw an exception detailing this
                // state path element
                visitor.finish(targetState, state, hierarchical);
                throw new UnhandledStateException(statePart, true);
            }
            
            // A true result ends the walk early; finish still runs on whatever was visited up to
            // that point.
            if (visitor.onVisit(registration, targetState, state, hierarchical)) {
                break;
            }
            
            hierarchy = registration.children;
        }
        
        // When the path is empty, nothing is visited and finish sees no registrations, so enter
        // returns null and exit returns false.
        return visitor.finish(targetState, state, hierarchical);
    }

    private interface ControllerLocalVisitor {
        boolean onVisit(RootController.ControllerReg registration, URI targetState, URI state, String[] hierarchical) throws UnhandledStateException;
        ControllerLocal finish(URI targetState, URI state, String[] hierarchical) throws UnhandledStateException;
    }

    private static final class ExitOnVisit implements ControllerLocalVisitor {
        /**
         * Registrations are pushed in visit order, so polling from the front yields the deepest
         * controller first.
         */
        private final Deque<RootController.ControllerReg> mExitPath = new ArrayDeque<RootController.ControllerReg>();

        @Override
        public boolean onVisit(RootController.ControllerReg registration, URI targetState, URI state, String[] hierarchical) throws UnhandledStateException {
            boolean exit = false;

            mExitPath.push(registration);
            // The skip decision is stored on the shared registration so finish can read it later;
            // finish resets it to false again.
            if (registration.controller.isContainedInState(targetState)) {
                // skip controllers that remain part of the target state
                registration.skipFlag = true;
            } else {
                registration.skipFlag = false;
                exit = registration.controller.willHandleExitState(state, hierarchical);
            }
            
            return exit;
        }

        /**
         * Exits the visited controllers from the deepest upwards until one of them handles the exit.
         */
        @Override
        public ControllerLocal finish(URI targetState, URI state, String[] hierarchical) throws UnhandledStateException {
            // Skipped controllers still count as the last one targeted, so exitHierarchicalState
            // can return true even if nothing was exited.
            ControllerLocal lastTargeted = null;
            try {
                while (!mExitPath.isEmpty()) {

                    final RootController.ControllerReg registration = mExitPath.pollFirst();
                    lastTargeted = registration.controller;
                    final boolean skipped = registration.skipFlag;
                    
                    // The flag is reset before any check so that a break or exception can't leave
                    // a registration marked as skipped.
                    registration.skipFlag = false;
                    
                    if (skipped) {
                        continue;
                    }
                    
                    if (registration.controller.exitState(state, hierarchical)) {
                        //we are done exiting
                        break;
                    }
                }
            } finally {
                // to be really safe we should always have an empty stack after this visitor is done
                while (!mExitPath.isEmpty()) {
                    final RootController.ControllerReg registration = mExitPath.pollFirst();
                    registration.skipFlag = false;
                }
                
                mExitPath.clear();
            }
            
            return lastTargeted;
        }
    }

    private static final class EnterOnVisit implements ControllerLocalVisitor {

        private ControllerLocal mLastTargeted;

        @Override
        public boolean onVisit(RootController.ControllerReg registration, URI targetState, URI state, String[] hierarchical) throws UnhandledStateException {
            // Records every controller visited, including one whose call throws, so the latest one
            // is what finish returns.
            mLastTargeted = registration.controller;
            boolean exit;

            // A controller not yet entered receives the state being entered; one already entered
            // is told about the target state instead.
            if(!registration.controller.isEntered()) {
                 exit = registration.controller.enterState(state, hierarchical);
            } else {
                 exit = registration.controller.onEnteredStateChange(targetState, hierarchical);
            }
            
            return exit;
        }

        @Override
        public ControllerLocal finish(URI targetState, URI state, String[] hierarchical) throws UnhandledStateException {
            ControllerLocal lastTarget = mLastTargeted;
            // Cleared so a stale controller from an earlier visit is not returned by a later one.
            mLastTargeted = null;
            return lastTarget;
        }
    }
}
