package com.facebook.react.bridge;

/**
 * Stand-in for React Native's promise: how a native module settles a JavaScript call.
 */
public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(Throwable throwable);
}
