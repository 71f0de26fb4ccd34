/*
 * Puts React Native's static Arguments factories behind instance methods, so any holder of an
 * instance can get new writable arrays and maps.
 */
package com.amazon.now.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public class ArgumentsWrapper {

    public WritableArray createArray() {
        return Arguments.createArray();
    }

    public WritableMap createMap() {
        return Arguments.createMap();
    }
}
