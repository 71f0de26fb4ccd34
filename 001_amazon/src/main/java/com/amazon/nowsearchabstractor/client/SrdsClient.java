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

import java.io.IOException;

import javax.inject.Inject;

/**
 * Runs refinement and similarity requests against the retail search service, built from the
 * injected configuration.
 */
public class SrdsClient implements SimsApi, RefinementsApi {

    @Inject
    SrdsConfigurationManager srdsConfigurationManager;

    @Inject
    SearchConfigurationManager searchConfigurationManager;

    private RetailSearchClient retailSearchClient;

    /**
     * Injection must come first: createRetailSearchClient reads both injected configuration
     * managers and would fail on null fields.
     */
    SrdsClient() {
        AbstractorDaggerGraphController.inject(this);
        retailSearchClient = createRetailSearchClient();
    }

    /**
     * Realm and locale are read once here, so later configuration changes do not rebuild this
     * client.
     */
    private RetailSearchClient createRetailSearchClient() {
        SearchConfiguration config = srdsConfigurationManager.getConfiguration();
        SearchSettings settings = searchConfigurationManager.getSearchSettings();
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
        try {
            // execute() runs synchronously on the calling thread; an IOException is dropped and
            // the listener may never be notified.
            retailSearchClient.refinements(listener, urlQuery).execute();
        } catch (IOException e) {
        }
    }

    @Override
    public void fetchSimilarities(@NonNull AbstractSimsListener listener, @Nullable String asin, int maxResults,
                                  @Nullable String merchantId) {
        try {
            // Wraps the caller's listener so raw search results are converted to Product lists
            // before delivery.
            SrdsSimsListener srdsSimsListener = new SrdsSimsListener(listener);
            retailSearchClient.similarities(srdsSimsListener, asin, maxResults, merchantId).execute();
        } catch (IOException e) {
        }
    }

    @Override
    public void fetchSimilarProducts(ServiceCallListener listener, String title, int maxResults, String currentAsin, String refOverride) {
        try {
            retailSearchClient.similarProducts(listener, title, maxResults, currentAsin, refOverride).execute();
        } catch (IOException e) {

        }
    }

    /**
     * Changes the realm on the shared configuration object; this client's already built
     * RetailSearchClient is not rebuilt here.
     */
    public void updateConfiguration(@NonNull String marketplaceId) {
        SearchConfiguration searchConfig = srdsConfigurationManager.getConfiguration();
        SearchRealm newRealm = searchConfig.getRealmByObfuscatedMarketplaceId(marketplaceId);
        searchConfig.setRealm(newRealm);
    }

}
