package com.amazon.geo.keymanagement.coral;

/**
 * Request refused for authorization reasons, and still catchable as the base exception.
 */
public class MapsKeyManagementForbiddenException extends MapsKeyManagementException {

    private static final long serialVersionUID = -1L;

    /**
    Basic constructor for a MapsKeyManagementForbiddenException.
     */
    public MapsKeyManagementForbiddenException() {
        super();
    }

    /**
    Basic constructor for a MapsKeyManagementForbiddenException.
    @param e Optional root exception
     */
    public MapsKeyManagementForbiddenException(final Throwable e) {
        // super() sets no cause, so this single initCause call is allowed. A second call would
        // throw IllegalStateException.
        super();
        initCause(e);
    }

    /**
    Constructor for a MapsKeyManagementForbiddenException with message.
    @param msg Message for this exception
     */
    public MapsKeyManagementForbiddenException(String msg) {
        super(msg);
    }

    /**
    Constructor for a MapsKeyManagementForbiddenException with message.
    @param msg Message for this exception
    @param e Optional root exception
     */
    public MapsKeyManagementForbiddenException(String msg, final Throwable e) {
        super(msg);
        initCause(e);
    }

}
