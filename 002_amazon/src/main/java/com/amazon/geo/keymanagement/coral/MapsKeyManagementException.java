package com.amazon.geo.keymanagement.coral;

/**
 * Unchecked base for service errors. It carries a retry back-off in errorTTLSeconds, which
 * subclasses inherit.
 */
public class MapsKeyManagementException extends RuntimeException {

    private static final long serialVersionUID = -1L;

    /**
    Basic constructor for a MapsKeyManagementException.
     */
    public MapsKeyManagementException() {
        super();
    }

    /**
    Basic constructor for a MapsKeyManagementException.
    @param e Optional root exception
     */
    public MapsKeyManagementException(final Throwable e) {
        // initCause can run only once. Since super() sets no cause, this first call succeeds, and
        // a null cause is recorded as null.
        super();
        initCause(e);
    }

    /**
    Constructor for a MapsKeyManagementException with message.
    @param msg Message for this exception
     */
    public MapsKeyManagementException(String msg) {
        super(msg);
    }

    /**
    Constructor for a MapsKeyManagementException with message.
    @param msg Message for this exception
    @param e Optional root exception
     */
    public MapsKeyManagementException(String msg, final Throwable e) {
        super(msg);
        initCause(e);
    }

    /**
     * The default is 0 until set. The constructors never set it, so callers must set it after
     * construction.
     */
    private long errorTTLSeconds;
    /**
    Gets the errorTTLSeconds property.

     Description: time in seconds to not retry the fetch
     */
    public long getErrorTTLSeconds() {
        return errorTTLSeconds;
    }
    /**
    Sets the errorTTLSeconds property.

    @param errorTTLSeconds
            time in seconds to not retry the fetch
    */
    public void setErrorTTLSeconds(long errorTTLSeconds) {
        this.errorTTLSeconds = errorTTLSeconds;
    }

    /**
     * {@inheritDoc}
     */
    public String getMessage() {
        return super.getMessage();
    }
}
