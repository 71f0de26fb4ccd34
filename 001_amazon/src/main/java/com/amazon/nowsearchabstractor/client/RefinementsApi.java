package com.amazon.nowsearchabstractor.client;

import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;

/**
 * Fetches the refinements of a search query; results arrive through the listener.
 */
public interface RefinementsApi {

    void fetchRefinements(ServiceCallListener listener, String urlQuery);
}
