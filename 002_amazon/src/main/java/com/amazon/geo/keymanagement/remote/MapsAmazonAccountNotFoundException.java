package com.amazon.geo.keymanagement.remote;

import com.amazon.geo.keymanagement.coral.MapsKeyManagementException;

/**
 * Thrown when we find no Amazon Account information available on the device.
 *
 */
public class MapsAmazonAccountNotFoundException extends MapsKeyManagementException {
    /**
     * Fixed serial version so serialized instances stay compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 12312;

    /**
     *
     * @param message
     *            for the exception
     * @param cause
     *            of the exception
     */
    public MapsAmazonAccountNotFoundException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     *
     * @param message
     *            of the exception
     */
    public MapsAmazonAccountNotFoundException(final String message) {
        super(message);
    }
}
