/*
 * Receives the outcome of a similarities request, either a product list or an error.
 */
package com.amazon.nowsearchabstractor.sims;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazon.nowsearchabstractor.models.search.Product;

import java.util.List;

public interface AbstractSimsListener {

    /**
     * The list may be null when the response carried no similarities.
     */
    void onSimsReceived(@Nullable List<Product> simsProducts);

    void onError(@NonNull Exception e);

}
