package com.amazon.geo.keymanagement.coral;

/**
 * Internal service failure, and still catchable as the base exception.
 */
public class MapsKeyManagementInternalException extends MapsKeyManagementException {

    private static final long serialVersionUID = -1L;

    /**
    Basic constructor for a MapsKeyManagementInternalException.
     */
    public MapsKeyManagementInternalException() {
        super();
    }

    /**
    Basic constructor for a MapsKeyManagementInternalException.
    @param e Optional root exception
     */
    public MapsKeyManagementInternalException(final Throwable e) {
        // The base no-argument constructor sets no cause, so initCause here succeeds exactly once.
        super();
        initCause(e);
    }

    /**
    Constructor for a MapsKeyManagementInternalException with message.
    @param msg Message for this exception
     */
    public MapsKeyManagementInternalException(String msg) {
        super(msg);
    }

    /**
    Constructor for a MapsKeyManagementInternalException with message.
    @param msg Message for this exception
    @param e Optional root exception
     */
    public MapsKeyManagementInternalException(String msg, final Throwable e) {
        super(msg);
        initCause(e);
    }

}
