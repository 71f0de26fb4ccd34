/*
 * Exercises the debug launcher. A typed component name and relative URL start ReactActivity
 * hosting that component, with the URL resolved against the local service base. An empty name only
 * raises a toast. The registered-routes button lists the known routes in a dialog, and picking one
 * opens its activity.
 */
package com.amazon.now.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.now.R;
import com.amazon.now.react.ReactActivity;
import com.amazon.now.shopbyaisle.ShopByAisleActivity;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugReactActivityTest {

    /**
     * The field is built once per test method, because JUnit creates a new instance for each test.
     */
    private final DebugReactActivity mLauncher = Robolectric.buildActivity(DebugReactActivity.class).setup().get();

    @Test
    public void launchesTheTypedComponentWithItsUrl() {
        ((EditText) mLauncher.findViewById(R.id.react_component_name_field)).setText("Cart");
        ((EditText) mLauncher.findViewById(R.id.react_target_url_field)).setText("/cart?ref=nav");
        mLauncher.findViewById(R.id.launch_react_component_by_name).performClick();

        Intent started = shadowOf(mLauncher).getNextStartedActivity();
        assertEquals(ReactActivity.class.getName(), started.getComponent().getClassName());
        ReactActivity screen = Robolectric.buildActivity(ReactActivity.class, started).setup().get();
        ReactRootView root = (ReactRootView) ((ViewGroup) screen.findViewById(R.id.container_fragment)).getChildAt(0);
        assertEquals("Cart", root.getJSModuleName());
        assertEquals("http://127.0.0.1:8080/cart?ref=nav", root.getAppProperties().getString("targetUrl"));
    }

    @Test
    public void emptyNameShowsAToast() {
        mLauncher.findViewById(R.id.launch_react_component_by_name).performClick();

        assertEquals("Component name empty", ShadowToast.getTextOfLatestToast());
        // No intent is recorded, so an empty name stops before any launch.
        assertNull(shadowOf(mLauncher).getNextStartedActivity());
    }

    @Test
    public void listsTheRoutesAndLaunchesThePickedOne() {
        mLauncher.findViewById(R.id.launch_registered_react_component).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Exactly one route is registered, ShopByAisle, and picking it opens ShopByAisleActivity
        // rather than the generic ReactActivity.
        assertEquals(1, list.getCount());
        assertEquals("ShopByAisle", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        assertEquals(ShopByAisleActivity.class.getName(),
                shadowOf(mLauncher).getNextStartedActivity().getComponent().getClassName());
    }
}
