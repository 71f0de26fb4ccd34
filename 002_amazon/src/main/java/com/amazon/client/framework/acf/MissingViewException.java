package com.amazon.client.framework.acf;

/**
 * Thrown when a view that a component needs is not in its layout.
 */
public class MissingViewException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * @param resourceId the id of the missing view
     * @param message what went wrong
     */
    public MissingViewException(final int resourceId, final String message) {
        // The id is printed in hex: for example, 2131361810 prints as "(view 0x7f0a0012)".
        super(message + " (view 0x" + Integer.toHexString(resourceId) + ")");
    }
}
