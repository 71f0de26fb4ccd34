/*
 * Shows a map through MapHost and watches the engine's notification center for the map-type and
 * building notices the map sends. Each notice is recorded by its type, with the enabled value
 * appended for building notices. The tests check that a map type sets the MapControl view mode and
 * sends the matching notice, and that building switches reach the engine. They also check that
 * snapshots match the view size and that unsupported calls log strict-mode violations under the
 * MapsApi-Strict tag, with ground overlays also throwing.
 */
package com.amazon.geo.client.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapView;
import com.amazon.geo.mapsv2.model.GroundOverlayOptions;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The map type sets the engine's view mode, buildings are switched on and off in the engine,
 * snapshots come back, and the API the engine does not implement is reported as the engine's
 * strict mode policy says (its resources: log, do not throw).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class MapContextTest {
    private MapView mView;
    private AmazonMap mMap;
    private final List<String> mNotices = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mView = MapHost.showMap().get().getMapView();
        mMap = MapHost.loadedMap(mView);
        final NotificationCenter engine = MapHost.mapControl(mView).getNotificationCenter();
        // One observer per notice type. A building notice is recorded as its type followed by its
        // enabled value, for example MAP_ENABLE_BUILDING0.
        for (String type : new String[] {"MAP_SET_NONE", "MAP_SET_NORMAL", "MAP_SET_SATELLITE", "MAP_SET_TERRAIN",
            "MAP_SET_HYBRID", "MAP_ENABLE_BUILDING"}) {
            engine.registerObserver(type, notice -> mNotices.add(notice.getNotificationType()
                    + (type.equals("MAP_ENABLE_BUILDING") ? notice.getDictionaryValue("enabled") : "")));
        }
    }

    @Test
    public void mapTypesSetTheViewModeTheEngineIsTold() throws Exception {
        // Indexed by the map type value: 0 none, 1 normal, 2 satellite, 3 terrain, 4 hybrid.
        final MapControl.ViewMode[] modes = {MapControl.ViewMode.MAP_MODE_NONE, MapControl.ViewMode.MAP_MODE_NORMAL,
            MapControl.ViewMode.MAP_MODE_SATELLITE, MapControl.ViewMode.MAP_MODE_TERRAIN,
            MapControl.ViewMode.MAP_MODE_HYBRID};
        final String[] notices = {"MAP_SET_NONE", "MAP_SET_NORMAL", "MAP_SET_SATELLITE", "MAP_SET_TERRAIN",
            "MAP_SET_HYBRID"};
        assertEquals(AmazonMap.MAP_TYPE_NORMAL, mMap.getMapType());
        // Starting from satellite, each type differs from the one before it, including normal at
        // the end, so each change sends a notice.
        for (int type : new int[] {2, 3, 4, 0, 1}) {
            mMap.setMapType(type);
            assertEquals(type, mMap.getMapType());
            assertEquals(modes[type], MapHost.mapControl(mView).getViewMode());
            // The notice arrives asynchronously; once it is seen, it must be the most recent one
            // recorded.
            MapHost.idleUntil(() -> mNotices.contains(notices[type]));
            assertEquals(notices[type], mNotices.get(mNotices.size() - 1));
        }
        // After the unknown type 7, the map still reports normal, the type it had before.
        mMap.setMapType(7);
        assertEquals(AmazonMap.MAP_TYPE_NORMAL, mMap.getMapType());
    }

    @Test
    public void buildingsSwitchInTheEngineAndSnapshotsComeBack() throws Exception {
        mMap.setBuildingsEnabled(false);
        assertFalse(mMap.isBuildingsEnabled());
        mMap.setBuildingsEnabled(true);
        // Setting true a second time sends no notice of its own.
        mMap.setBuildingsEnabled(true);
        assertTrue(mMap.isBuildingsEnabled());
        MapHost.idleUntil(() -> mNotices.contains("MAP_ENABLE_BUILDING1"));
        // Only the two changes have been recorded: off, then on.
        assertEquals(List.of("MAP_ENABLE_BUILDING0", "MAP_ENABLE_BUILDING1"), mNotices);

        final AtomicReference<Bitmap> snapshot = new AtomicReference<>();
        mMap.snapshot(snapshot::set);
        MapHost.idleUntil(() -> snapshot.get() != null);
        // The snapshot bitmap has the view's size.
        assertEquals(mView.getWidth(), snapshot.get().getWidth());
        assertEquals(mView.getHeight(), snapshot.get().getHeight());
    }

    @Test
    public void unimplementedApiIsLoggedAsTheStrictModePolicySays() {
        // Each indoor call logs one violation, three in all, and returns false or null.
        assertFalse(mMap.setIndoorEnabled(true));
        assertFalse(mMap.isIndoorEnabled());
        assertNull(mMap.getFocusedBuilding());
        // The draggable marker is still added; only a violation is logged.
        mMap.addMarker(new MarkerOptions().position(new LatLng(47.6, -122.3)).draggable(true));
        try {
            // Ground overlays throw as well as log.
            mMap.addGroundOverlay(new GroundOverlayOptions());
            fail();
        } catch (UnsupportedOperationException expected) {
            assertEquals("Ground overlays are not supported", expected.getMessage());
        }

        final List<String> reports = new ArrayList<>();
        // Robolectric's ShadowLog keeps the test's log calls by tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MapsApi-Strict")) {
            reports.add(item.msg);
        }
        final String violation = "MAPS API STRICT MODE VIOLATION: ";
        // Violations appear in call order, each with the fixed prefix.
        assertEquals(List.of(violation + "Indoor buildings are not supported",
                violation + "Indoor buildings are not supported", violation + "Indoor buildings are not supported",
                violation + "Draggable markers are not supported", violation + "Ground overlays are not supported"),
                reports);
    }
}
