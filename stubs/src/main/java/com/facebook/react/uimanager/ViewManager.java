package com.facebook.react.uimanager;

/**
 * Stand-in for React Native's view manager: the type a package's native views are exported
 * through. Nothing renders React views here.
 */
public abstract class ViewManager {
}
