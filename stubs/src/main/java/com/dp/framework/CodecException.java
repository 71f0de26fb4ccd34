// Stand-in for the device platform's codec exception (outside code, not served by any registry).
package com.dp.framework;

/**
 * Thrown when a value cannot be encoded or decoded.
 */
public class CodecException extends Exception {
    private static final long serialVersionUID = 1L;

    public CodecException(String message) {
        super(message);
    }
}
