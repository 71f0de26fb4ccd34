/*
 * Declares the two similar-product lookups a search client offers; both results come back through
 * the listener passed in.
 */
package com.amazon.nowsearchabstractor.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazon.nowsearchabstractor.sims.AbstractSimsListener;
import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;

public interface SimsApi {

    /**
     * Lists products similar to a title, optionally tied to the current item.
     */
    void fetchSimilarProducts(@Nullable ServiceCallListener listener, @Nullable String title, int maxResults,
                              @Nullable String currentAsin, @Nullable String refOverride);

    void fetchSimilarities(@NonNull final AbstractSimsListener listener, @Nullable String asin,
                           final int maxResults, @Nullable String pageType);
}
