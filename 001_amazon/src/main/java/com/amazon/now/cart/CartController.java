package com.amazon.now.cart;

import android.app.Activity;

import com.amazon.now.shared.model.CartQuantity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart, shared by the app's screens: its items, the number of units it holds and the
 * subscribers told when that number changes. Adding an offer already in the cart adds to its
 * quantity; an item updated to a quantity of 0 leaves the active items.
 */
public class CartController {

    private static final String KEY_ITEM_ID = "itemId";
    private static final String KEY_ASIN = "asin";
    private static final String KEY_OFFER_ID = "offerId";
    private static final String KEY_MERCHANT_ID = "merchantId";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_AMOUNT_IN_UOM = "amountInUom";

    /**
     * Copy-on-write, so subscribers may unsubscribe while being notified.
     */
    private final Set<CartSubscriber> mSubscribers = new CopyOnWriteArraySet<>();

    /**
     * The items by item id, in the order they were first added.
     */
    private final Map<String, JSONObject> mItems = new LinkedHashMap<>();

    /**
     * Counts units, not distinct items: two of one offer count as 2.
     */
    private int mCartCount;

    /**
     * Told once a cart change is done or has failed.
     */
    public interface CartCallback {
        void onSuccess(CartResponse cartResponse);

        void onFailure(CartResponse cartResponse, String errorMessage);
    }

    public void addSubscriber(CartSubscriber subscriber) {
        mSubscribers.add(subscriber);
    }

    public void removeSubscriber(CartSubscriber subscriber) {
        mSubscribers.remove(subscriber);
    }

    public int getCartCount() {
        return mCartCount;
    }

    /**
     * Takes the number of units in the cart as changed elsewhere and tells the subscribers.
     */
    public void cartDidUpdate(int cartCount) {
        mCartCount = cartCount;
        for (CartSubscriber subscriber : mSubscribers) {
            subscriber.cartCountUpdated(cartCount);
        }
    }

    /**
     * Adds the quantity of the offer to the cart. The activity shows the request's progress; the
     * cart answers at once, so it has none to show.
     */
    public synchronized void addToCart(Activity activity, String asin, String offerId, String merchantId,
            String qid, String sr, String ref, CartQuantity cartQuantity, CartCallback callback) {
        // The same asin and offer always give the same id, such as "A:B" for asin "A" and offer
        // "B", so repeated adds merge into one item.
        String itemId = asin + ":" + offerId;
        JSONObject item = mItems.get(itemId);
        try {
            if (item == null) {
                item = new JSONObject().put(KEY_ITEM_ID, itemId).put(KEY_ASIN, asin).put(KEY_OFFER_ID, offerId)
                        .put(KEY_MERCHANT_ID, merchantId).put(KEY_QUANTITY, 0);
                mItems.put(itemId, item);
            }
            // Adds to the quantity held: 2 in the cart plus 3 added gives 5.
            setQuantity(item, item.getInt(KEY_QUANTITY) + cartQuantity.getQuantity(), cartQuantity.getAmountInUom(),
                    callback);
        } catch (JSONException e) {
            callback.onFailure(null, e.toString());
        }
    }

    /**
     * Sets the quantity of an item of the cart.
     */
    public synchronized void updateQuantity(Activity activity, String itemId, String offerId,
            CartQuantity cartQuantity, CartCallback callback) {
        JSONObject item = mItems.get(itemId);
        // The id and the offer must both match; an item whose offer differs is refused and left
        // unchanged.
        if (item == null || !offerId.equals(item.optString(KEY_OFFER_ID))) {
            callback.onFailure(null, "No item " + itemId + " of offer " + offerId + " in the cart");
            return;
        }
        try {
            setQuantity(item, cartQuantity.getQuantity(), cartQuantity.getAmountInUom(), callback);
        } catch (JSONException e) {
            callback.onFailure(null, e.toString());
        }
    }

    /**
     * The items with a quantity above 0.
     */
    public synchronized JSONArray getActiveItemList() {
        JSONArray items = new JSONArray();
        for (JSONObject item : mItems.values()) {
            // Items set to 0 stay in the map, so an offer added again keeps the position it was
            // first added at.
            if (item.optInt(KEY_QUANTITY) > 0) {
                items.put(item);
            }
        }
        return items;
    }

    private void setQuantity(JSONObject item, int quantity, String amountInUom, CartCallback callback)
            throws JSONException {
        // The count moves by the difference: setting 5 units to 2 lowers it by 3.
        int change = quantity - item.getInt(KEY_QUANTITY);
        item.put(KEY_QUANTITY, quantity).put(KEY_AMOUNT_IN_UOM, amountInUom);
        // Subscribers hear of the change before the callback does, both on the caller's thread
        // while the lock is held.
        cartDidUpdate(mCartCount + change);
        callback.onSuccess(new CartResponse(new CartQuantity(quantity, amountInUom)));
    }
}
