package com.amazon.now.cart;

/**
 * Told when the number of items in the cart changes.
 */
public interface CartSubscriber {

    /**
     * totalCount is a number of units, the same number getCartCount returns.
     */
    void cartCountUpdated(int totalCount);
}
