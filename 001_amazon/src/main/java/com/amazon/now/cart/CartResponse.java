package com.amazon.now.cart;

import com.amazon.now.shared.model.CartQuantity;

/**
 * The outcome of a cart change: how much of the item the cart holds now.
 */
public class CartResponse {

    private final CartQuantity mCartQuantity;

    /**
     * Package-private, so only classes of this package create responses.
     */
    CartResponse(CartQuantity cartQuantity) {
        mCartQuantity = cartQuantity;
    }

    public CartQuantity getCartQuantity() {
        return mCartQuantity;
    }
}
