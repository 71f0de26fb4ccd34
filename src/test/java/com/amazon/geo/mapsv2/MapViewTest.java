package com.amazon.geo.mapsv2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * M2: a map view in an activity gives its map, and reports it loaded once the engine's renderer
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
        view.getMapAsync(ready -> {
            map.set(ready);
            ready.setOnMapLoadedCallback(() -> loaded.set(true));
        });
        MapHost.idleUntil(loaded::get);

        assertNotNull(map.get());
        assertTrue(loaded.get());
    }
}
