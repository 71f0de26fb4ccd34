package com.amazon.dcp.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a device setting holding a list of texts: the system property named by its key,
 * split at commas, or the default when that is not set.
 */
public class SettingStringList {
    private final String mKey;
    private final List<String> mDefault;

    public SettingStringList(final String key, final List<String> defaultValue) {
        mKey = key;
        mDefault = defaultValue;
    }

    public List<String> getValue() {
        final String value = SettingsCache.read(mKey);
        if (value == null) {
            return mDefault;
        }
        final List<String> list = new ArrayList<String>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }
}
