/*
 * Each test installs the map host into the application, shows an activity holding a map, and asks
 * for the map asynchronously. It then waits through MapHost.idleUntil until the callback has run.
 * The first test goes through the activity's own map view and also waits for the loaded callback.
 * The second hosts a fragment built in code with no arguments and waits only for the map.
 */
package com.amazon.geo.mapsv2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A map view in an activity gives its map, and reports it loaded once the engine's renderer
 * has started on the view's surface.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    @Test
    public void mapViewGivesItsMapAndReportsItLoaded() throws Exception {
        MapHost.install(RuntimeEnvironment.getApplication());
        final MapView view = MapHost.showMap().get().getMapView();
        final AtomicReference<AmazonMap> map = new AtomicReference<>();
        final AtomicBoolean loaded = new AtomicBoolean();
        // The loaded callback can only be set inside the map callback, because the map object
        // exists only once getMapAsync delivers it; the atomics carry both results out of the
        // lambdas.
        view.getMapAsync(ready -> {
            map.set(ready);
            ready.setOnMapLoadedCallback(() -> loaded.set(true));
        });
        MapHost.idleUntil(loaded::get);

        assertNotNull(map.get());
        assertTrue(loaded.get());
    }

    /** Hosts a map fragment made as a layout makes it, with no arguments. */
    public static class PlainFragmentActivity extends Activity {
        MapFragmentCompiled mFragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mFragment = new MapFragmentCompiled();
            // commitNow attaches the fragment synchronously, so it is already added when onCreate
            // returns.
            getFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
        }
    }

    @Test
    public void mapFragmentWithoutArgumentsGivesItsMap() throws Exception {
        MapHost.install(RuntimeEnvironment.getApplication());
        final MapFragmentCompiled fragment = MapHost.showMap(PlainFragmentActivity.class).get().mFragment;
        final AtomicReference<AmazonMap> map = new AtomicReference<>();
        fragment.getMapAsync(map::set);
        MapHost.idleUntil(() -> map.get() != null);

        assertNotNull(map.get());
    }
}
