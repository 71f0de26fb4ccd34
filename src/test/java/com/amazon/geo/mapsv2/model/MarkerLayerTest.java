/*
 * Each test shows a map, waits for it to load and centres the camera on SEATTLE at zoom 12, then
 * adds markers through the API and checks what the engine holds. engine parses the data of every
 * engine object of a class ("UPNMarker" or "UPNInfoWindow") as a marker. engineMarker and
 * engineInfoWindow wait for the first such object. Bitmap ids in that data are looked up in the
 * shadow's bitmap records, which give width, height and colours as strings. Since markers reach
 * the engine asynchronously, tapAbove and showInfoWindow wait on it before tapping or returning.
 */
package com.amazon.geo.mapsv2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.geo.client.renderer.markers.Markers;
import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.CameraUpdateFactory;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapView;
import com.amazon.geo.mapsv2.services.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.engine.ShadowDynamicObjectContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Markers reach the engine with their icons and changes, show info windows, and answer taps
 * on them and on their info windows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class MarkerLayerTest {
    private static final LatLng SEATTLE = new LatLng(47.6, -122.3);
    /**
     * Pixel height of the default icon, matching its asserted width of 24. A tap half this far
     * above the anchor hits the icon; a tap at this height plus 2 hits the info window above it.
     */
    private static final int MARKER_HEIGHT = 24;

    private MapView mView;
    private AmazonMap mMap;
    /**
     * Markers passed to the click listeners, in the order they arrived.
     */
    private final List<Marker> mClicks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mView = MapHost.showMap().get().getMapView();
        mMap = MapHost.loadedMap(mView);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SEATTLE, 12));
    }

    /** What the engine holds of the markers (or info windows) on the map. */
    private List<Markers.Marker> engine(String className) throws Exception {
        final List<Markers.Marker> markers = new ArrayList<>();
        for (ShadowDynamicObjectContext.Peer object : MapHost.engineObjects(mView, className)) {
            // Info-window objects parse as the same type and carry their image under
            // getInfoWindow.
            markers.add(Markers.Marker.parseFrom(object.getData()));
        }
        return markers;
    }

    private Markers.Marker engineMarker() throws Exception {
        MapHost.idleUntil(() -> !MapHost.engineObjects(mView, "UPNMarker").isEmpty());
        return engine("UPNMarker").get(0);
    }

    private Markers.Marker engineInfoWindow() throws Exception {
        MapHost.idleUntil(() -> !MapHost.engineObjects(mView, "UPNInfoWindow").isEmpty());
        return engine("UPNInfoWindow").get(0);
    }

    /** Taps the screen this far above the marker's position, once the engine shows it there. */
    private void tapAbove(Marker marker, int pixels) throws Exception {
        final Point centre = new Point(mView.getWidth() / 2, mView.getHeight() / 2);
        engineMarker();
        // Waiting for SEATTLE to project to the centre means the camera move from setUp has been
        // applied, so projected points match where the engine draws.
        MapHost.idleUntil(() -> centre.equals(mMap.getProjection().toScreenLocation(SEATTLE)));
        final Point point = mMap.getProjection().toScreenLocation(marker.getPosition());
        // Subtracting moves the tap up the screen, toward the icon above the anchor.
        MapHost.tap(mView, point.x, point.y - pixels);
    }

    @Test
    public void markersReachTheEngineWithTheirChanges() throws Exception {
        final Marker marker = mMap.addMarker(new MarkerOptions().position(SEATTLE).title("Pier").alpha(0.5f)
                .rotation(30).flat(true));
        Markers.Marker data = engineMarker();
        assertEquals(SEATTLE.latitude, data.getLatitude(), 0);
        assertEquals(SEATTLE.longitude, data.getLongitude(), 0);
        assertEquals(0.5f, data.getAlpha(), 0);
        assertEquals(30, data.getRotation(), 0);
        assertTrue(data.getFlat() && data.getVisible());
        // The default icon reaches the engine as a 24-pixel-wide bitmap.
        assertEquals("24", ShadowDynamicObjectContext.getBitmap(data.getBitmapId()).get("width"));

        final LatLng moved = new LatLng(47.7, -122.4);
        marker.setPosition(moved);
        marker.setFlat(false);
        // The engine updates asynchronously, so the test waits on the latitude before checking the
        // other changed fields. Parse failures are wrapped because the condition cannot throw
        // checked exceptions.
        MapHost.idleUntil(() -> {
            try {
                return engineMarker().getLatitude() == moved.latitude;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        data = engineMarker();
        assertEquals(moved.longitude, data.getLongitude(), 0);
        assertFalse(data.getFlat());

        marker.remove();
        MapHost.idleUntil(() -> MapHost.engineObjects(mView, "UPNMarker").isEmpty());
        assertTrue(MapHost.engineObjects(mView, "UPNMarker").isEmpty());
        // Removing the marker also drops its bitmap from the engine, so the id no longer resolves.
        assertNull(ShadowDynamicObjectContext.getBitmap(data.getBitmapId()));
    }

    @Test
    public void everyIconSourceGivesTheEngineItsImage() throws Exception {
        final Bitmap bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final BitmapDescriptor[] icons = {BitmapDescriptorFactory.defaultMarker(),
            BitmapDescriptorFactory.defaultMarker(120),
            BitmapDescriptorFactory.fromAsset("marker.png"), BitmapDescriptorFactory.fromBitmap(bitmap),
            BitmapDescriptorFactory.fromFile("icon.png"), BitmapDescriptorFactory.fromPath(file.getPath()),
            BitmapDescriptorFactory.fromResource(R.drawable.marker_huey)};
        // In icon order, both default markers are 24x24 and the asset is 16x16. The bitmap keeps
        // its 10x20, the file and the path both load the 30x40 PNG written above, and the resource
        // is 24x24.
        final String[] sizes = {"24x24", "24x24", "16x16", "10x20", "30x40", "30x40", "24x24"};
        // The index-by-index check below relies on the engine listing the markers in the order
        // they are added here.
        for (BitmapDescriptor icon : icons) {
            mMap.addMarker(new MarkerOptions().position(SEATTLE).icon(icon));
        }
        MapHost.idleUntil(() -> MapHost.engineObjects(mView, "UPNMarker").size() == icons.length);

        final List<Markers.Marker> markers = engine("UPNMarker");
        for (int i = 0; i < icons.length; i++) {
            final Map<String, String> image = ShadowDynamicObjectContext.getBitmap(markers.get(i).getBitmapId());
            assertEquals(sizes[i], image.get("width") + "x" + image.get("height"));
        }
        // The icon with hue 120 reaches the engine with its colour recorded as Color.GREEN.
        assertEquals(Integer.toString(Color.GREEN), ShadowDynamicObjectContext.getBitmap(
                markers.get(1).getBitmapId()).get("color"));
    }

    @Test
    public void aTapGoesToTheClickListenerAndToTheDefaultUnlessTheListenerTookIt() throws Exception {
        final LatLng east = new LatLng(47.6, -122.29);
        final Marker marker = mMap.addMarker(new MarkerOptions().position(east).title("Pier"));
        // A listener returning true takes the tap, so no info window opens and the camera stays on
        // SEATTLE.
        mMap.setOnMarkerClickListener(clicked -> {
            mClicks.add(clicked);
            return true;
        });
        tapAbove(marker, MARKER_HEIGHT / 2);
        MapHost.idleUntil(() -> !mClicks.isEmpty());
        assertSame(marker, mClicks.get(0));
        assertFalse(marker.isInfoWindowShown());
        assertEquals(SEATTLE.longitude, mMap.getCameraPosition().target.longitude, 1e-6);

        // Returning false lets the default handling run as well: the info window opens and the
        // camera centres on the marker.
        mMap.setOnMarkerClickListener(clicked -> {
            mClicks.add(clicked);
            return false;
        });
        tapAbove(marker, MARKER_HEIGHT / 2);
        MapHost.idleUntil(() -> mClicks.size() > 1 && Math.abs(mMap.getCameraPosition().target.longitude
                - east.longitude) < 1e-6);
        assertSame(marker, mClicks.get(1));
        assertTrue(marker.isInfoWindowShown());
        assertEquals(marker.getPosition().longitude, mMap.getCameraPosition().target.longitude, 1e-6);
        assertEquals(marker.getPosition().latitude, engineInfoWindow().getLatitude(), 0);

        // A tap at the corner (1, 1), away from the marker, closes the info window.
        MapHost.tap(mView, 1, 1);
        MapHost.idleUntil(() -> !marker.isInfoWindowShown());
        assertFalse(marker.isInfoWindowShown());
    }

    @Test
    public void anInfoWindowTapShadesItAndReachesTheListenerAfterTheDelay() throws Exception {
        final Marker marker = mMap.addMarker(new MarkerOptions().position(SEATTLE).title("Pier"));
        marker.showInfoWindow();
        mMap.setOnInfoWindowClickListener(mClicks::add);
        // The window's bitmap id is read before the tap so its shading can be looked up in the
        // shadow's records.
        final String image = engineInfoWindow().getInfoWindow().getBitmapId();
        tapAbove(marker, MARKER_HEIGHT + 2);

        // The tap first shades the window to grey (127, 127, 127) before the listener runs; after
        // the delay the listener gets the marker and the window is white again.
        MapHost.idleUntil(() -> ShadowDynamicObjectContext.getBitmap(image).containsKey("argb"));
        assertEquals(Integer.toString(Color.rgb(127, 127, 127)),
                ShadowDynamicObjectContext.getBitmap(image).get("argb"));
        assertTrue(mClicks.isEmpty());
        MapHost.idleUntil(() -> !mClicks.isEmpty());
        assertSame(marker, mClicks.get(0));
        assertEquals(Integer.toString(Color.WHITE), ShadowDynamicObjectContext.getBitmap(image).get("argb"));
    }

    @Test
    public void infoWindowsComeFromTheAdapterOrTheDefaultLayout() throws Exception {
        final Marker marker = mMap.addMarker(new MarkerOptions().position(SEATTLE));
        marker.showInfoWindow();
        // A marker without a title shows no info window, so the window appears only after
        // setTitle.
        assertFalse(marker.isInfoWindowShown());
        marker.setTitle("Pier");
        final String byDefault = showInfoWindow(marker, null);

        final FrameLayout window = new FrameLayout(mView.getContext());
        window.setMinimumWidth(100);
        window.setMinimumHeight(40);
        final View contents = new View(mView.getContext());
        contents.setLayoutParams(new ViewGroup.LayoutParams(50, 20));
        final View[] given = {window, null};
        mMap.setInfoWindowAdapter(new AmazonMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker m) {
                return given[0];
            }

            @Override
            public View getInfoContents(Marker m) {
                return given[1];
            }
        });
        // A view from getInfoWindow is used whole at its minimum size of 100x40.
        final String whole = showInfoWindow(marker, byDefault);
        assertEquals("100x40", size(whole));
        // With no whole window, the adapter's contents view is used instead.
        given[0] = null;
        given[1] = contents;
        // Contents get 8 dp of padding on each side, rounded to pixels. At density 1, the 50x20
        // view gives 66x36.
        final int padding = 2 * Math.round(8 * mView.getResources().getDisplayMetrics().density);
        assertEquals((50 + padding) + "x" + (20 + padding), size(showInfoWindow(marker, whole)));
    }

    /** Shows the marker's info window anew, and gives the id of the image the engine got for it. */
    private String showInfoWindow(Marker marker, String before) throws Exception {
        marker.hideInfoWindow();
        marker.showInfoWindow();
        final String[] image = new String[1];
        MapHost.idleUntil(() -> {
            try {
                final List<Markers.Marker> windows = engine("UPNInfoWindow");
                // Only a single engine info window counts, and its image must differ from the
                // previous one, so the wait ends only once the window has been drawn anew.
                image[0] = windows.size() == 1 ? windows.get(0).getInfoWindow().getBitmapId() : null;
                return image[0] != null && !image[0].equals(before);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNotEquals(before, image[0]);
        return image[0];
    }

    private static String size(String image) {
        final Map<String, String> bitmap = ShadowDynamicObjectContext.getBitmap(image);
        return bitmap.get("width") + "x" + bitmap.get("height");
    }
}
