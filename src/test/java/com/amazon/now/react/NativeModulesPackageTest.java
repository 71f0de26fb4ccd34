/*
 * Starts ReactActivity with the Cart component and reaches CartModule through the activity's React
 * instance, as JavaScript would. It checks that adding the same item twice merges into one cart
 * line whose quantities add up, and that getCartItems returns that single line.
 */
package com.amazon.now.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.amazon.now.react.modules.CartModule;
import com.amazon.now.util.ReadableConverters;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeModulesPackageTest {

    @Test
    public void javaScriptAddsToTheCartThroughTheReactInstance() throws Exception {
        ReactActivity activity = Robolectric.buildActivity(ReactActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReactActivity.class)
                        .putExtra(ReactActivity.KEY_COMPONENT_NAME, "Cart")).setup().get();
        ReactContext react = activity.reactInstanceManager.getCurrentReactContext();
        CartModule cart = react.getNativeModule(CartModule.class);
        ReadableMap item = new ReadableConverters().toWritableMap(new JSONObject("{asin:'A1',offerId:'O1',"
                + "merchantId:'7',qid:'q',sr:'1',ref:'r',amountInUom:'1 lb',quantity:2,showSpinner:true}"));

        // Both calls use one promise, so value ends up holding whatever the second call resolved
        // with.
        RecordingPromise added = new RecordingPromise();
        cart.addItem(item, added);
        // Two adds of asin A1 with quantity 2 each resolve with the updated item, whose quantity
        // is 2 + 2 = 4.
        cart.addItem(item, added);
        assertNull(added.rejection);
        assertEquals(4, ((ReadableMap) added.value).getInt("quantity"));

        RecordingPromise items = new RecordingPromise();
        cart.getCartItems(items);
        ReadableArray list = (ReadableArray) items.value;
        // The cart holds a single line for A1 rather than two.
        assertEquals(1, list.size());
        assertEquals("A1", list.getMap(0).getString("asin"));
    }
}
