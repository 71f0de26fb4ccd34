package com.amazon.client.framework.mvcp.controller;

/**
 * Indicates an error in state transaction management
 */
public class StateChangeException extends RuntimeException {
    
    private static final long serialVersionUID = -1706836462930744867L;

    /**
     * Only code in this package can create this exception.
     */
    StateChangeException(String detailMessage, Throwable throwable) {
        
        super(detailMessage, throwable);
    }
}
