// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.client;

import java.util.Locale;

/**
 * The realm and locale that search clients are built for; it starts with the service's default
 * marketplace and the device's locale.
 */
public class SearchConfiguration {

    private SearchRealm mRealm = new SearchRealm(null);

    public SearchRealm getRealm() {
        return mRealm;
    }

    public void setRealm(SearchRealm realm) {
        mRealm = realm;
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public SearchRealm getRealmByObfuscatedMarketplaceId(String obfuscatedMarketplaceId) {
        return new SearchRealm(obfuscatedMarketplaceId);
    }
}
