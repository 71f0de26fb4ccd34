package com.amazon.nowsearchabstractor.search.srds;

import com.amazon.nowsearchabstractor.models.search.Product;
import com.amazon.searchapp.retailsearch.model.Item;
import com.google.common.base.Function;

/**
 * Converts the search service's models to the app's.
 */
public final class SrdsModelConverter {

    public static final Function<Item, Product> productConversionFunction = new Function<Item, Product>() {
        @Override
        public Product apply(Item item) {
            return new Product(item.getAsin(), item.getTitle(), item.getPrice());
        }
    };

    private SrdsModelConverter() {
    }
}
