// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.client;

/**
 * Holds the search configuration that the app's clients share.
 */
public class SrdsConfigurationManager {

    private final SearchConfiguration mConfiguration = new SearchConfiguration();

    public SearchConfiguration getConfiguration() {
        return mConfiguration;
    }
}
