package com.amazon.dcp.settings;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device settings cache. The device's settings are the system properties of this
 * run, read when a setting is read, so there is nothing to cache and no update to announce.
 */
public final class SettingsCache {
    private static SettingsCache sInstance;

    private final CopyOnWriteArrayList<IListener> mListeners = new CopyOnWriteArrayList<IListener>();

    /**
     * Told when the settings have changed.
     */
    public interface IListener {
        void onCacheUpdated();
    }

    private SettingsCache() {
    }

    public static synchronized void setContext(final Context context) {
        if (sInstance == null) {
            sInstance = new SettingsCache();
        }
    }

    /**
     * @throws IllegalStateException before {@link #setContext(Context)}
     */
    public static synchronized SettingsCache getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SettingsCache.setContext was not called");
        }
        return sInstance;
    }

    public void addListener(final IListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(final IListener listener) {
        mListeners.remove(listener);
    }

    static String read(final String key) {
        return System.getProperty(key);
    }
}
