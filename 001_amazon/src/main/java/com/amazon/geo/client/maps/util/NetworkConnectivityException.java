package com.amazon.geo.client.maps.util;

/**
 * Thrown when a download fails for want of a working network connection.
 */
public class NetworkConnectivityException extends Exception {

    /**
     * Kept at 1 while the class adds no fields to Exception.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Exception(Throwable) also makes the cause's toString the message.
     */
    public NetworkConnectivityException(Throwable cause) {
        super(cause);
    }
}
