package com.amazon.client.framework.mvcp.controller;

import java.net.URI;

 /**
 * An exception indicating that a state was provided with no provider of that state
 * or by a downstream controller.
 */
public class UnhandledStateException extends Exception {
    
    /**
     * The failedOnEntry arguments below are accepted but not used in the message.
     */
    private static final long serialVersionUID = 3419339854587950490L;

    public UnhandledStateException(){
        super();
        // FYI, if you got here this exception something is misconfigured in the controller hierarchy
        // or the state machine.
    }

    public UnhandledStateException(URI state, boolean failedOnEntry){
        // Throws NullPointerException if state is null.
        super(String.format("%s: unhandled state", state.toString()));
    }

    public UnhandledStateException(URI state, boolean failedOnEntry, Throwable throwable) {
        super(String.format("%s: unhandled state", state.toString()), throwable);
    }

    /**
     * Used by the path walk to name the one path element that had no registration.
     */
    public UnhandledStateException(String subState, boolean failedOnEntry){
        super(String.format("%s: unhandled substate", subState));
    }
    public UnhandledStateException(String subState, boolean failedOnEntry, Throwable throwable){
        super(String.format("%s: unhandled substate", subState), throwable);
    }
}
