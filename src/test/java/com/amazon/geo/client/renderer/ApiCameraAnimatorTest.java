/*
 * Shows a map through MapHost and drives its camera through the public AmazonMap API: moves,
 * animations, cancellation, zoom limits and restriction bounds. A shared CancelableCallback
 * records "finish" and "cancel" in mCalls. assertAt compares a position's target and zoom within
 * fixed tolerances. Listener calls and animation ends arrive asynchronously, so the tests idle
 * through MapHost until the expected call has happened.
 */
package com.amazon.geo.client.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.AmazonMapOptions;
import com.amazon.geo.mapsv2.CameraUpdateFactory;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera of a shown map moves and animates as the API asks, reports where it is to the
 * camera change listener and to animation callbacks, and stays within its zoom limits and
 * restriction bounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class ApiCameraAnimatorTest {
    private static final LatLng SEATTLE = new LatLng(47.6, -122.3);

    /** The callbacks an animation made, in order. */
    private final List<String> mCalls = new ArrayList<>();

    /**
     * One callback serves every animation in a test, so mCalls holds each finish and cancel in the
     * order they happen.
     */
    private final AmazonMap.CancelableCallback mCallback = new AmazonMap.CancelableCallback() {
        @Override
        public void onFinish() {
            mCalls.add("finish");
        }

        @Override
        public void onCancel() {
            mCalls.add("cancel");
        }
    };

    private AmazonMap showMap(AmazonMapOptions options) throws InterruptedException {
        // get() waits until the map is shown; loadedMap then gives its loaded AmazonMap.
        return MapHost.loadedMap(MapHost.showMap(options).get().getMapView());
    }

    private static void assertAt(LatLng target, float zoom, CameraPosition position) {
        assertEquals(target.latitude, position.target.latitude, 1e-6);
        assertEquals(target.longitude, position.target.longitude, 1e-6);
        assertEquals(zoom, position.zoom, 1e-4);
    }

    @Test
    public void moveAndAnimateReportTheNewPositionToTheListenerAndCallback() throws Exception {
        final AmazonMap map = showMap(new AmazonMapOptions());
        final List<CameraPosition> changes = new ArrayList<>();
        map.setOnCameraChangeListener(changes::add);

        // A move applies at once, so getCameraPosition reports it right away, while the listener
        // hears of it later.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(SEATTLE, 10));
        assertAt(SEATTLE, 10, map.getCameraPosition());
        MapHost.idleUntil(() -> !changes.isEmpty());
        assertAt(SEATTLE, 10, changes.get(0));

        // zoomIn adds one level, so zoom 10 becomes 11 at an unchanged target.
        map.animateCamera(CameraUpdateFactory.zoomIn(), 300, mCallback);
        MapHost.idleUntil(() -> !mCalls.isEmpty());
        assertEquals(List.of("finish"), mCalls);
        assertAt(SEATTLE, 11, map.getCameraPosition());
        // Only the listener's latest report is checked against the end position.
        MapHost.idleUntil(() -> changes.size() > 1);
        assertAt(SEATTLE, 11, changes.get(changes.size() - 1));
    }

    @Test
    public void animationsStoppedOrOvertakenAreCancelled() throws Exception {
        final AmazonMap map = showMap(new AmazonMapOptions());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(SEATTLE, 10));

        map.animateCamera(CameraUpdateFactory.zoomTo(14), 5000, mCallback);
        // Stopping the animation cancels it.
        map.stopAnimation();
        map.animateCamera(CameraUpdateFactory.zoomTo(14), 5000, mCallback);
        // A move during the second animation cancels it too, and the move's zoom 12 replaces the
        // animation's 14.
        map.moveCamera(CameraUpdateFactory.zoomTo(12));

        assertEquals(List.of("cancel", "cancel"), mCalls);
        assertAt(SEATTLE, 12, map.getCameraPosition());
    }

    @Test
    public void zoomStaysWithinTheMapsLimits() throws Exception {
        final AmazonMap map = showMap(new AmazonMapOptions());
        // Zoom 30 is clamped to the map's maximum.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(SEATTLE, 30));
        assertEquals(map.getMaxZoomLevel(), map.getCameraPosition().zoom, 1e-4);

        map.moveCamera(CameraUpdateFactory.zoomTo(0));
        // Zooming out from the minimum stays at the minimum.
        map.moveCamera(CameraUpdateFactory.zoomOut());
        assertEquals(map.getMinZoomLevel(), map.getCameraPosition().zoom, 1e-4);
        assertTrue(map.getMinZoomLevel() < map.getMaxZoomLevel());
    }

    @Test
    public void restrictionBoundsRefuseMovesOutside() throws Exception {
        // The bounds span 47 to 48 latitude and -123 to -122 longitude.
        final AmazonMap map = showMap(new AmazonMapOptions().restrictCamera(true).restrictCameraBounds(
                "{\"south\": 47, \"west\": -123, \"north\": 48, \"east\": -122, \"zoomCap\": 5, \"zoomFloor\": 15}"));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(SEATTLE, 10));
        assertAt(SEATTLE, 10, map.getCameraPosition());

        // A target outside the bounds in both latitude and longitude is refused, and the camera
        // stays at its previous position and zoom.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.9, 2.3), 3));
        assertAt(SEATTLE, 10, map.getCameraPosition());
        // Latitude 47.5 is inside the bounds and longitude 2.3 is not, so only the latitude is
        // taken and the longitude stays at -122.3.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(47.5, 2.3)));
        assertAt(new LatLng(47.5, -122.3), 10, map.getCameraPosition());
    }
}
