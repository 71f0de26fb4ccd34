package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's handler of a back press that JavaScript does not take.
 */
public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
