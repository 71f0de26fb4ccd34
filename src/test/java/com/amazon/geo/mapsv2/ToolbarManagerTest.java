/*
 * Each test shows a map, waits for it to load, centres the camera on PIER at zoom 12 and finds the
 * toolbar view by its tag string. tap waits until the engine holds a marker object and the
 * projection puts the marker at the view's centre, and only then taps just above it.
 * assertToolbarSettles waits for the wanted visibility with any animation finished. clickButton
 * clicks a toolbar button and returns the intent the activity started, or null when the click
 * started none.
 */
package com.amazon.geo.mapsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.geo.mapsv2.model.MarkerOptions;
import com.amazon.geo.mapsv2.services.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The map toolbar shows for a tapped marker, starts the route and map intents for it, and
 * hides when nothing is selected any more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class ToolbarManagerTest {
    private static final LatLng PIER = new LatLng(47.61, -122.31);

    private ActivityController<MapHost.MapActivity> mActivity;
    private MapView mView;
    private AmazonMap mMap;
    private View mToolbar;

    @Before
    public void setUp() throws Exception {
        mActivity = MapHost.showMap();
        mView = mActivity.get().getMapView();
        mMap = MapHost.loadedMap(mView);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PIER, 12));
        // The toolbar and its buttons are found by tag strings from resources, not by view ids.
        mToolbar = mView.findViewWithTag(mView.getContext().getString(R.string.toolbar_tag));
    }

    /** Taps the marker's icon, once the engine shows it at the centre of the map. */
    private void tap(Marker marker) throws Exception {
        final Point centre = new Point(mView.getWidth() / 2, mView.getHeight() / 2);
        // Both conditions are needed: without the engine marker or the centred projection, the tap
        // could land where the marker is not yet drawn.
        MapHost.idleUntil(() -> !MapHost.engineObjects(mView, "UPNMarker").isEmpty()
                && centre.equals(mMap.getProjection().toScreenLocation(marker.getPosition())));
        // The tap goes 12 pixels above the marker's anchor, into the icon drawn above that point.
        MapHost.tap(mView, centre.x, centre.y - 12);
    }

    private void assertToolbarSettles(int visibility) throws Exception {
        // A view still animating counts as unsettled even when its visibility already matches; a
        // null animation counts as settled.
        MapHost.idleUntil(() -> mToolbar.getVisibility() == visibility
                && (mToolbar.getAnimation() == null || mToolbar.getAnimation().hasEnded()));
        assertEquals(visibility, mToolbar.getVisibility());
    }

    private Intent clickButton(int tag) {
        mToolbar.findViewWithTag(mView.getContext().getString(tag)).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // what the latest click started, and null if it started nothing.
        return shadowOf(mActivity.get()).getNextStartedActivity();
    }

    @Test
    public void theToolbarStartsTheRouteAndMapIntentsOfTheTappedMarker() throws Exception {
        tap(mMap.addMarker(new MarkerOptions().position(PIER).title("Pier")));
        assertToolbarSettles(View.VISIBLE);

        final Intent route = clickButton(R.string.toolbar_route_tag);
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route intent carries the position with six decimal places.
        assertEquals("geo:47.610000,-122.310000", route.getDataString());
        final Intent map = clickButton(R.string.toolbar_map_tag);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent puts the same position in a query and appends the marker's title in
        // parentheses.
        assertEquals("geo:0,0?q=47.610000,-122.310000(Pier)", map.getDataString());
    }

    @Test
    public void theToolbarHidesWhenNothingIsSelectedAndStaysHiddenWhenDisabled() throws Exception {
        final Marker marker = mMap.addMarker(new MarkerOptions().position(PIER));
        tap(marker);
        assertToolbarSettles(View.VISIBLE);
        // A tap at the corner (1, 1), away from the marker, clears the selection.
        MapHost.tap(mView, 1, 1);
        assertToolbarSettles(View.INVISIBLE);
        // Once hidden, clicking the route button starts no activity.
        assertNull(clickButton(R.string.toolbar_route_tag));

        tap(marker);
        assertToolbarSettles(View.VISIBLE);
        // Moving the camera away from the selected marker also hides the toolbar.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(40, 2)));
        assertToolbarSettles(View.INVISIBLE);

        mMap.moveCamera(CameraUpdateFactory.newLatLng(PIER));
        tap(marker);
        assertToolbarSettles(View.VISIBLE);
        // Removing the selected marker hides the toolbar too.
        marker.remove();
        assertToolbarSettles(View.INVISIBLE);

        // With the toolbar disabled, a tap still selects the marker and opens its info window. The
        // test waits for that window so the hidden toolbar is checked after the tap has been
        // handled.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        final Marker another = mMap.addMarker(new MarkerOptions().position(PIER).title("Pier"));
        tap(another);
        MapHost.idleUntil(another::isInfoWindowShown);
        assertEquals(View.INVISIBLE, mToolbar.getVisibility());
    }
}
