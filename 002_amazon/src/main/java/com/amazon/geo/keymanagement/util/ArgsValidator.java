package com.amazon.geo.keymanagement.util;

/**
 * Static helper methods for verifying arguments and throwing the appropriate exceptions.
 * A utility class that cannot be instantiated.
 */
public class ArgsValidator
{
    private ArgsValidator() {
        // Throwing here also stops reflective instantiation, not only direct calls from outside
        // the class.
        throw new UnsupportedOperationException("do not instantiate");
    }

    /**
     * Throws an IllegalArgumentException if the given expression is not true.
     * @param expression the test expression
     * @param message the error message
     * @throws IllegalArgumentException if the expression is false
     */
    public static void check(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Throws an IllegalArgumentException if the given object is null.
     * @param obj the object
     * @throws IllegalArgumentException if the object is null
     */
    public static void checkNotNull(Object obj) {
        // Uses "argument" as the description, so the message reads "argument cannot be null".
        checkNotNull(obj, "argument");
    }

    /**
     * Throws an IllegalArgumentException if the given object is null.
     * @param obj the object
     * @param description a description of the object
     * @throws IllegalArgumentException if the object is null
     */
    public static void checkNotNull(Object obj, String description) {
        if (obj == null) {
            throw new IllegalArgumentException(description + " cannot be null");
        }
    }

    /**
     * Throws an IllegalArgumentException if the given string is null or empty.
     * @param string the string
     * @throws IllegalArgumentException if the string is null or empty
     */
    public static void checkStringNotNullOrEmpty(String string) {
        // Uses "String" as the description, so an empty value gives "String cannot be empty".
        checkStringNotNullOrEmpty(string, "String");
    }

    /**
     * Throws an IllegalArgumentException if the given string is null or empty.
     * @param string the string
     * @param description a description of the string
     * @throws IllegalArgumentException if the string is null or empty
     */
    public static void checkStringNotNullOrEmpty(String string, String description) {
        // The null check must come first, since isEmpty() on null would throw NullPointerException
        // instead of IllegalArgumentException.
        checkNotNull(string, description);
        // Only zero length fails; a whitespace-only string such as " " passes.
        if (string.isEmpty()) {
            throw new IllegalArgumentException(description + " cannot be empty");
        }
    }
}
