package com.amazon.dcp.settings;

/**
 * Stand-in for a device setting holding text: the system property named by its key, or the
 * default when that is not set.
 */
public class SettingString {
    private final String mKey;
    private final String mDefault;

    public SettingString(final String key, final String defaultValue) {
        mKey = key;
        mDefault = defaultValue;
    }

    public SettingString(final SettingsNamespace namespace, final String key, final String defaultValue) {
        this(namespace.name() + "." + key, defaultValue);
    }

    public String getValue() {
        final String value = SettingsCache.read(mKey);
        return value != null ? value : mDefault;
    }
}
