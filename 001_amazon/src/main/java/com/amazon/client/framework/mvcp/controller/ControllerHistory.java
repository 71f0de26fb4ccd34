package com.amazon.client.framework.mvcp.controller;

import android.os.Parcelable;

import java.net.URI;

/**
 * ControllerHistory wraps a history of {@link URI}s.
 */
interface ControllerHistory extends Parcelable
{
    /**
     * Push a new {@link URI} onto the history.
     * 
     * @param uri The {@link URI} to add.
     */
    void push(URI uri);
    
    /**
     * Remove an item from the history and return it.
     * 
     * @return The removed {@link URI}.
     */
    URI pop();
    
    /**
     * Peek at the first item in the history.
     * 
     * @return The first {@link URI}.
     */
    URI peekFirst();
    
    /**
     * Get the first item in the history.
     * 
     * @return The first {@link URI}.
     */
    URI getFirst();
}
