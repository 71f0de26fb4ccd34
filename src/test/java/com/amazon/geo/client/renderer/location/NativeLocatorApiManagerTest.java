/*
 * Follows device locations from the Robolectric location manager into the map. The first test
 * feeds a GPS fix, checks getMyLocation, clicks the locator button and waits for the camera to
 * reach the fix. It then installs a host LocationSource and pushes a location through the listener
 * that the source receives. The second test clicks the button before any fix exists and checks
 * that it waits, then moves to ACTIVE and glides once a fix arrives.
 */
package com.amazon.geo.client.renderer.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.amazon.geo.client.maps.util.widget.AndroidLocatorButton;
import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.LocationSource;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapView;
import com.amazon.geo.mapsv2.services.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class NativeLocatorApiManagerTest {

    /**
     * A fix of the device's location manager becomes the map's location; the locator button
     * glides the camera to it; a host's location source then gives the locations instead.
     */
    @Test
    public void locationsReachMyLocationTheButtonAndASource() throws Exception {
        final MapView view = MapHost.showMap().get().getMapView();
        final AmazonMap map = MapHost.loadedMap(view);
        // Enabled before the fix is simulated, because the location manager shadow delivers the
        // fix to listeners that are registered at that moment.
        map.setMyLocationEnabled(true);
        final LocationManager locations = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(MapHost.location(LocationManager.GPS_PROVIDER, 47.6062, -122.3321));
        MapHost.idle(200);
        assertEquals(47.6062, map.getMyLocation().getLatitude(), 1e-9);

        // The button is found by the tag string resource on the locator overlay view.
        final AndroidLocatorButton button = view.findViewWithTag(view.getContext().getString(R.string.locatorOverlay_tag));
        // A fix on its own leaves the button INACTIVE; only the click starts following.
        assertEquals(LocatorState.INACTIVE, button.getState());
        button.performClick();
        // The long idle lets the camera glide finish before the target is compared to 1e-6.
        MapHost.idle(3000);
        assertEquals(LocatorState.ACTIVE, button.getState());
        assertEquals(47.6062, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-122.3321, map.getCameraPosition().target.longitude, 1e-6);

        final AtomicReference<LocationSource.OnLocationChangedListener> source = new AtomicReference<>();
        // source.get() is used right after this call, so the test relies on activate being called
        // during setLocationSource.
        map.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                source.set(listener);
            }

            @Override
            public void deactivate() {
                source.set(null);
            }
        });
        // A location pushed by the host source replaces the GPS fix as getMyLocation.
        source.get().onLocationChanged(MapHost.location("host", 10, 20));
        assertEquals(10, map.getMyLocation().getLatitude(), 1e-9);
    }

    @Test
    public void buttonTappedBeforeAFixGlidesToItWhenItComes() throws Exception {
        final MapView view = MapHost.showMap().get().getMapView();
        final AmazonMap map = MapHost.loadedMap(view);
        map.setMyLocationEnabled(true);
        final AndroidLocatorButton button = view.findViewWithTag(view.getContext().getString(R.string.locatorOverlay_tag));
        // Clicked with no fix yet, the button must go to WAITING.
        button.performClick();
        MapHost.idle(200);
        assertEquals(LocatorState.WAITING, button.getState());

        final LocationManager locations = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        // The fix that arrives later must both end the wait and drive the glide to it.
        shadowOf(locations).simulateLocation(MapHost.location(LocationManager.GPS_PROVIDER, 47.6062, -122.3321));
        MapHost.idle(3000);
        assertEquals(LocatorState.ACTIVE, button.getState());
        assertEquals(47.6062, map.getCameraPosition().target.latitude, 1e-6);
    }
}
