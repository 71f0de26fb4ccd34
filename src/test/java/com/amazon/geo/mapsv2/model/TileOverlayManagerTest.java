/*
 * Covers the tile overlay path. Providers added to the map feed the tiles under the camera to the
 * engine. The manager packs each tile into an indexed direct buffer that can be reused. A
 * coverage-gap replacer switches the map's view mode and maximum zoom as the camera moves. Before
 * each test, showMap() places the camera on PLACE at zoom 12, so TILE is the tile the engine asks
 * for. ShadowTileOverlayManager.getTiles(context, n) maps each tile key that overlay n delivered
 * to its width and height.
 */
package com.amazon.geo.mapsv2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.CameraUpdateFactory;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Collections;

import standin.FolderServer;
import standin.engine.ShadowTileOverlayManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class TileOverlayManagerTest {
    private static final LatLng PLACE = new LatLng(47.6062, -122.3321);
    /** The tile that shows the place at zoom 12. */
    private static final String TILE = "12/656/1430";

    private MapView mView;
    private AmazonMap mMap;

    @Before
    public void showMap() throws Exception {
        mView = MapHost.showMap().get().getMapView();
        mMap = MapHost.loadedMap(mView);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PLACE, 12));
    }

    /**
     * Renders a blank bitmap of the given size to PNG bytes, so the tile sizes alone show which
     * provider delivered a tile.
     */
    private static byte[] png(int width, int height) {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The engine gets the tile under the camera from a tile provider and a URL tile provider. */
    @Test
    public void engineGetsTilesFromProviders() throws Exception {
        // The folder is laid out as zoom/x/y.png, so the URLs built in getTileUrl map directly
        // onto files.
        final File served = Files.createTempDirectory("tiles").toFile();
        new File(served, "12/656").mkdirs();
        Files.write(new File(served, TILE + ".png").toPath(), png(128, 128));
        // The server's port must match the port in the URL below.
        final FolderServer server = new FolderServer(served, 18432);
        try {
            // Overlay index 0 answers every tile with a 64x64 image.
            mMap.addTileOverlay(new TileOverlayOptions().tileProvider((x, y, zoom) -> new Tile(png(64, 64))));
            mMap.addTileOverlay(new TileOverlayOptions().tileProvider(new UrlTileProvider(128, 128) {
                @Override
                public URL getTileUrl(int x, int y, int zoom) {
                    try {
                        return new URL("http://127.0.0.1:18432/" + zoom + "/" + x + "/" + y + ".png");
                    } catch (java.net.MalformedURLException e) {
                        // MalformedURLException is checked, and getTileUrl cannot declare it, so
                        // it is rethrown unchecked.
                        throw new IllegalArgumentException(e);
                    }
                }
            }));
            final long context = MapHost.mapControl(mView).getNativeMapContext();
            // The wait is on overlay 1, whose tile is fetched over HTTP from the folder server.
            MapHost.idleUntil(() -> !ShadowTileOverlayManager.getTiles(context, 1).isEmpty());

            // Each overlay delivered exactly the one tile under the camera, 64x64 from the lambda
            // provider and 128x128 from the served file.
            assertEquals(Collections.singletonMap(TILE, "64x64"), ShadowTileOverlayManager.getTiles(context, 0));
            assertEquals(Collections.singletonMap(TILE, "128x128"), ShadowTileOverlayManager.getTiles(context, 1));
        } finally {
            // Stopping the server in finally releases the port even if an assertion fails.
            server.stop();
        }
    }

    /**
     * A tile comes in a cached direct buffer, little-endian {width, height, ARGB pixels}, whose
     * index and size the engine is told; a tile the provider lacks comes empty; a released buffer
     * serves again.
     */
    @Test
    public void tileBuffersHoldSizeThenPixels() throws Exception {
        // The provider returns null for x == 0 and a 2x3 PNG for any other tile.
        mMap.addTileOverlay(new TileOverlayOptions().visible(false)
                .tileProvider((x, y, zoom) -> x == 0 ? null : new Tile(png(2, 3))));
        final TileOverlayManager manager = Components.required(MapHost.mapContext(mView), TileOverlayManager.class);

        // After the call, slot 0 holds the buffer's index and slot 1 its size in bytes.
        final int[] files = new int[2];
        final ByteBuffer tile = manager.getTile(0, 1, 0, 1, files).order(ByteOrder.LITTLE_ENDIAN);
        assertTrue(tile.isDirect());
        // That is 8 bytes for the two int sizes plus 2 × 3 pixels × 4 bytes, 32 bytes in all.
        assertEquals(8 + 2 * 3 * 4, files[1]);
        // These offsets assume the little-endian order set above.
        assertEquals(2, tile.getInt(0));
        assertEquals(3, tile.getInt(4));

        final int[] none = new int[2];
        // This call differs only in its second argument and gets the provider's null, so the size
        // reported is zero.
        manager.getTile(0, 0, 0, 1, none);
        assertEquals(0, none[1]);
        // The first buffer has not been released yet, so the empty tile must get a different
        // index.
        assertNotEquals(files[0], none[0]);

        // After release, the next request reuses that same index.
        manager.releaseBuffer(files[0]);
        final int[] again = new int[2];
        manager.getTile(0, 1, 0, 1, again);
        assertEquals(files[0], again[0]);
    }

    /**
     * A bounded replacer replaces the map only while the camera is inside its bounds and above
     * its zoom cap less one; meanwhile the camera cannot zoom past the replacer's zoom floor.
     */
    @Test
    public void boundedReplacerFollowsTheCamera() throws Exception {
        final MapControl control = MapHost.mapControl(mView);
        final float defaultMaxZoom = mMap.getMaxZoomLevel();
        // The bounds cover latitudes 47 to 48 and longitudes -123 to -122, which include PLACE;
        // the 10 and 15 arguments are the zoom cap and the zoom floor. At zoom 12, inside the
        // bounds and above 10 − 1 = 9, the map is replaced and its maximum zoom becomes 15.
        mMap.addTileOverlay(new TileOverlayOptions().tileProvider(new CoverageGapTileReplacer(256, 256,
                Collections.singletonList(new LatLngBounds(new LatLng(47, -123), new LatLng(48, -122))), 10, 15,
                "1", "http://127.0.0.1:18432/{z}/{x}/{y}.png")));
        // A fixed idle period is used here rather than a condition, because the view mode is
        // checked after the wait.
        MapHost.idle(500);
        assertEquals(MapControl.ViewMode.MAP_MODE_REPLACED, control.getViewMode());
        assertEquals(15, mMap.getMaxZoomLevel(), 0.01);

        // A zoom of 8.5 is below 9, so the map returns to normal mode and the default maximum zoom
        // comes back.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PLACE, 8.5f));
        MapHost.idle(500);
        assertEquals(MapControl.ViewMode.MAP_MODE_NORMAL, control.getViewMode());
        assertEquals(defaultMaxZoom, mMap.getMaxZoomLevel(), 0.01);

        // A zoom of 9.5 is below the cap of 10 but above cap less one, so the map is replaced
        // again.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PLACE, 9.5f));
        MapHost.idle(500);
        assertEquals(MapControl.ViewMode.MAP_MODE_REPLACED, control.getViewMode());

        // Latitude 46.5 lies south of the bounds, so even at zoom 12 the map must not be replaced.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.5, -122.5), 12));
        MapHost.idle(500);
        assertFalse(control.getViewMode() == MapControl.ViewMode.MAP_MODE_REPLACED);
        assertEquals(defaultMaxZoom, mMap.getMaxZoomLevel(), 0.01);
    }
}
