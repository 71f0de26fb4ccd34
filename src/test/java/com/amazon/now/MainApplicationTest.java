/*
 * Boots the app under Robolectric and checks what its startup leaves behind. The application is a
 * MainApplication, a default cookie handler is installed, the maps engine becomes reachable, and
 * the package's launch intent opens DebugReactActivity with all four launcher controls showing.
 * The maps check polls because the engine comes up off the test thread.
 */
package com.amazon.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;
import com.amazon.now.debug.DebugReactActivity;

import java.net.CookieHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsTheAppAndShowsTheLauncher() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MainApplication);
        assertNotNull(CookieHandler.getDefault());
        // the maps engine preloads in the background
        for (int i = 0; i < 200 && AmazonMapsRuntimeUtil.getRemoteContext(null) == null; i++) {
            // Polls up to 200 times at 50 ms, so the test waits about ten seconds at most before
            // the assertion below meets a null remote context.
            Thread.sleep(50);
        }
        assertNotNull(Components.required(AmazonMapsRuntimeUtil.getRemoteContext(null), MapEngine.class));

        // The launcher is looked up through the package manager, so this checks the manifest's
        // launcher entry rather than a fixed class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(DebugReactActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views are attached
        // and isShown can be true.
        Activity launcher = Robolectric.buildActivity(DebugReactActivity.class, launch).setup().get();
        for (int id : new int[] {R.id.react_component_name_field, R.id.react_target_url_field,
                R.id.launch_react_component_by_name, R.id.launch_registered_react_component}) {
            assertTrue(launcher.findViewById(id).isShown());
        }
    }
}
