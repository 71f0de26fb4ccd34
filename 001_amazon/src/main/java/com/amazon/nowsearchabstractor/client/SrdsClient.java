/*
 * Serves the similar-products, similarities and refinements lookups through one retail search
 * client built from two injected configuration managers. Each fetch asks that client for a service
 * call and hands it to SearchClientUtil, so work runs in the background and results arrive on
 * listeners. Similarities results are first wrapped so search results reach the caller as product
 * lists. updateConfiguration changes the realm on the shared search configuration.
 */
package com.amazon.nowsearchabstractor.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazon.nowsearchabstractor.client.dagger.AbstractorDaggerGraphController;
import com.amazon.nowsearchabstractor.sims.AbstractSimsListener;
import com.amazon.nowsearchabstractor.sims.SrdsSimsListener;
import com.amazon.searchapp.retailsearch.client.RetailSearchClient;
import com.amazon.searchapp.retailsearch.client.SearchConfiguration;
import com.amazon.searchapp.retailsearch.client.SearchRealm;
import com.amazon.searchapp.retailsearch.client.SrdsConfigurationManager;
import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;

import javax.inject.Inject;

public class SrdsClient implements SimsApi, RefinementsApi {

    /**
     * Injected in the constructor before the client is built, and read again by
     * updateConfiguration.
     */
    @Inject
    SrdsConfigurationManager srdsConfigurationManager;

    @Inject
    SearchConfigurationManager searchConfigurationManager;

    /**
     * Built once per instance from the settings present at construction time.
     */
    private RetailSearchClient retailSearchClient;

    SrdsClient() {
        // Must come first: createRetailSearchClient reads both injected managers, which are null
        // until this call fills them.
        AbstractorDaggerGraphController.inject(this);
        retailSearchClient = createRetailSearchClient();
    }

    private RetailSearchClient createRetailSearchClient() {
        SearchConfiguration config = srdsConfigurationManager.getConfiguration();
        SearchSettings settings = searchConfigurationManager.getSearchSettings();
        // Realm and locale come from the search configuration; user agent, client id and
        // interceptor values come from the app's search settings.
        RetailSearchClient.Builder clientBuilder = new RetailSearchClient.Builder(config.getRealm(), config.getLocale())
                .setUserAgent(settings.getUserAgent())
                .setClientId(settings.getClientId())
                .setInterceptorParameters(settings.getAppVersion(),
                                          settings.getOverriddenServiceUrl(),
                                          settings.getOverriddenCookies(),
                                          settings.getDebugOptions(),
                                          settings.shouldUseInsecureSsl());
        return clientBuilder.build();
    }

    @Override
    public void fetchRefinements(ServiceCallListener listener, String urlQuery) {
        // Returns at once; the listener gets the result or the error from a pool thread.
        SearchClientUtil.executeRequest(retailSearchClient.refinements(listener, urlQuery));
    }

    @Override
    public void fetchSimilarities(@NonNull AbstractSimsListener listener, @Nullable String asin, int maxResults,
                                  @Nullable String merchantId) {
        // Wraps the caller's listener so the raw search result is turned into Product items before
        // delivery.
        SrdsSimsListener srdsSimsListener = new SrdsSimsListener(listener);
        SearchClientUtil.executeRequest(retailSearchClient.similarities(srdsSimsListener, asin, maxResults, merchantId));
    }

    @Override
    public void fetchSimilarProducts(ServiceCallListener listener, String title, int maxResults, String currentAsin, String refOverride) {
        // The listener receives the call's outcome directly, without conversion.
        SearchClientUtil.executeRequest(retailSearchClient.similarProducts(listener, title, maxResults, currentAsin, refOverride));
    }

    /**
     * Looks up the realm that matches the given marketplace id and sets it on the configuration
     * held by the manager, which is the same object the client was built from.
     */
    public void updateConfiguration(@NonNull String marketplaceId) {
        SearchConfiguration searchConfig = srdsConfigurationManager.getConfiguration();
        SearchRealm newRealm = searchConfig.getRealmByObfuscatedMarketplaceId(marketplaceId);
        searchConfig.setRealm(newRealm);
    }

}
