/*
 * Shows a map centred on Seattle at zoom 12 before each test and checks its Projection against the
 * size of the view. The first test compares screen points, positions and the corners of the
 * visible region on a map with no padding. The second test adds bottom padding and a smaller focal
 * offset, then fits bounds to the camera, and checks that the projected points land in the
 * unpadded part of the screen.
 */
package com.amazon.geo.mapsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.LatLngBounds;
import com.amazon.geo.mapsv2.model.VisibleRegion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The projection of a shown map converts between screen points and positions for the camera
 * as it is, and gives the region the screen shows (less the map's padding, whose centre shows the
 * camera's target).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class ProjectionDelegateTest {
    /**
     * Camera target for every test; the setup waits until it projects to the centre of the view.
     */
    private static final LatLng SEATTLE = new LatLng(47.6, -122.3);
    /**
     * Tolerance in degrees for comparing positions, about 11 m of latitude.
     */
    private static final double PRECISION = 1e-4;

    private MapView mView;
    private AmazonMap mMap;
    /**
     * View size in pixels, read once after the map is shown; every expected screen point is
     * computed from these values.
     */
    private int mWidth;
    private int mHeight;

    @Before
    public void setUp() throws Exception {
        mView = MapHost.showMap().get().getMapView();
        mMap = MapHost.loadedMap(mView);
        mWidth = mView.getWidth();
        mHeight = mView.getHeight();
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SEATTLE, 12));
        final Point centre = new Point(mWidth / 2, mHeight / 2);
        // Waits until the camera move has reached the projection instead of asserting at once, so
        // every test starts from a known camera.
        MapHost.idleUntil(() -> centre.equals(mMap.getProjection().toScreenLocation(SEATTLE)));
    }

    private static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, PRECISION);
        assertEquals(expected.longitude, actual.longitude, PRECISION);
    }

    @Test
    public void screenPointsAndTheVisibleRegionFollowTheCamera() {
        final Projection projection = mMap.getProjection();
        assertEquals(new Point(mWidth / 2, mHeight / 2), projection.toScreenLocation(SEATTLE));
        assertNear(SEATTLE, projection.fromScreenLocation(new Point(mWidth / 2, mHeight / 2)));
        final Point northEast = projection.toScreenLocation(new LatLng(47.61, -122.29));
        // A point north-east of the target lies right of centre and, because screen y grows
        // downward, above it.
        assertTrue(northEast.x > mWidth / 2 && northEast.y < mHeight / 2);

        final VisibleRegion region = projection.getVisibleRegion();
        // The near corners are the bottom screen corners at y = mHeight, and the far corners are
        // the top ones at y = 0.
        assertNear(projection.fromScreenLocation(new Point(0, mHeight)), region.nearLeft);
        assertNear(projection.fromScreenLocation(new Point(mWidth, mHeight)), region.nearRight);
        assertNear(projection.fromScreenLocation(new Point(0, 0)), region.farLeft);
        assertNear(projection.fromScreenLocation(new Point(mWidth, 0)), region.farRight);
        // The bounds are expected to run from the near-left corner to the far-right corner.
        assertNear(region.nearLeft, region.latLngBounds.southwest);
        assertNear(region.farRight, region.latLngBounds.northeast);
    }

    @Test
    public void paddingIsLeftOutOfTheVisibleRegionAndTheTargetShowsInItsCentre() throws Exception {
        // Dividing before multiplying keeps bottom even, so bottom / 2 below is exact; with a
        // height of 800, bottom is 200, padded is 600 and the target should appear at y 300.
        final int bottom = mHeight / 8 * 2;
        final int padded = mHeight - bottom;
        final Point centre = new Point(mWidth / 2, padded / 2);
        mMap.setPadding(0, 0, 0, bottom);
        MapHost.idleUntil(() -> centre.equals(mMap.getProjection().toScreenLocation(SEATTLE)));

        final Projection projection = mMap.getProjection();
        assertEquals(centre, projection.toScreenLocation(SEATTLE));
        assertNear(SEATTLE, projection.fromScreenLocation(centre));
        // With padding, the near edge is the top of the padding at y = padded, not the bottom of
        // the screen.
        assertNear(projection.fromScreenLocation(new Point(0, padded)), projection.getVisibleRegion().nearLeft);
        assertNear(projection.fromScreenLocation(new Point(mWidth, 0)), projection.getVisibleRegion().farRight);

        // a smaller offset beside the padding leaves the focal region, and so its height ratio
        final MapControl control = MapHost.mapControl(mView);
        control.addFocalRegionOffset("inset", 0, 0, 0, bottom / 2);
        MapHost.idle(200);
        // In the 800 pixel example the expected ratio is 800 / 600, about 1.333.
        assertEquals((double) mHeight / padded, control.getFocalRegionRatio(), 1e-9);

        final LatLngBounds bounds = new LatLngBounds(new LatLng(47.55, -122.34), new LatLng(47.65, -122.30));
        // With no margin, the bounds are expected to fit inside the unpadded area; the checks
        // below allow one pixel of slack for rounding.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        MapHost.idle(500);
        final Projection fitted = mMap.getProjection();
        final Point southWest = fitted.toScreenLocation(bounds.southwest);
        final Point northEast = fitted.toScreenLocation(bounds.northeast);
        assertTrue(southWest.x >= -1 && southWest.y <= padded + 1);
        assertTrue(northEast.x <= mWidth + 1 && northEast.y >= -1);
    }
}
