package com.amazon.geo.keymanagement.coral;

/**
 * A request argument was missing or invalid, and still catchable as the base exception.
 */
public class InvalidArgumentException extends MapsKeyManagementException {

    /**
     * A fixed serial version keeps serialized instances readable while this value stays unchanged.
     */
    private static final long serialVersionUID = -1L;

    /**
    Constructor for an InvalidArgumentException with message.
    @param msg Message for this exception
     */
    public InvalidArgumentException(String msg) {
        super(msg);
    }
}
