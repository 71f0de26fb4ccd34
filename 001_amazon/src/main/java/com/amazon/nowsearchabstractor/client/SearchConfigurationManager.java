package com.amazon.nowsearchabstractor.client;

import android.content.Context;

/**
 * Holds the settings that the search clients are built with.
 */
public class SearchConfigurationManager {

    private final SearchSettings mSearchSettings;

    public SearchConfigurationManager(Context context) {
        mSearchSettings = new SearchSettings(context.getResources());
    }

    public SearchSettings getSearchSettings() {
        return mSearchSettings;
    }
}
