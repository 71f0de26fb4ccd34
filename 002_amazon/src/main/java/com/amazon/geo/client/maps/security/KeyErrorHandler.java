package com.amazon.geo.client.maps.security;

/**
 * Callbacks for key validity management.
 */
public interface KeyErrorHandler {

    /**
     * Informs the key management layer that there was an issue
     * with the key.
     */
    public void notifyKeyError();

}
