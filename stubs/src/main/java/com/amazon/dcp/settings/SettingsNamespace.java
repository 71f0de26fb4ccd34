package com.amazon.dcp.settings;

/**
 * Stand-in for the device settings' namespaces. A setting in a namespace is read from the system
 * property {@code <namespace>.<key>}.
 */
public enum SettingsNamespace {
    DeviceGlobal
}
