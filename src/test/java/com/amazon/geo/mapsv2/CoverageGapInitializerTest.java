/*
 * Checks the coverage gap path from end to end: a map shown by CoverageGapActivity reads a
 * manifest served from a temporary folder. The test then checks which tiles reached the engine's
 * overlay manager and the map's zoom limit. A second part drives OSMManifestDownloader directly
 * and shows that a failed refresh still leaves the earlier manifest readable.
 */
package com.amazon.geo.mapsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.util.OSMManifestDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.FolderServer;
import standin.engine.ShadowTileOverlayManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class CoverageGapInitializerTest {

    /**
     * A map view that fills coverage gaps downloads the coverage gap manifest from the
     * manifest URL, adds the replacer it describes, and the engine downloads the replacer's tile
     * under the camera from the replacer's URL. A refresh that the server answers with an error
     * keeps the manifest that was downloaded.
     */
    @Test
    public void manifestBringsReplacementTiles() throws Exception {
        final File served = Files.createTempDirectory("osm").toFile();
        // The manifest sits at osm/<package name>/manifest.json, and its tileUrl points back at
        // the same server on port 18432.
        final File manifest = new File(served, "osm/" + RuntimeEnvironment.getApplication().getPackageName()
                + "/manifest.json");
        manifest.getParentFile().mkdirs();
        Files.write(manifest.toPath(), ("{\"version\": \"3\", \"tileUrl\": \"http://127.0.0.1:18432/t/{z}/{x}/{y}.png\","
                + " \"tileWidth\": 256, \"tileHeight\": 256, \"zoomCap\": 10, \"zoomFloor\": 16,"
                + " \"bounds\": [{\"south\": 47, \"west\": -123, \"north\": 48, \"east\": -122}]}")
                .getBytes(StandardCharsets.UTF_8));
        // At zoom 12 the camera target 47.6062, -122.3321 falls in Web Mercator tile x =
        // floor((-122.3321 + 180) / 360 * 4096) = 656, y = 1430, so this is the tile the engine
        // should ask for.
        final File tile = new File(served, "t/12/656/1430.png");
        tile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(tile)) {
            // A blank 32 by 32 PNG; its size is what getTiles reports for the tile, which gives
            // "32x32" below.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final FolderServer server = new FolderServer(served, 18432);
        try {
            final MapView view = MapHost.showMap(MapHost.CoverageGapActivity.class).get().getMapView();
            final AmazonMap map = MapHost.loadedMap(view);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(47.6062, -122.3321), 12));
            final long context = MapHost.mapControl(view).getNativeMapContext();
            // Polls until layer 0 of this map context holds a tile, because tiles arrive only
            // after the camera move has been handled.
            MapHost.idleUntil(() -> !ShadowTileOverlayManager.getTiles(context, 0).isEmpty());

            assertEquals(Collections.singletonMap("12/656/1430", "32x32"), ShadowTileOverlayManager.getTiles(context, 0));
            // The manifest's zoomFloor of 16 is expected to become the map's maximum zoom level.
            assertEquals(16, map.getMaxZoomLevel(), 0.01);

            final OSMManifestDownloader downloader = new OSMManifestDownloader(MapHost.mapContext(view),
                    RuntimeEnvironment.getApplication().getPackageName());
            final List<String> read = new ArrayList<>();
            // With the file gone, the forced refresh gets an error from the server; the 500 ms
            // idle lets that refresh finish before the callback is set, so read only sees the
            // later call.
            Files.delete(manifest.toPath());
            downloader.getManifest(true);
            MapHost.idle(500);
            downloader.setCallback(read::add);
            // Expected to hand back the manifest kept from the first download, which still
            // contains tileUrl.
            downloader.getManifest(false);
            MapHost.idleUntil(() -> !read.isEmpty());
            assertTrue(read.toString(), read.get(0).contains("\"tileUrl\""));
        } finally {
            server.stop();
        }
    }
}
