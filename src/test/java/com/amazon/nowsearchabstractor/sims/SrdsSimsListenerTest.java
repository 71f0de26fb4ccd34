/*
 * Tests of SrdsSimsListener, which turns a search SearchResult carrying similarities into a list
 * of Products for an AbstractSimsListener. Sims is a CompletableFuture that those listener
 * callbacks complete. One test calls result directly to check the conversion and the case with no
 * similarities; the other goes through the loader's sims client to check that a service error
 * reaches onError.
 */
package com.amazon.nowsearchabstractor.sims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.nowsearchabstractor.models.search.Product;
import com.amazon.searchapp.retailsearch.entity.SimilarResultsEntity;
import com.amazon.searchapp.retailsearch.model.Item;
import com.amazon.searchapp.retailsearch.model.SearchResult;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SrdsSimsListenerTest {

    @Test
    public void convertsTheSimilaritiesToProducts() {
        SimilarResultsEntity similarities = new SimilarResultsEntity();
        // The checks below show that the first, second and last Item arguments become the
        // product's asin, title and price; the two in between are not checked.
        similarities.setItems(Arrays.asList(new Item("P1", "Rye Bread", "Bakery", "7", "2.50"),
                                            new Item("P2", "Oat Milk", "Dairy", "8", "3.10")));
        Sims sims = new Sims();
        new SrdsSimsListener(sims).result(new SearchResult(similarities, null));

        // getNow does not wait, which works because result calls the listener before returning; a
        // missing call would also read as null.
        List<Product> products = sims.getNow(null);
        assertEquals(2, products.size());
        // Checking the second product also shows that item order is kept.
        assertEquals("P2", products.get(1).getAsin());
        assertEquals("Oat Milk", products.get(1).getTitle());
        assertEquals("3.10", products.get(1).getPrice());

        Sims none = new Sims();
        // With no similarities the listener is still called, with null rather than an empty list;
        // isDone tells this apart from no call at all.
        new SrdsSimsListener(none).result(new SearchResult(null, null));
        assertTrue(none.isDone());
        assertNull(none.getNow(null));
    }

    @Test
    public void reportsTheServiceErrorToTheSimsListener() throws Exception {
        Sims sims = new Sims();
        // P999 is the asin that the service answers with an error, as in the loader test.
        new SimilarProductsLoader().clientController.getSimsClient().fetchSimilarities(sims, "P999", 3, null);
        try {
            sims.get(5, TimeUnit.SECONDS);
            throw new AssertionError("no error");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    private static class Sims extends CompletableFuture<List<Product>> implements AbstractSimsListener {

        @Override
        public void onSimsReceived(List<Product> simsProducts) {
            complete(simsProducts);
        }

        @Override
        public void onError(Exception e) {
            completeExceptionally(e);
        }
    }
}
