/*
 * Robolectric tests of the aisle-shopping activity, which is launched with a component name and a
 * URL whose merchantId is 7. One test drives the React ScrollModule past its threshold and checks
 * that the toolbar turns opaque and the logo becomes fully visible. The other pushes cart updates
 * through the cart controller and counts the CartUpdate events logged for React Native, to show
 * that they are forwarded only while the activity is resumed. Field initializers run in order
 * (controller, then activity, then cart), and JUnit builds them afresh for each test.
 */
package com.amazon.now.shopbyaisle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.amazon.now.R;
import com.amazon.now.cart.CartController;
import com.amazon.now.react.modules.ScrollModule;
import com.facebook.react.bridge.ReactContext;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShopByAisleActivityTest {

    /**
     * A log entry under the ReactNativeJS tag must equal this text exactly to count as one
     * forwarded cart update.
     */
    private static final String CART_UPDATE = "RCTNativeAppEventEmitter.emit [CartUpdate, null]";

    /**
     * setup() runs create, start, postCreate, resume and visible, so every test begins with the
     * activity resumed.
     */
    private final ActivityController<ShopByAisleActivity> mController = Robolectric.buildActivity(
            ShopByAisleActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopByAisleActivity.class)
                    .putExtra("keyComponentName", "ShopByAisle")
                    .putExtra("intentUrlKey", "/aisles?merchantId=7")).setup();

    private final ShopByAisleActivity mActivity = mController.get();

    /**
     * The app's cart, as injected.
     */
    private final CartController mCart = new ShopByAislePresenter(mActivity).cartController;

    @Test
    public void allCategoriesPageShowsItsLogoWithTheOpaqueToolbar() {
        assertEquals("7", mActivity.getMerchantId());
        // Before any scroll the logo is fully transparent.
        assertEquals(0f, mActivity.getLogo().getAlpha(), 0f);

        ReactContext react = mActivity.getReactInstanceManager().getCurrentReactContext();
        react.getNativeModule(ScrollModule.class).scrollThresholdMet(true);
        // Advances the main looper one second so that work posted by the module runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        int opaque = ContextCompat.getColor(mActivity, R.color.bg_toolbar_aisle_opaque);
        ColorDrawable toolbar = (ColorDrawable) mActivity.findViewById(R.id.container_toolbar).getBackground();
        assertEquals(opaque, toolbar.getColor());
        assertEquals(1f, mActivity.getLogo().getAlpha(), 0f);
    }

    @Test
    public void cartChangesReachThePageOnlyWhileItIsResumed() {
        mCart.cartDidUpdate(3);
        // The count covers the whole test's log, so each later check compares against a running
        // total.
        assertEquals(1, cartUpdates());

        mController.pause();
        mCart.cartDidUpdate(4);
        // While paused, the update with 4 adds no event and the total stays 1.
        assertEquals(1, cartUpdates());

        mController.resume();
        mCart.cartDidUpdate(5);
        // After resume the update with 5 makes the running total 2.
        assertEquals(2, cartUpdates());
    }

    private static long cartUpdates() {
        // Every log captured so far under the tag is scanned, so the result never resets between
        // steps of a test.
        return ShadowLog.getLogsForTag("ReactNativeJS").stream().filter(log -> CART_UPDATE.equals(log.msg)).count();
    }
}
