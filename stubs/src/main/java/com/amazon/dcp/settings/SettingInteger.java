package com.amazon.dcp.settings;

/**
 * Stand-in for a device setting holding a whole number: the system property named by its key, or
 * the default when that is not set.
 */
public class SettingInteger {
    private final String mKey;
    private final int mDefault;

    public SettingInteger(final String key, final int defaultValue) {
        mKey = key;
        mDefault = defaultValue;
    }

    /**
     * @throws NumberFormatException when the property is not a number
     */
    public int getValue() {
        final String value = SettingsCache.read(mKey);
        return value != null ? Integer.parseInt(value.trim()) : mDefault;
    }
}
