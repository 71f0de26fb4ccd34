package com.facebook.react.bridge;

/**
 * Stand-in for React Native's factory of bridge maps and arrays. The real ones live in native
 * memory; these are backed by Java collections.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /**
     * The bridge type of a value held by a map or an array.
     */
    static ReadableType typeOf(Object value) {
        // Other values give Array here; React Native throws instead.
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }
}
