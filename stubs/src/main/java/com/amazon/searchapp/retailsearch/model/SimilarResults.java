// Stand-in for the retail-search client library (outside code, not served by any registry).
package com.amazon.searchapp.retailsearch.model;

import java.util.List;

/**
 * Products similar to a given one, most similar first.
 */
public interface SimilarResults {

    List<Item> getItems();
}
