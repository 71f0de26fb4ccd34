package com.amazon.now.cart;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The cart, shared by the app's screens, and the subscribers to its changes.
 */
public class CartController {

    private final Set<CartSubscriber> mSubscribers = new CopyOnWriteArraySet<>();

    public void addSubscriber(CartSubscriber subscriber) {
        mSubscribers.add(subscriber);
    }

    public void removeSubscriber(CartSubscriber subscriber) {
        mSubscribers.remove(subscriber);
    }
}
