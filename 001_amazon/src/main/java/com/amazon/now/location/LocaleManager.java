package com.amazon.now.location;

import android.content.Context;

import java.util.Locale;

/**
 * The locale the app shows its pages in: the one of the app's configuration.
 */
public class LocaleManager {

    private final Context mContext;

    public LocaleManager(Context context) {
        mContext = context;
    }

    public Locale getLocale() {
        return mContext.getResources().getConfiguration().locale;
    }
}
