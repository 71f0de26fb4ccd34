package com.amazon.geo.utils;

/**
 * Null-safe forms of the Object methods, for log messages.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * @return "null" for null, else the object's toString()
     */
    public static String safeToString(Object object) {
        // A toString() that itself returns null still gives null here.
        return String.valueOf(object);
    }

    /**
     * @return 0 for null, else the object's hashCode()
     */
    public static int safeHashCode(Object object) {
        return object == null ? 0 : object.hashCode();
    }
}
