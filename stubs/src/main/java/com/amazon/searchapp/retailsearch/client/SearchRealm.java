// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.client;

/**
 * The marketplace whose service a client calls.
 */
public final class SearchRealm {

    private final String mObfuscatedMarketplaceId;

    /**
     * @param obfuscatedMarketplaceId the marketplace, or null for the service's default one
     */
    SearchRealm(String obfuscatedMarketplaceId) {
        mObfuscatedMarketplaceId = obfuscatedMarketplaceId;
    }
}
