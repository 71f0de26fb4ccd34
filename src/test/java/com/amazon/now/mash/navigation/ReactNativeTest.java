/*
 * Tests how ReactNative turns URLs into screens using a JSON route list. NavManager passes routed
 * URLs to it and sends the rest to WebActivity. Routes for other platforms or without a regex are
 * skipped, and a debug-only route ends the search on non-debuggable builds. A weblab-gated route
 * needs a treatment other than control, and ShopByAisle switches to the native page under T3.
 * Treatments are set through "weblab.<name>" system properties, which clearWeblabs resets after
 * each test. The routes helper replaces asset reading so that each test supplies its own JSON.
 */
package com.amazon.now.mash.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.now.R;
import com.amazon.now.react.ReactActivity;
import com.amazon.now.shopbyaisle.NativeAisleActivity;
import com.amazon.now.shopbyaisle.ShopByAisleActivity;
import com.amazon.now.util.FileUtils;
import com.amazon.now.web.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeTest {

    /**
     * A plain Activity is enough as the source context, and the intents it starts are read back
     * through its shadow.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void clearWeblabs() {
        System.clearProperty("weblab.W");
        System.clearProperty("weblab.SHOP_BY_ISLE");
    }

    @Test
    public void navigatesRoutedUrlsToTheirScreenAndOthersToTheWeb() {
        NavManager navManager = new NavManager(new ReactNative());

        // navigate returns true for a routed URL and passes that URL on in the intentUrlKey extra;
        // for any other URL it returns false.
        assertTrue(navManager.navigate("/aisles?merchantId=7", mActivity));
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ShopByAisleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/aisles?merchantId=7", started.getStringExtra("intentUrlKey"));

        assertFalse(navManager.navigate("/help", mActivity));
        navManager.startWebActivity(mActivity, "/help", false);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(mActivity).getNextStartedActivity())
                .setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.container_fragment)).getChildAt(0);
        assertEquals("http://127.0.0.1:8080/help", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void routesForOtherPlatformsAreSkippedAndAbsentListsReadAsEmpty() {
        // Routes are tried in order. Ios is skipped because android is not among its platforms,
        // and NoRegex has no urlRegex list, so it matches nothing. Any matches /a through its
        // second pattern.
        ReactNative reactNative = routes("[{'componentName':'Ios','urlRegex':['/a'],'platforms':['ios']},"
                + "{'componentName':'NoRegex'},"
                + "{'componentName':'Any','urlRegex':['/b','/a'],'platforms':['ios','android']}]");

        assertTrue(reactNative.handleRequest(mActivity, new NavigationDetails("/a", true)));
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ReactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Any", started.getStringExtra("keyComponentName"));
        // The React screen is started in a new task that clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    @Test
    public void aDebugRouteEndsTheSearchOnReleaseBuilds() {
        String json = "[{'componentName':'Debug','urlRegex':['/a'],'debug':true},"
                + "{'componentName':'Release','urlRegex':['/a']}]";
        // The test application starts out debuggable, so the debug route matches first.
        assertTrue(routes(json).handleRequest(mActivity, new NavigationDetails("/a", false)));
        assertEquals("Debug", shadowOf(mActivity).getNextStartedActivity().getStringExtra("keyComponentName"));

        // Clearing FLAG_DEBUGGABLE on the live ApplicationInfo makes the same JSON behave as a
        // release build. The matching debug route ends the search without launching, the later
        // Release route is never tried, and handleRequest returns false.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(routes(json).handleRequest(mActivity, new NavigationDetails("/a", false)));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void aWeblabInControlTreatmentBlocksItsRoute() {
        String json = "[{'componentName':'Exp','urlRegex':['/a'],'weblabNames':['W']}]";
        // With no treatment set for W, the route counts as control and is blocked, so nothing
        // starts.
        assertFalse(routes(json).handleRequest(mActivity, new NavigationDetails("/a", false)));
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // Treatment T1 lets the route through.
        System.setProperty("weblab.W", "T1");
        assertTrue(routes(json).handleRequest(mActivity, new NavigationDetails("/a", false)));
        assertEquals("Exp", shadowOf(mActivity).getNextStartedActivity().getStringExtra("keyComponentName"));
    }

    @Test
    public void shopByAisleOpensTheNativePageOnlyInTreatmentT3() {
        String json = "[{'componentName':'ShopByAisle','urlRegex':['/aisles']}]";
        // Under T2 the URL still opens the React-based ShopByAisleActivity; only T3 switches it to
        // NativeAisleActivity.
        System.setProperty("weblab.SHOP_BY_ISLE", "T2");
        routes(json).handleRequest(mActivity, new NavigationDetails("/aisles", false));
        assertEquals(ShopByAisleActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        System.setProperty("weblab.SHOP_BY_ISLE", "T3");
        routes(json).handleRequest(mActivity, new NavigationDetails("/aisles", false));
        assertEquals(NativeAisleActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    private ReactNative routes(final String json) {
        ReactNative reactNative = new ReactNative();
        // fileUtils is replaced with an anonymous subclass, so any asset ReactNative reads returns
        // the JSON given here.
        reactNative.fileUtils = new FileUtils(mActivity) {
            @Override
            public String readTextFileFromAssets(String fileName) {
                return json;
            }
        };
        return reactNative;
    }
}
