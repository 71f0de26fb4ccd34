// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.client;

import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;
import com.amazon.searchapp.retailsearch.entity.SimilarResultsEntity;
import com.amazon.searchapp.retailsearch.model.Item;
import com.amazon.searchapp.retailsearch.model.SearchResult;
import com.amazon.searchapp.retailsearch.model.SimilarResults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A client of the search service. Here the service is the product catalog that the overridden
 * service URL names (a file: or http: URL of a tab-separated file: a header line, then a line a
 * product with its ASIN, title, department, merchant id and price), read on each call:
 * <ul>
 * <li>similar products are the catalog's products that share words (three or more letters or
 * digits) with the given title, or with the given product's title, the most shared words first
 * and, among equals, those of the product's department; the given product itself is left out.
 * Similarities take only the products of the given merchant, when one is given.</li>
 * <li>refinements are the departments of the products whose titles hold every word of the query,
 * each with its number of products.</li>
 * </ul>
 * A catalog that cannot be read fails the call with an IOException; a request for a product that
 * the catalog lacks is answered with an error. The realm, locale, user agent, client id, app
 * version, cookies, debug options and SSL choice address the real service and have no use here.
 */
public class RetailSearchClient {

    private final String mServiceUrl;

    RetailSearchClient(String serviceUrl) {
        mServiceUrl = serviceUrl;
    }

    public RetailSearchServiceCall<SearchResult> refinements(ServiceCallListener<SearchResult> listener,
                                                             final String urlQuery) {
        return new RetailSearchServiceCall<>(listener, new RetailSearchServiceCall.Request<SearchResult>() {
            @Override
            public SearchResult send() throws IOException {
                Set<String> query = words(URLDecoder.decode(urlQuery, "UTF-8"));
                Map<String, Integer> refinements = new TreeMap<>();
                for (Item item : readCatalog()) {
                    if (words(item.getTitle()).containsAll(query)) {
                        Integer count = refinements.get(item.getDepartment());
                        refinements.put(item.getDepartment(), count == null ? 1 : count + 1);
                    }
                }
                return new SearchResult(null, refinements);
            }
        });
    }

    public RetailSearchServiceCall<SearchResult> similarities(ServiceCallListener<SearchResult> listener,
                                                              final String asin, final int maxResults,
                                                              final String merchantId) {
        return new RetailSearchServiceCall<>(listener, new RetailSearchServiceCall.Request<SearchResult>() {
            @Override
            public SearchResult send() throws IOException {
                List<Item> catalog = readCatalog();
                Item product = find(catalog, asin);
                List<Item> offers = new ArrayList<>();
                for (Item item : catalog) {
                    if (merchantId == null || merchantId.isEmpty() || merchantId.equals(item.getMerchantId())) {
                        offers.add(item);
                    }
                }
                return new SearchResult(similar(offers, product.getTitle(), product.getDepartment(), asin, maxResults),
                                        null);
            }
        });
    }

    public RetailSearchServiceCall<SimilarResults> similarProducts(ServiceCallListener<SimilarResults> listener,
                                                                   final String title, final int maxResults,
                                                                   final String asin, String ref) {
        return new RetailSearchServiceCall<>(listener, new RetailSearchServiceCall.Request<SimilarResults>() {
            @Override
            public SimilarResults send() throws IOException {
                List<Item> catalog = readCatalog();
                if (title != null && !title.isEmpty()) {
                    return similar(catalog, title, null, asin, maxResults);
                }
                Item product = find(catalog, asin);
                return similar(catalog, product.getTitle(), product.getDepartment(), asin, maxResults);
            }
        });
    }

    private List<Item> readCatalog() throws IOException {
        List<Item> catalog = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new URL(mServiceUrl).openStream(), "UTF-8"))) {
            reader.readLine();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split("\t");
                if (fields.length == 5) {
                    catalog.add(new Item(fields[0], fields[1], fields[2], fields[3], fields[4]));
                }
            }
        }
        return catalog;
    }

    private static Item find(List<Item> catalog, String asin) {
        for (Item item : catalog) {
            if (item.getAsin().equals(asin)) {
                return item;
            }
        }
        throw new IllegalArgumentException("No product with ASIN " + asin);
    }

    private static SimilarResultsEntity similar(List<Item> catalog, String title, String department, String asin,
                                                int maxResults) {
        Set<String> words = words(title);
        final Map<Item, Integer> scores = new HashMap<>();
        List<Item> found = new ArrayList<>();
        for (Item item : catalog) {
            Set<String> shared = words(item.getTitle());
            shared.retainAll(words);
            if (!shared.isEmpty() && !item.getAsin().equals(asin)) {
                scores.put(item, 2 * shared.size() + (item.getDepartment().equals(department) ? 1 : 0));
                found.add(item);
            }
        }
        Collections.sort(found, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                return scores.get(b) - scores.get(a);
            }
        });
        SimilarResultsEntity results = new SimilarResultsEntity();
        results.setItems(found.subList(0, Math.min(maxResults, found.size())));
        return results;
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (word.length() > 2) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * Builds a client for a realm and locale.
     */
    public static class Builder {

        private String mServiceUrl;

        public Builder(SearchRealm realm, Locale locale) {
        }

        public Builder setUserAgent(String userAgent) {
            return this;
        }

        public Builder setClientId(String clientId) {
            return this;
        }

        public Builder setInterceptorParameters(String appVersion, String overriddenServiceUrl,
                                                String overriddenCookies, String debugOptions,
                                                boolean insecureSsl) {
            mServiceUrl = overriddenServiceUrl;
            return this;
        }

        public RetailSearchClient build() {
            return new RetailSearchClient(mServiceUrl);
        }
    }
}
