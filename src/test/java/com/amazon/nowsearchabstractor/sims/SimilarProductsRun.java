/*
 * A manual runner with no assertions: it reads system properties, makes up to three requests
 * through the loader and its search client, and prints what comes back. Each request gets its own
 * Printer, a CompletableFuture that every callback completes with null after printing, so run()
 * waits up to ten seconds on one before starting the next. The properties that are set decide
 * which requests run; with none set, it only builds the loader.
 */
package com.amazon.nowsearchabstractor.sims;

import com.amazon.nowsearchabstractor.client.RefinementsApi;
import com.amazon.nowsearchabstractor.client.SimsApi;
import com.amazon.nowsearchabstractor.models.search.Product;
import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;
import com.amazon.searchapp.retailsearch.model.Item;
import com.amazon.searchapp.retailsearch.model.SearchResult;
import com.amazon.searchapp.retailsearch.model.SimilarResults;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Similar products, similarities and refinements from the app's search clients, for the system
 * properties "title" and "asin" (similar products through the loader; similarities of the ASIN,
 * for the merchant "merchant" if given), "max" (default 5) and "query" (refinements).
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarProductsRun {

    @Test
    public void run() throws Exception {
        String title = System.getProperty("title");
        String asin = System.getProperty("asin");
        String query = System.getProperty("query");
        // A non-integer max throws NumberFormatException before any request is made.
        int max = Integer.parseInt(System.getProperty("max", "5"));
        SimilarProductsLoader loader = new SimilarProductsLoader();
        // Similarities and refinements go through the client the loader itself holds rather than a
        // new one.
        SimsApi sims = loader.clientController.getSimsClient();
        if (title != null || asin != null) {
            Printer similarProducts = new Printer("Similar products:");
            loader.getSimilarProducts(similarProducts, title, max, asin, null);
            // Errors complete the Printer normally, so only a ten-second timeout can fail this
            // wait.
            similarProducts.get(10, TimeUnit.SECONDS);
        }
        if (asin != null) {
            Printer similarities = new Printer("Similarities:");
            // An unset merchant property is passed on as null.
            sims.fetchSimilarities(similarities, asin, max, System.getProperty("merchant"));
            similarities.get(10, TimeUnit.SECONDS);
        }
        if (query != null) {
            // the app's sims client is its search service client, which serves refinements too
            Printer refinements = new Printer("Refinements:");
            ((RefinementsApi) sims).fetchRefinements(refinements, query);
            refinements.get(10, TimeUnit.SECONDS);
        }
    }

    /**
     * One class serves all three requests; the two result overloads are chosen by their parameter
     * type, SimilarResults or SearchResult.
     */
    private static class Printer extends CompletableFuture<Void> implements SimilarProductsLoader.SimilaritiesListener,
            AbstractSimsListener, ServiceCallListener<SearchResult> {

        /**
         * The heading is printed when the Printer is built, before its request starts, so each
         * result prints under its heading.
         */
        Printer(String heading) {
            System.out.println(heading);
        }

        @Override
        public void result(SimilarResults results) {
            for (Item item : results.getItems()) {
                System.out.println("  " + item.getAsin() + "\t" + item.getTitle() + "\t" + item.getPrice());
            }
            complete(null);
        }

        @Override
        public void onSimsReceived(List<Product> simsProducts) {
            for (Product product : simsProducts) {
                System.out.println("  " + product.getAsin() + "\t" + product.getTitle() + "\t" + product.getPrice());
            }
            complete(null);
        }

        @Override
        public void result(SearchResult result) {
            // Refinements are printed as their toString gives them.
            System.out.println("  " + result.getRefinements());
            complete(null);
        }

        @Override
        public void onError(Exception e) {
            // Errors from the sims listener take the same path as the loader's errors.
            error(e);
        }

        @Override
        public void error(Exception e) {
            System.out.println("  error: " + e.getMessage());
            // Completing normally on error lets the run print the message and go on to the
            // remaining requests.
            complete(null);
        }
    }
}
