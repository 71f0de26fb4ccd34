package com.facebook.react.devsupport.interfaces;

/**
 * Stand-in for React Native's developer support (JavaScript reload, debugging, the developer
 * menu).
 */
public interface DevSupportManager {

    void setDevSupportEnabled(boolean isDevSupportEnabled);
}
