package com.amazon.geo.keymanagement.coral;

/**
 * Requested resource was not found, and still catchable as the base exception.
 */
public class MapsKeyManagementNoResourceException extends MapsKeyManagementException {

    private static final long serialVersionUID = -1L;

    /**
    Basic constructor for a MapsKeyManagementNoResourceException.
     */
    public MapsKeyManagementNoResourceException() {
        super();
    }

    /**
    Basic constructor for a MapsKeyManagementNoResourceException.
    @param e Optional root exception
     */
    public MapsKeyManagementNoResourceException(final Throwable e) {
        // The cause is attached after construction. The base super() leaves it unset, which allows
        // this one call.
        super();
        initCause(e);
    }

    /**
    Constructor for a MapsKeyManagementNoResourceException with message.
    @param msg Message for this exception
     */
    public MapsKeyManagementNoResourceException(String msg) {
        super(msg);
    }

    /**
    Constructor for a MapsKeyManagementNoResourceException with message.
    @param msg Message for this exception
    @param e Optional root exception
     */
    public MapsKeyManagementNoResourceException(String msg, final Throwable e) {
        super(msg);
        initCause(e);
    }

}
