package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's JavaScript module that app events are emitted through.
 */
public interface RCTNativeAppEventEmitter {

    void emit(String eventName, Object data);
}
