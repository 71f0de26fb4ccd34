package com.amazon.geo.keymanagement.coral;

/**
 * String constants instead of an enum, so unknown error types from a newer service can still be
 * carried as plain strings.
 */
public class KeySetErrorType {
    public static final String UNKNOWN_KEYSET = "UNKNOWN_KEYSET";
    public static final String UNAUTHORIZED = "UNAUTHORIZED";
    public static final String INTERNAL_ERROR = "INTERNAL_ERROR";

    /**
     * Declaration order is the order values() returns.
     */
    private static final String[] values = {
        UNKNOWN_KEYSET,
        UNAUTHORIZED,
        INTERNAL_ERROR,
    };

    /**
     * Should not be invoked.
     */
    private KeySetErrorType() {
        // Thrown so that not even reflection can create an instance.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns an array of all possible values of this type in the order
     * they were declared.
     */
    public static String[] values() {
        // The shared array is returned itself, so writing into it changes what every later caller
        // sees.
        return values;
    }

}
