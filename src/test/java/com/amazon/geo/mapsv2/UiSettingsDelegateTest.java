/*
 * showMap opens an activity with the given options, waits for the loaded map and keeps its view,
 * which control then searches for a control by its tag string. gestures reads the private
 * mTouchResponder field of the map's control object by reflection. It calls that object's
 * get…Enabled getter for each gesture and joins the names of the enabled ones in a fixed order.
 * All four enabled gives "ZoomScrollTiltRotate"; none gives "".
 */
package com.amazon.geo.mapsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.services.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The map's UI settings, set through the API or given as map options, reach its controls
 * (compass, zoom buttons, my-location button) and its touch gestures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class UiSettingsDelegateTest {
    private MapView mView;

    private AmazonMap showMap(AmazonMapOptions options) throws InterruptedException {
        mView = MapHost.showMap(options).get().getMapView();
        return MapHost.loadedMap(mView);
    }

    private View control(int tag) {
        return mView.findViewWithTag(mView.getContext().getString(tag));
    }

    /** The gestures the map's touch handling takes: zoom, scroll, tilt, rotate. */
    private String gestures() {
        final Object touch = ReflectionHelpers.getField(MapHost.mapControl(mView), "mTouchResponder");
        final StringBuilder enabled = new StringBuilder();
        for (String gesture : new String[] {"Zoom", "Scroll", "Tilt", "Rotate"}) {
            // The getter name is built from the gesture, e.g. "Tilt" gives getTiltEnabled.
            if (ReflectionHelpers.<Boolean>callInstanceMethod(touch, "get" + gesture + "Enabled")) {
                enabled.append(gesture);
            }
        }
        return enabled.toString();
    }

    @Test
    public void settingsReachTheControlsAndGestures() throws Exception {
        final AmazonMap map = showMap(new AmazonMapOptions());
        final UiSettings settings = map.getUiSettings();
        // With default options the zoom bar starts hidden and all four gestures are on.
        assertEquals(View.GONE, control(R.string.zoom_bar_tag).getVisibility());
        assertEquals("ZoomScrollTiltRotate", gestures());

        settings.setCompassEnabled(false);
        settings.setZoomControlsEnabled(true);
        // The bulk call turns every gesture off and the single call after it turns scrolling back
        // on, so the order of these two calls decides the result "Scroll".
        settings.setAllGesturesEnabled(false);
        settings.setScrollGesturesEnabled(true);
        assertEquals(View.GONE, control(R.string.compassOverlay_tag).getVisibility());
        assertEquals(View.VISIBLE, control(R.string.zoom_bar_tag).getVisibility());
        assertEquals("Scroll", gestures());
        // The settings' getters report the values just set, both for a gesture and for the
        // compass.
        assertFalse(settings.isZoomGesturesEnabled() || settings.isCompassEnabled());

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(47.6, -122.3), 10));
        control(R.string.zoomin_tag).performClick();
        // One click on zoom-in from zoom 10 reaches 11; the float zoom is compared within 1e-4.
        MapHost.idleUntil(() -> Math.abs(map.getCameraPosition().zoom - 11) < 1e-4);
        assertEquals(11, map.getCameraPosition().zoom, 1e-4);

        // The my-location button shows once my-location is enabled on the map, and the button
        // setting alone then hides it.
        map.setMyLocationEnabled(true);
        assertEquals(View.VISIBLE, control(R.string.locatorOverlay_tag).getVisibility());
        settings.setMyLocationButtonEnabled(false);
        assertEquals(View.GONE, control(R.string.locatorOverlay_tag).getVisibility());
    }

    @Test
    public void optionsSetTheControlsAndGesturesTheMapStartsWith() throws Exception {
        // Options turning off tilt and rotate leave the touch handling with "ZoomScroll", and the
        // same value is read back through the settings.
        final AmazonMap map = showMap(new AmazonMapOptions().compassEnabled(false).zoomControlsEnabled(true)
                .tiltGesturesEnabled(false).rotateGesturesEnabled(false));
        assertEquals(View.GONE, control(R.string.compassOverlay_tag).getVisibility());
        assertEquals(View.VISIBLE, control(R.string.zoom_bar_tag).getVisibility());
        assertEquals("ZoomScroll", gestures());
        assertFalse(map.getUiSettings().isTiltGesturesEnabled());
    }
}
