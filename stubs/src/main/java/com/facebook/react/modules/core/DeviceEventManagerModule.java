package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's device event module; only its JavaScript emitter is used.
 */
public class DeviceEventManagerModule {

    /**
     * The JavaScript module that device events are emitted through.
     */
    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
