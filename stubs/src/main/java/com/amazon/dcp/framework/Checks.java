// Stand-in for the device platform's argument checks (outside code, not served by any registry).
package com.amazon.dcp.framework;

/**
 * Checks that throw an exception of the given type, built with the given message, when they fail.
 */
public final class Checks {
    private Checks() {
    }

    public static <E extends Throwable> void checkNotNull(Object value, Class<E> type, String message)
            throws E {
        checkTrue(value != null, type, message);
    }

    public static <E extends Throwable> void checkNotEmpty(String value, Class<E> type, String message)
            throws E {
        checkTrue(value != null && !value.isEmpty(), type, message);
    }

    public static <E extends Throwable> void checkFalse(boolean condition, Class<E> type, String message)
            throws E {
        checkTrue(!condition, type, message);
    }

    public static <E extends Throwable> void checkEquals(int expected, int actual, Class<E> type,
            String message) throws E {
        checkTrue(expected == actual, type, message);
    }

    public static <E extends Throwable> void checkNotEquals(int unexpected, int actual, Class<E> type,
            String message) throws E {
        checkTrue(unexpected != actual, type, message);
    }

    public static <E extends Throwable> void checkTrue(boolean condition, Class<E> type, String message)
            throws E {
        if (!condition) {
            E failure;
            try {
                failure = type.getConstructor(String.class).newInstance(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type + " has no public (String) constructor", e);
            }
            throw failure;
        }
    }
}
