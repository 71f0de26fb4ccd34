/*
 * Returns similar products for a title, result count and item, and keeps earlier responses in a
 * process-wide LRU cache. A lookup computes an integer key, checks the cache under a lock and
 * either answers at once or fetches through the controller's sims client. The fetch's listener
 * stores the response under the same key before passing it on, so a repeat request with the same
 * three values is answered from memory.
 */
package com.amazon.nowsearchabstractor.sims;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.amazon.nowlogger.search.AppLog;
import com.amazon.nowlogger.search.MessageLogger;
import com.amazon.nowsearchabstractor.client.ClientController;
import com.amazon.nowsearchabstractor.client.dagger.AbstractorDaggerGraphController;
import com.amazon.searchapp.retailsearch.client.web.AbstractServiceCallListener;
import com.amazon.searchapp.retailsearch.entity.SimilarResultsEntity;
import com.amazon.searchapp.retailsearch.model.SimilarResults;

import javax.inject.Inject;

public class SimilarProductsLoader {
    private static final MessageLogger log = AppLog.getLog(SimilarProductsLoader.class);

    private static final int PRIME = 29;
    /**
     * Shared by all instances and limited to 1024 entries, since LruCache counts each entry as one
     * by default.
     */
    private static final LruCache<Integer, SimilarResults> simCache = new LruCache<>(1024);

    /**
     * Stored in place of a null response, because LruCache does not accept null values.
     */
    public static final SimilarResults EMPTY_SIM = new SimilarResultsEntity();

    @Inject
    ClientController clientController;

    public SimilarProductsLoader() {
        AbstractorDaggerGraphController.inject(this);
    }

    public interface SimilaritiesListener {

        void result(@Nullable SimilarResults results);

        void error(@NonNull Exception exception);
    }

    /**
     * refOverride is not part of the cache key, so a cached result is returned whatever
     * refOverride is passed.
     */
    public void getSimilarProducts(@NonNull SimilaritiesListener listener, @Nullable String title, int maxResults,
                                   @Nullable String currentAsin, String refOverride) {
        int cacheKey = getCacheKey(title, maxResults, currentAsin);
        SimilarResults result;
        synchronized (simCache) {
            result = simCache.get(cacheKey);
        }
        // On a hit the listener runs on the caller's thread; on a miss it runs later, through the
        // request listener.
        if (result != null) {
            listener.result(result);
        } else {
            clientController.getSimsClient().fetchSimilarProducts(new RequestListener(listener, cacheKey),
                                                                  title,
                                                                  maxResults,
                                                                  currentAsin,
                                                                  refOverride);
        }
    }

    /**
     * Combines the three values in the style of a hash code, with null and empty strings both
     * counting as 0. For example, with an empty title, 10 results and an empty item, the key is
     * ((0 + 29) * 29 + 10) * 29 + 0 = 24679.
     */
    private static int getCacheKey(String title, int maxResults, String currentAsin) {
        return (
                (
                        (TextUtils.isEmpty(title) ? 0 : title.hashCode()) + PRIME
                ) * PRIME + maxResults
        ) * PRIME + (TextUtils.isEmpty(currentAsin) ? 0 : currentAsin.hashCode());
    }

    /**
     * Ties one fetch to its caller and to the cache key computed before the request was sent.
     */
    private static class RequestListener extends AbstractServiceCallListener<SimilarResults> {

        private final SimilaritiesListener listener;
        private final int cacheKey;

        public RequestListener(SimilaritiesListener listener, int cacheKey) {
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        @Override
        public void result(@Nullable SimilarResults result) {
            synchronized (simCache) {
                // A null response is cached as EMPTY_SIM, so this caller gets null but later cache
                // hits get the empty entity.
                simCache.put(cacheKey, result == null ? EMPTY_SIM : result);
            }
            listener.result(result);
        }

        @Override
        public void error(Exception e) {
            log.error("Failed to load similarities data", e);
            listener.error(e);
        }
    }
}
