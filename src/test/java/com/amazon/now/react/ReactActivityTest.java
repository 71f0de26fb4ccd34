/*
 * Checks that ReactActivity mounts a ReactRootView for the component named in its intent extra and
 * passes the local service URL as a prop. It also registers itself as React's current activity,
 * finishes on back, and that reference is cleared once the activity is destroyed. With an empty
 * name, the activity finishes and mounts nothing.
 */
package com.amazon.now.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.amazon.now.R;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReactActivityTest {

    @Test
    public void hostsTheComponentAndForwardsLifecycleAndBackToReact() {
        ActivityController<ReactActivity> controller = launch("Cart").setup();
        ReactActivity activity = controller.get();
        ReactRootView root = (ReactRootView) container(activity).getChildAt(0);
        assertEquals("Cart", root.getJSModuleName());
        // serviceUrl is the service base with a trailing slash.
        assertEquals("http://127.0.0.1:8080/", root.getAppProperties().getString("serviceUrl"));
        ReactContext react = activity.reactInstanceManager.getCurrentReactContext();
        assertSame(activity, react.getCurrentActivity());

        // In this setup, pressing back ends with the activity finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Taking the lifecycle through to destroy is what detaches the activity from the React
        // context.
        controller.pause().stop().destroy();
        assertNull(react.getCurrentActivity());
    }

    @Test
    public void anEmptyComponentNameFinishesWithoutStartingReact() {
        ReactActivity activity = launch("").setup().get();

        assertTrue(activity.isFinishing());
        // The container stays empty, which shows no root view was created.
        assertEquals(0, container(activity).getChildCount());
    }

    private static ActivityController<ReactActivity> launch(String componentName) {
        return Robolectric.buildActivity(ReactActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReactActivity.class)
                        .putExtra(ReactActivity.KEY_COMPONENT_NAME, componentName));
    }

    private static ViewGroup container(ReactActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.container_fragment);
    }
}
