package com.amazon.now.shared.model;

/**
 * How much of an item is in the cart: the number of units and, for items sold by weight or
 * volume, the amount in the item's unit of measure.
 */
public class CartQuantity {

    private final int mQuantity;

    private final String mAmountInUom;

    public CartQuantity(int quantity, String amountInUom) {
        mQuantity = quantity;
        mAmountInUom = amountInUom;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public String getAmountInUom() {
        return mAmountInUom;
    }
}
