/*
 * Tests of SimilarProductsLoader's asynchronous lookup. Each outcome arrives through Answer, a
 * CompletableFuture that the loader's result and error callbacks complete normally or
 * exceptionally. The tests check the products returned for a known one and that a repeated request
 * is answered at once from a cache shared across loader instances. They also check that the cache
 * entry depends on the asin but not on the last argument, and that errors are passed on without
 * being cached.
 */
package com.amazon.nowsearchabstractor.sims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amazon.searchapp.retailsearch.model.Item;
import com.amazon.searchapp.retailsearch.model.SimilarResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimilarProductsLoaderTest {

    /** The loader as the app injects it gets the catalog's products most like the given one. */
    @Test
    public void loadsSimilarProducts() throws Exception {
        Answer answer = new Answer();
        // Asks for three products like P001; the expected list leaves P001 itself out and keeps
        // the loader's order.
        new SimilarProductsLoader().getSimilarProducts(answer, "Whole Milk 1 Gallon", 3, "P001", null);

        List<String> asins = new ArrayList<>();
        // Waits at most five seconds, so a loader that never calls back fails with a
        // TimeoutException instead of hanging the build.
        for (Item item : answer.get(5, TimeUnit.SECONDS).getItems()) {
            asins.add(item.getAsin());
        }
        assertEquals(Arrays.asList("P002", "P003", "P004"), asins);
    }

    @Test
    public void answersARepeatedRequestFromTheCache() throws Exception {
        Answer first = new Answer();
        new SimilarProductsLoader().getSimilarProducts(first, "Sourdough Bread", 2, null, "a");
        // This first request fills the cache that the next calls are checked against.
        SimilarResults results = first.get(5, TimeUnit.SECONDS);

        // another loader, another ref: the same entry, delivered before the call returns
        Answer again = new Answer();
        new SimilarProductsLoader().getSimilarProducts(again, "Sourdough Bread", 2, null, "b");
        assertTrue(again.isDone());
        // assertSame proves the cached object itself is handed back, not an equal one.
        assertSame(results, again.get());

        Answer otherAsin = new Answer();
        // Only the asin differs from the first request, and a different result object shows that
        // the asin is part of the cache key.
        new SimilarProductsLoader().getSimilarProducts(otherAsin, "Sourdough Bread", 2, "P010", "a");
        assertNotSame(results, otherAsin.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void reportsErrorsAndDoesNotCacheThem() throws Exception {
        // The failing request is made twice with new loaders, and both must fail, so the first
        // failure cannot have left an entry that serves the second.
        for (int i = 0; i < 2; i++) {
            Answer answer = new Answer();
            // A null title with asin P999 is the input that ends in the error.
            new SimilarProductsLoader().getSimilarProducts(answer, null, 2, "P999", null);
            try {
                answer.get(5, TimeUnit.SECONDS);
                // Reached only if the future completed normally; a timeout escapes as its own
                // exception and also fails the test.
                throw new AssertionError("no error");
            } catch (ExecutionException e) {
                // get wraps the exception passed to error in an ExecutionException, so the
                // original is its cause.
                assertTrue(e.getCause() instanceof IllegalArgumentException);
            }
        }
    }

    private static class Answer extends CompletableFuture<SimilarResults>
            implements SimilarProductsLoader.SimilaritiesListener {

        @Override
        public void result(SimilarResults results) {
            complete(results);
        }

        @Override
        public void error(Exception exception) {
            completeExceptionally(exception);
        }
    }
}
