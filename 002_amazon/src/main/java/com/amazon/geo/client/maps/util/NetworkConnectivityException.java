package com.amazon.geo.client.maps.util;

/**
 * A network request failed for want of a working connection.
 */
public class NetworkConnectivityException extends Exception {

    private static final long serialVersionUID = 1L;

    public NetworkConnectivityException(final Throwable cause) {
        super(cause);
    }
}
