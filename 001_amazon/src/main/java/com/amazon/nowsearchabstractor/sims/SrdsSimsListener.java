/*
 * Converts a search result from the similarities call into products and forwards it to an
 * AbstractSimsListener. Both success and error are passed straight through.
 */
package com.amazon.nowsearchabstractor.sims;

import android.support.annotation.NonNull;

import com.amazon.nowsearchabstractor.models.search.Product;
import com.amazon.nowsearchabstractor.search.srds.SrdsModelConverter;
import com.amazon.searchapp.retailsearch.client.web.AbstractServiceCallListener;
import com.amazon.searchapp.retailsearch.model.SearchResult;
import com.google.common.collect.Lists;

import java.util.List;

public class SrdsSimsListener extends AbstractServiceCallListener<SearchResult> {

    private final AbstractSimsListener mSimsListener;

    public SrdsSimsListener(@NonNull AbstractSimsListener listener) {
        mSimsListener = listener;
    }

    @Override
    public void result(SearchResult result) {
        List<Product> simProducts = null;
        // A null result or one without similarities sends null rather than an empty list.
        if (result != null && result.getSimilarities() != null) {
            // Guava's Lists.transform returns a lazy view, so each product is converted whenever
            // the list is read, not once here.
            simProducts = Lists.transform(result.getSimilarities().getItems(),
                                          SrdsModelConverter.productConversionFunction);
        }
        mSimsListener.onSimsReceived(simProducts);
    }

    @Override
    public void error(Exception e) {
        mSimsListener.onError(e);
    }
}
