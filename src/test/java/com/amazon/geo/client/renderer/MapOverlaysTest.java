/*
 * Checks under Robolectric which overlays the map engine holds for a shown map. Screen overlays
 * are read back from the engine's object store as ScreenOverlay messages, and model overlays as
 * Overlay messages kept only when they sit at a given world point. The test first compares
 * attribution visibility before and after switching to the satellite type. It then enables
 * my-location, feeds the location manager a GPS fix and waits until two model overlays sit at the
 * fix's projected point. Both helpers re-read the engine's objects on every call, so each sees the
 * state after the most recent idle.
 */
package com.amazon.geo.client.renderer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.renderer.overlays.Overlays;
import com.amazon.geo.client.renderer.screenoverlay.ScreenOverlays;
import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapView;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import standin.engine.ShadowDynamicObjectContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class MapOverlaysTest {

    /** The visibility of each screen overlay the engine holds for a map, by resource. */
    private static Map<String, Boolean> screenOverlays(long context) throws Exception {
        // Map equality ignores order, so sorting only gives a stable failure message; a resource
        // name seen twice keeps the last object's visibility.
        final Map<String, Boolean> visible = new TreeMap<>();
        for (ShadowDynamicObjectContext.Peer peer : ShadowDynamicObjectContext.getObjects(context, "UPNScreenOverlay")) {
            final ScreenOverlays.ScreenOverlay overlay = ScreenOverlays.ScreenOverlay.parseFrom(peer.getData());
            visible.put(overlay.getResource(), overlay.getVisible());
        }
        return visible;
    }

    /** The model size of each model overlay the engine holds for a map at a place, by render order. */
    private static Map<Integer, Integer> modelOverlaysAt(long context, double[] place) {
        final Map<Integer, Integer> models = new TreeMap<>();
        for (ShadowDynamicObjectContext.Peer peer : ShadowDynamicObjectContext.getObjects(context, "UPNOverlay")) {
            final Overlays.Overlay overlay;
            // The method declares no checked exception, so it can be used inside the idleUntil
            // condition; a malformed object fails as IllegalStateException instead.
            try {
                overlay = Overlays.Overlay.parseFrom(peer.getData());
            } catch (InvalidProtocolBufferException e) {
                throw new IllegalStateException(e);
            }
            // Only the first transform in the chain is compared, with exact double equality, so
            // the engine's translation must equal the projector's latLonTo3857World result bit for
            // bit.
            if (overlay.getTransformChain(0).getTranslationX() == place[0]
                    && overlay.getTransformChain(0).getTranslationY() == place[1]) {
                // The value is the image data's byte length, keyed by render order; two overlays
                // with one render order would collapse into a single entry.
                models.put(overlay.getRenderOrder(), overlay.getImageData().size());
            }
        }
        return models;
    }

    /**
     * The engine holds the attribution screen overlays, the one shown following the map
     * type, and once the device has a fix, the locator's pin and accuracy disc as model overlays
     * at the fix.
     */
    @Test
    public void engineHoldsTheAttributionAndLocatorOverlays() throws Exception {
        final MapView view = MapHost.showMap().get().getMapView();
        final AmazonMap map = MapHost.loadedMap(view);
        final long context = MapHost.mapControl(view).getNativeMapContext();
        // Lets queued work run before the overlay store is read.
        MapHost.idle(100);
        // With the default map type both attribution overlays exist, but only the data one is
        // visible.
        final Map<String, Boolean> expected = new TreeMap<>();
        expected.put("data_attribution", true);
        expected.put("satellite_attribution", false);
        assertEquals(expected, screenOverlays(context));
        map.setMapType(AmazonMap.MAP_TYPE_SATELLITE);
        MapHost.idle(100);
        // After the switch to satellite the same two resources remain and their visibilities swap.
        expected.put("data_attribution", false);
        expected.put("satellite_attribution", true);
        assertEquals(expected, screenOverlays(context));

        map.setMyLocationEnabled(true);
        final LocationManager locations = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        // The fix is simulated only after my-location is enabled, so the map is already listening
        // when it arrives.
        shadowOf(locations).simulateLocation(MapHost.location(LocationManager.GPS_PROVIDER, 47.6062, -122.3321));
        // The fix is projected with the map service's own projector, so the exact position match
        // in modelOverlaysAt can succeed.
        final double[] fix = Components.required(MapHost.mapContext(view), MapService.class).getProjector()
                .latLonTo3857World(47.6062, -122.3321);
        // The overlays appear some time after the fix, so the test polls until both are present
        // before reading them.
        MapHost.idleUntil(() -> modelOverlaysAt(context, fix).size() == 2);
        final Map<Integer, Integer> modelBytesByRenderOrder = modelOverlaysAt(context, fix);
        final Map<Integer, Integer> expectedModels = new TreeMap<>();
        // Each model's expected size is the length of its raw resource, so the image data must be
        // exactly as long as that file.
        expectedModels.put(61, (int) RuntimeEnvironment.getApplication().getResources()
                .openRawResourceFd(com.amazon.geo.mapsv2.services.R.raw.circle_of_uncertainty_etc1).getLength());
        expectedModels.put(62, (int) RuntimeEnvironment.getApplication().getResources()
                .openRawResourceFd(com.amazon.geo.mapsv2.services.R.raw.pin_my_location_etc1).getLength());
        assertEquals(expectedModels, modelBytesByRenderOrder);
    }
}
