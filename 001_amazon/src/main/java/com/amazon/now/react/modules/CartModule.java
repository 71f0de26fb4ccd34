/*
 * Bridges JavaScript cart actions to the native CartController. Add and update requests arrive as
 * ReadableMaps and are unpacked into strings, an int quantity and a spinner flag. They are passed
 * to the controller with a callback that settles the JavaScript promise, and results come back as
 * a small quantity-and-amount map built by getCartQuantityMap. The count and item-list methods
 * answer at once from controller state. The injected fields must be set before any bridge call
 * reaches them.
 */
package com.amazon.now.react.modules;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.amazon.now.cart.CartController;
import com.amazon.now.cart.CartResponse;
import com.amazon.now.react.ArgumentsWrapper;
import com.amazon.now.shared.model.CartQuantity;
import com.amazon.now.util.ReadableConverters;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ReactContext module exposing hybrid cart functionality to js code
 */
public class CartModule extends BaseModule {

    private static final String MODULE_NAME = "Cart";
    /**
     * getConstants exposes this with itself as the value, so JavaScript can read the event name
     * from the module constants instead of hard-coding it.
     */
    public static final String EVENT_CART_UPDATE = "CartUpdate";

    private static final String KEY_ASIN = "asin";
    private static final String KEY_OFFER_ID = "offerId";
    private static final String KEY_MERCHANT_ID = "merchantId";
    private static final String KEY_QID = "qid";
    private static final String KEY_ITEM_ID = "itemId";
    private static final String KEY_SR = "sr";
    private static final String KEY_REF = "ref";
    /**
     * quantity and amountInUom serve both as request keys and as the keys of the map returned to
     * JavaScript.
     */
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_AMOUNT_IN_UOM = "amountInUom";
    private static final String KEY_SHOW_SPINNER = "showSpinner";

    /**
     * Package-private so the injection adapter in this package can assign it directly.
     */
    @Inject
    CartController cartController;

    @Inject
    ReadableConverters readableConverters;

    @Inject
    ArgumentsWrapper argumentsWrapper;

    public CartModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext, MODULE_NAME);
    }

    @Override
    public Map<String, Object> getConstants() {
        return ImmutableMap.of(EVENT_CART_UPDATE, EVENT_CART_UPDATE);
    }

    @ReactMethod
    public void updateCartCountAsync(int newCount, @NonNull final Promise promise) {
        // Reports the new count first, then resolves with the controller's count as read after
        // that update.
        cartController.cartDidUpdate(newCount);
        promise.resolve(cartController.getCartCount());
    }

    @ReactMethod
    public void addItem(@NonNull final ReadableMap itemData, @NonNull final Promise promise) {
        // Every key is read without a hasKey check, so the JavaScript caller is expected to send
        // all nine fields.
        final String asin = itemData.getString(KEY_ASIN);
        final String offerId = itemData.getString(KEY_OFFER_ID);
        final String merchantId = itemData.getString(KEY_MERCHANT_ID);
        final String qid = itemData.getString(KEY_QID);
        final String sr = itemData.getString(KEY_SR);
        final String ref = itemData.getString(KEY_REF);
        final String amountInUom = itemData.getString(KEY_AMOUNT_IN_UOM);
        final int quantity = itemData.getInt(KEY_QUANTITY);
        final boolean showSpinner = itemData.getBoolean(KEY_SHOW_SPINNER);

        // The activity is passed only when a spinner is requested; with showSpinner false the
        // controller receives null.
        Activity currentActivity = null;
        if (showSpinner) {
            currentActivity = getCurrentActivity();
        }
        CartController.CartCallback cartCallback = new CartController.CartCallback() {
            @Override
            public void onSuccess(final CartResponse cartResponse) {
                promise.resolve(getCartQuantityMap(cartResponse.getCartQuantity()));
            }
            @Override
            public void onFailure(final CartResponse cartResponse, final String errMsg) {
                // The first argument is the rejection code seen by JavaScript; the controller's
                // error text becomes the message.
                promise.reject("Unable to add to cart", errMsg);
            }
        };

        cartController.addToCart(currentActivity, asin, offerId, merchantId, qid, sr, ref,
            new CartQuantity(quantity, amountInUom), cartCallback);
    }

    @ReactMethod
    public void updateItem(@NonNull final ReadableMap updateData, @NonNull final Promise promise) {
        // Unlike addItem, the item is identified by its cart itemId and offerId instead of by asin
        // and merchant details.
        final String itemId = updateData.getString(KEY_ITEM_ID);
        final String offerId = updateData.getString(KEY_OFFER_ID);
        final String amountInUom = updateData.getString(KEY_AMOUNT_IN_UOM);
        final int quantity = updateData.getInt(KEY_QUANTITY);
        final boolean showSpinner = updateData.getBoolean(KEY_SHOW_SPINNER);

        Activity currentActivity = null;
        if (showSpinner) {
            currentActivity = getCurrentActivity();
        }
        CartController.CartCallback cartCallback = new CartController.CartCallback() {
            @Override
            public void onSuccess(final CartResponse cartResponse) {
                promise.resolve(getCartQuantityMap(cartResponse.getCartQuantity()));
            }
            @Override
            public void onFailure(final CartResponse cartResponse, final String errMsg) {
                promise.reject("Unable to update item in cart", errMsg);
            }
        };

        cartController.updateQuantity(currentActivity, itemId, offerId,
            new CartQuantity(quantity, amountInUom), cartCallback);
    }

    /**
     * Resolves the active cart items as an array, or an empty array if there are none.
     */
    @ReactMethod
    public void getCartItems(@NonNull final Promise promise) {
        JSONArray itemList = cartController.getActiveItemList();
        // A missing item list is resolved as an empty array rather than null
        if (itemList == null) {
            promise.resolve(argumentsWrapper.createArray());
        } else {
            try {
                promise.resolve(readableConverters.toWritableArray(itemList));
            } catch (JSONException e) {
                // A JSONException during conversion rejects the promise with that exception
                // instead of resolving a partial array.
                promise.reject(e);
            }
        }
    }

    /**
     * Builds the map that resolves add and update promises. For CartQuantity(3, "2.5") it yields
     * quantity 3 and amountInUom "2.5"; a null quantity yields an empty map rather than null.
     */
    private ReadableMap getCartQuantityMap(final CartQuantity cartQuantity) {
        final WritableMap cartQuantityRNMap = argumentsWrapper.createMap();
        if (cartQuantity != null) {
            cartQuantityRNMap.putInt(KEY_QUANTITY, cartQuantity.getQuantity());
            cartQuantityRNMap.putString(KEY_AMOUNT_IN_UOM, cartQuantity.getAmountInUom());
        }

        return cartQuantityRNMap;
    }
}
