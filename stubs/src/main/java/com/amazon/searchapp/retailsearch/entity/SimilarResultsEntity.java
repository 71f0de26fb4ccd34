// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.Item;
import com.amazon.searchapp.retailsearch.model.SimilarResults;

import java.util.Collections;
import java.util.List;

/**
 * Similar results as the service answers them; empty until items are set.
 */
public class SimilarResultsEntity implements SimilarResults {

    private List<Item> mItems = Collections.emptyList();

    @Override
    public List<Item> getItems() {
        return mItems;
    }

    public void setItems(List<Item> items) {
        mItems = items;
    }
}
