// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.model;

import java.util.Map;

/**
 * The answer of a search request: the similarities of a product, or the refinements of a query
 * (each department with its number of matching products).
 */
public class SearchResult {

    private final SimilarResults mSimilarities;
    private final Map<String, Integer> mRefinements;

    public SearchResult(SimilarResults similarities, Map<String, Integer> refinements) {
        mSimilarities = similarities;
        mRefinements = refinements;
    }

    public SimilarResults getSimilarities() {
        return mSimilarities;
    }

    public Map<String, Integer> getRefinements() {
        return mRefinements;
    }
}
