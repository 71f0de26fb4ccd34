package com.amazon.geo.keymanagement.remote;

import com.amazon.geo.keymanagement.coral.MapsKeyManagementException;

/**
 * Thrown when we fail to get a network connection to the remote service.
 *
 */
public class MapsKeyManagementNetworkException extends MapsKeyManagementException {
    /**
     * Fixed serial version so serialized instances stay compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 343434;

    /**
     *
     * @param message
     *            description of the exception
     * @param cause
     *            of the exception
     */
    public MapsKeyManagementNetworkException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     *
     * @param cause
     *            of the exception
     */
    public MapsKeyManagementNetworkException(final Throwable cause) {
        super(cause);
    }
}
