package com.facebook.react.bridge;

/**
 * Stand-in for React Native's value types of bridge maps and arrays.
 */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
