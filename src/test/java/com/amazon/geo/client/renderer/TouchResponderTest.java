/*
 * Exercises the map's touch handling with synthetic drags and presses on the map's surface view,
 * all starting from its centre. It checks that one-finger and two-finger drags pan, zoom, tilt and
 * rotate the camera, and that repeating a pinch from the same camera ends at the same zoom.
 * Presses of two lengths must reach the click and long-click listeners with the projected centre.
 * A later tap on a marker must reach only the marker listener. Each step builds on the camera
 * state that the previous gestures leave.
 */
package com.amazon.geo.client.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;

import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.CameraUpdateFactory;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapView;
import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.geo.mapsv2.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class TouchResponderTest {

    /**
     * Touches on the map view pan, zoom, tilt and rotate the camera (a pinch's zoom glide
     * ends near the zoom at the fingers' lift, the same each time); a tap reaches the map
     * click listener and a long press the long click listener, each with the place touched; a tap
     * on a marker reaches the marker click listener instead.
     */
    @Test
    public void touchesMoveTheCameraAndReachTheListeners() throws Exception {
        final MapView view = MapHost.showMap().get().getMapView();
        final AmazonMap map = MapHost.loadedMap(view);
        final LatLng place = new LatLng(47.6062, -122.3321);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 12));
        // Gestures use the surface's centre, which the camera targets after moveCamera.
        final View surface = MapHost.surface(view);
        final float x = surface.getWidth() / 2f;
        final float y = surface.getHeight() / 2f;

        // A one-finger drag towards smaller x shifts the view so that the target's longitude
        // grows.
        MapHost.drag(surface, new float[] {x, y}, new float[] {-8, 0});
        final CameraPosition panned = map.getCameraPosition();
        assertTrue(panned.target.longitude > place.longitude);
        // Two fingers 80 apart on one horizontal line move apart; the zoom glide must end above
        // the start but less than one level higher.
        MapHost.drag(surface, new float[] {x - 40, y, x + 40, y}, new float[] {-4, 0, 4, 0});
        final CameraPosition zoomed = map.getCameraPosition();
        assertTrue(zoomed.zoom > panned.zoom && zoomed.zoom < panned.zoom + 1);
        // The camera is restored to its pre-pinch position and allowed to settle, so the identical
        // pinch must end within 1e-3 of the first zoom.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(panned.target, panned.zoom));
        MapHost.idle(200);
        MapHost.drag(surface, new float[] {x - 40, y, x + 40, y}, new float[] {-4, 0, 4, 0});
        assertEquals(zoomed.zoom, map.getCameraPosition().zoom, 1e-3);
        // Both fingers, level and above centre, move down together, which must raise the tilt
        // above zero.
        MapHost.drag(surface, new float[] {x - 40, y - 60, x + 40, y - 60}, new float[] {0, 8, 0, 8});
        assertTrue(map.getCameraPosition().tilt > 0);
        // Fingers on a vertical line move opposite ways across it; with delta 1, assertNotEquals
        // requires the bearing to differ from 0 by more than 1.
        MapHost.drag(surface, new float[] {x, y - 80, x, y + 80}, new float[] {8, 0, -8, 0});
        assertNotEquals(0, map.getCameraPosition().bearing, 1);

        final AtomicReference<LatLng> clicked = new AtomicReference<>();
        final AtomicReference<LatLng> pressed = new AtomicReference<>();
        map.setOnMapClickListener(clicked::set);
        map.setOnMapLongClickListener(pressed::set);
        // The expected place is projected before the presses, from the camera that the gestures
        // left behind.
        final LatLng touched = map.getProjection().fromScreenLocation(new Point((int) x, (int) y));
        // A press of 50 must count as a tap and one of 1500 as a long press; each waits for its
        // own listener to fire.
        MapHost.press(surface, x, y, 50);
        MapHost.idleUntil(() -> clicked.get() != null);
        MapHost.press(surface, x, y, 1500);
        MapHost.idleUntil(() -> pressed.get() != null);

        // Both listeners must report the projected centre to within 1e-4 in latitude and
        // longitude.
        assertEquals(touched.latitude, clicked.get().latitude, 1e-4);
        assertEquals(touched.longitude, clicked.get().longitude, 1e-4);
        assertEquals(touched.latitude, pressed.get().latitude, 1e-4);
        assertEquals(touched.longitude, pressed.get().longitude, 1e-4);

        final Marker marker = map.addMarker(new MarkerOptions().position(touched));
        final AtomicReference<Marker> tapped = new AtomicReference<>();
        // The marker listener returns true, and the test requires the map click listener not to
        // fire for this tap.
        map.setOnMarkerClickListener(m -> {
            tapped.set(m);
            return true;
        });
        // clicked is reset so that a map click from the marker tap would show up, and the idle
        // lets earlier touches settle first.
        clicked.set(null);
        MapHost.idle(500);
        // The tap lands 10 above the marker's position and must still hit the marker.
        MapHost.press(surface, x, y - 10, 50);
        MapHost.idleUntil(() -> tapped.get() != null);
        assertEquals(marker, tapped.get());
        assertEquals(null, clicked.get());
    }
}
