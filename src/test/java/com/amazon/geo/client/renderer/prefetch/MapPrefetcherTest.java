/*
 * Checks that the locator's camera glide to a GPS fix makes exactly one prefetch request to the
 * engine. After it enables my-location, simulates a fix and clicks the locator button, it polls
 * the prefetch strings recorded for the map's native context. It then parses the bracketed bounds
 * and requires the fix's projected world point to lie strictly inside them.
 */
package com.amazon.geo.client.renderer.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.renderer.MapService;
import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapView;
import com.amazon.geo.mapsv2.services.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.engine.ShadowNativeBridge;

@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class MapPrefetcherTest {

    /**
     * A camera glide that prefetches (the locator's glide to the device's fix) asks the
     * engine to prefetch a box of the map around the glide's destination.
     */
    @Test
    public void glideAsksTheEngineToPrefetchAroundItsDestination() throws Exception {
        final MapView view = MapHost.showMap().get().getMapView();
        final AmazonMap map = MapHost.loadedMap(view);
        map.setMyLocationEnabled(true);
        final LocationManager locations = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(MapHost.location(LocationManager.GPS_PROVIDER, 47.6062, -122.3321));
        // The fix must reach the map before the click, so that the glide has a destination.
        MapHost.idle(200);
        view.findViewWithTag(view.getContext().getString(R.string.locatorOverlay_tag)).performClick();
        final long context = MapHost.mapControl(view).getNativeMapContext();
        // Requests are recorded per native map context, so the same context is used both to wait
        // and to read.
        MapHost.idleUntil(() -> !ShadowNativeBridge.getPrefetches(context).isEmpty());

        final List<String> requests = ShadowNativeBridge.getPrefetches(context);
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("MAP_PREFETCH_BOUNDING_BOX priority 0 "));
        // The regex removes everything up to the last '[' and every ']', so "... [1.0, 2.0, 3.0,
        // 4.0]" yields min x, max x, min y and max y in that order.
        final String[] box = requests.get(0).replaceAll(".*\\[|\\]", "").split(", ");
        final double[] fix = Components.required(MapHost.mapContext(view), MapService.class).getProjector()
                .latLonTo3857World(47.6062, -122.3321);
        // The inequalities are strict, so a fix lying on an edge of the box fails.
        assertTrue(Double.parseDouble(box[0]) < fix[0] && fix[0] < Double.parseDouble(box[1]));
        assertTrue(Double.parseDouble(box[2]) < fix[1] && fix[1] < Double.parseDouble(box[3]));
    }
}
