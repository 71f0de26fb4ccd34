package com.amazon.geo.mapsv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.realtime.TrafficService;
import com.amazon.geo.client.maps.util.widget.AndroidLocatorButton;
import com.amazon.geo.client.renderer.offline.PersistentDownloadCallbacks;
import com.amazon.geo.client.renderer.offline.PersistentDownloader;
import com.amazon.geo.client.renderer.overlays.Overlays;
import com.amazon.geo.client.renderer.screenoverlay.ScreenOverlays;
import com.amazon.geo.mapsv2.internal.KnobsManager;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.Tile;
import com.amazon.geo.mapsv2.model.TileOverlayOptions;
import com.amazon.geo.mapsv2.model.TileProvider;
import com.amazon.geo.mapsv2.model.UrlTileProvider;
import com.amazon.geo.mapsv2.model.UrlTileReplacer;
import com.amazon.geo.mapsv2.services.R;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;
import com.amazon.geo.mapsv2.util.MapsInitializationOptions;
import com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdate;
import com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdate.IncidentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import standin.FolderServer;
import standin.engine.ShadowDynamicObjectContext;
import standin.engine.ShadowNativeBridge;
import standin.engine.ShadowTileOverlayManager;

/**
 * The map example: a host app shows a map in an activity, through a MapView and through a
 * MapFragmentCompiled, waits for it, and prints what the map API gives back; then uses the map's
 * features around a place (see {@link #mapFeatures()}), on a device that also has the maps debug
 * package.
 * <p>
 * Run with {@code mvn -q test -Dtest=MapExampleRun [-Dmap.type=0..4]}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DebugDeviceApplication.class)
public class MapExampleRun {
    /** The port of the stand-in server, as the maps resources name it. */
    private static final int SERVER_PORT = 18432;

    /** An activity that shows a map fragment. */
    public static class FragmentActivity extends Activity {
        MapFragmentCompiled mFragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mFragment = MapFragmentCompiled.newInstance(new AmazonMapOptionsInternal(), new MapsInitializationOptions());
            getFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
        }
    }

    @Test
    public void run() throws Exception {
        final int mapType = Integer.getInteger("map.type", AmazonMap.MAP_TYPE_NORMAL);
        MapHost.install(RuntimeEnvironment.getApplication());

        System.out.println("MapView:");
        final MapView view = MapHost.showMap().get().getMapView();
        useMap(view::getMapAsync, mapType);

        System.out.println("MapFragmentCompiled:");
        final MapFragmentCompiled fragment = MapHost.showMap(FragmentActivity.class).get().mFragment;
        useMap(fragment::getMapAsync, mapType);

        mapFeatures();
    }

    /** Waits for the map, sets its type, and prints what it reports. */
    private static void useMap(Consumer<OnMapReadyCallback> getMapAsync, int mapType)
            throws InterruptedException {
        final AtomicReference<AmazonMap> ready = new AtomicReference<>();
        final AtomicBoolean loaded = new AtomicBoolean();
        getMapAsync.accept(map -> {
            ready.set(map);
            map.setOnMapLoadedCallback(() -> loaded.set(true));
        });
        MapHost.idleUntil(loaded::get);
        final AmazonMap map = ready.get();
        System.out.println("  map ready: " + (map != null) + ", loaded: " + loaded.get());
        if (map != null) {
            map.setMapType(mapType);
            System.out.println("  map type: " + map.getMapType());
            System.out.println("  camera: " + map.getCameraPosition());
        }
    }

    /**
     * The map's features around a place ({@code -Dlocation=lat,lng}, the device's location, and
     * {@code -Dzoom}), with the stand-in server on 127.0.0.1 serving what the map downloads from
     * a folder the run fills: tiles, the coverage gap manifest, live traffic and offline regions.
     */
    private static void mapFeatures() throws Exception {
        final String[] location = System.getProperty("location", "47.6062,-122.3321").split(",");
        final LatLng place = new LatLng(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
        final float zoom = Float.parseFloat(System.getProperty("zoom", "12"));
        final File served = Files.createTempDirectory("served").toFile();
        final FolderServer server = new FolderServer(served, SERVER_PORT);
        try {
            System.out.println("Map features at " + place + ", zoom " + zoom + ":");
            final MapView view = MapHost.showMap().get().getMapView();
            final AmazonMap map = MapHost.loadedMap(view);
            myLocation(map, view, place);
            prefetchRequests(view);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, zoom));
            tileOverlays(map, view, served, place, zoom);
            trafficAndIncidents(map, view, served, place);
            overlaysAndLabels(view);
            trafficOff(map, view);
            touchGestures(map, view);
            offlineDownloads(served);
            debugKnobsAndRouteTraveler(place);
            coverageGap(served, place, zoom);
        } finally {
            server.stop();
        }
    }

    /**
     * M11: the device's locations (fed to its location manager) reach the my-location layer and
     * its button, which glides the camera to them; then a location source of the host, fed by the
     * network provider, takes their place.
     */
    private static void myLocation(AmazonMap map, MapView view, LatLng place) throws InterruptedException {
        final LocationManager locations = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        map.setMyLocationEnabled(true);
        shadowOf(locations).simulateLocation(MapHost.location(LocationManager.GPS_PROVIDER, place.latitude, place.longitude));
        MapHost.idle(200);
        final AndroidLocatorButton button = view.findViewWithTag(view.getContext().getString(R.string.locatorOverlay_tag));
        System.out.println("  my location: " + map.getMyLocation() + ", button " + button.getState());
        button.performClick();
        MapHost.idle(3000);
        System.out.println("  locator button tapped: button " + button.getState() + ", camera " + map.getCameraPosition());
        map.setLocationSource(new LocationSource() {
            private LocationListener mForward;

            @Override
            public void activate(OnLocationChangedListener listener) {
                mForward = listener::onLocationChanged;
                locations.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mForward);
            }

            @Override
            public void deactivate() {
                locations.removeUpdates(mForward);
            }
        });
        shadowOf(locations).simulateLocation(MapHost.location(LocationManager.NETWORK_PROVIDER, place.latitude + 0.01,
                place.longitude));
        MapHost.idle(200);
        System.out.println("  my location from the host's source: " + map.getMyLocation());
    }

    /** M16: the engine's prefetch requests, posted by the camera's glides so far. */
    private static void prefetchRequests(MapView view) {
        for (String request : ShadowNativeBridge.getPrefetches(MapHost.mapControl(view).getNativeMapContext())) {
            System.out.println("  prefetch: " + request);
        }
    }

    /**
     * M8: the engine asks a tile provider of the host ({@code -Dtile.size} pixels), a URL tile
     * provider and a URL tile replacer (both served from the folder) for the tile under the
     * camera.
     */
    private static void tileOverlays(AmazonMap map, MapView view, File served, LatLng place, float zoom)
            throws Exception {
        final int size = Integer.getInteger("tile.size", 256);
        final String tile = tileAt(place, zoom);
        writeTile(new File(served, "tiles/" + tile + ".png"), size);
        writeTile(new File(served, "replaced/" + tile + ".png"), size);
        map.addTileOverlay(new TileOverlayOptions().tileProvider(new TileProvider() {
            @Override
            public Tile getTile(int x, int y, int zoom) {
                return new Tile(png(size));
            }
        }));
        map.addTileOverlay(new TileOverlayOptions().tileProvider(new UrlTileProvider(size, size) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                return servedUrl("tiles/" + zoom + "/" + x + "/" + y + ".png");
            }
        }));
        map.addTileOverlay(new TileOverlayOptions().tileProvider(new UrlTileReplacer(size, size) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                return servedUrl("replaced/" + zoom + "/" + x + "/" + y + ".png");
            }
        }));
        MapHost.idle(1000);
        final long context = MapHost.mapControl(view).getNativeMapContext();
        for (int overlay = 0; overlay < 3; overlay++) {
            System.out.println("  tile overlay " + overlay + ": " + ShadowTileOverlayManager.getTiles(context, overlay));
        }
        System.out.println("  view mode with the replacer: " + MapHost.mapControl(view).getViewMode());
        map.clear();
    }

    /** The tile (zoom/x/y) that shows a place at a zoom. */
    private static String tileAt(LatLng place, float zoom) {
        final int level = Math.round(zoom);
        final double tiles = 1 << level;
        final double latitude = Math.toRadians(place.latitude);
        final int x = (int) ((place.longitude + 180) / 360 * tiles);
        final int y = (int) ((1 - Math.log(Math.tan(latitude) + 1 / Math.cos(latitude)) / Math.PI) / 2 * tiles);
        return level + "/" + x + "/" + y;
    }

    private static byte[] png(int size) {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static void writeTile(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), png(size));
    }

    private static URL servedUrl(String path) {
        try {
            return new URL("http://127.0.0.1:" + SERVER_PORT + "/" + path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * M12: traffic on; the engine downloads the live traffic (one incident at the place, {@code
     * -Dincident=TYPE:description}) and the incident becomes a label; a tap on it opens its
     * dialog.
     */
    private static void trafficAndIncidents(AmazonMap map, MapView view, File served, LatLng place)
            throws Exception {
        final String[] incident = System.getProperty("incident", "ACCIDENT:Two cars block the right lane").split(":", 2);
        try (OutputStream out = new FileOutputStream(new File(served, "traffic"))) {
            TrafficUpdate.newBuilder().setNodeId(1).setRespGenTimeMinutesEpoch(0).addIncidentUpdates(
                    IncidentStatus.newBuilder().setItemId(1).setLat(place.latitude).setLng(place.longitude)
                            .setType(IncidentStatus.IncidentType.valueOf(incident[0]))
                            .setCriticality(IncidentStatus.IncidentCriticality.MAJOR).setShortDesc(incident[1])
                            .setMinDepthLevel(0)).build().writeTo(out);
        }
        // The map API's traffic service leaves incidents to whoever enables them on it
        Components.required(MapHost.mapContext(view), TrafficService.class)
                .setEnableTrafficIncident(true);
        map.setTrafficEnabled(true);
        final long context = MapHost.mapControl(view).getNativeMapContext();
        MapHost.idleUntil(() -> !ShadowDynamicObjectContext.getObjects(context, "UPNDynamicLabel").isEmpty());
        System.out.println("  traffic on: " + map.isTrafficEnabled() + ", incident labels "
                + ShadowDynamicObjectContext.getObjects(context, "UPNDynamicLabel").size());
        final Point point = map.getProjection().toScreenLocation(place);
        MapHost.press(MapHost.surface(view), point.x, point.y, 50);
        MapHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("  incident tapped: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        dialog.dismiss();
    }

    /** M15: the screen overlays (attribution), model overlays (locator) and labels the engine holds. */
    private static void overlaysAndLabels(MapView view) throws IOException {
        final long context = MapHost.mapControl(view).getNativeMapContext();
        for (ShadowDynamicObjectContext.Peer peer : ShadowDynamicObjectContext.getObjects(context, "UPNScreenOverlay")) {
            final ScreenOverlays.ScreenOverlay overlay = ScreenOverlays.ScreenOverlay.parseFrom(peer.getData());
            System.out.println("  screen overlay " + overlay.getResource() + ": visible " + overlay.getVisible());
        }
        for (ShadowDynamicObjectContext.Peer peer : ShadowDynamicObjectContext.getObjects(context, "UPNOverlay")) {
            final Overlays.Overlay overlay = Overlays.Overlay.parseFrom(peer.getData());
            System.out.println("  model overlay: render order " + overlay.getRenderOrder() + ", model of "
                    + overlay.getImageData().size() + " bytes at " + overlay.getTransformChain(0).getTranslationX()
                    + ", " + overlay.getTransformChain(0).getTranslationY());
        }
        System.out.println("  dynamic labels: "
                + ShadowDynamicObjectContext.getObjects(context, "UPNDynamicLabel").size());
    }

    /** M12: traffic off; the engine clears the incidents and their labels go. */
    private static void trafficOff(AmazonMap map, MapView view) throws InterruptedException {
        map.setTrafficEnabled(false);
        final long context = MapHost.mapControl(view).getNativeMapContext();
        MapHost.idleUntil(() -> ShadowDynamicObjectContext.getObjects(context, "UPNDynamicLabel").isEmpty());
        System.out.println("  traffic off: " + !map.isTrafficEnabled() + ", incident labels "
                + ShadowDynamicObjectContext.getObjects(context, "UPNDynamicLabel").size());
    }

    /**
     * M14: touches on the map view ({@code -Dgesture.pixels} long) pan, zoom, tilt and rotate the
     * camera; a tap reaches the map click listener, a long press its listener.
     */
    private static void touchGestures(AmazonMap map, MapView view) throws InterruptedException {
        final float step = Integer.getInteger("gesture.pixels", 80) / 10f;
        final View surface = MapHost.surface(view);
        final float x = surface.getWidth() / 2f;
        final float y = surface.getHeight() / 2f;
        map.setOnMapClickListener(point -> System.out.println("  map clicked at " + point));
        map.setOnMapLongClickListener(point -> System.out.println("  map long-pressed at " + point));
        MapHost.drag(surface, new float[] {x, y}, new float[] {-step, 0});
        System.out.println("  panned: " + map.getCameraPosition());
        MapHost.drag(surface, new float[] {x - 40, y, x + 40, y}, new float[] {-step / 2, 0, step / 2, 0});
        System.out.println("  pinched open: " + map.getCameraPosition());
        MapHost.drag(surface, new float[] {x - 40, y - 60, x + 40, y - 60}, new float[] {0, step, 0, step});
        System.out.println("  tilted: " + map.getCameraPosition());
        MapHost.drag(surface, new float[] {x, y - 80, x, y + 80}, new float[] {step, 0, -step, 0});
        System.out.println("  rotated: " + map.getCameraPosition());
        MapHost.press(surface, x, y, 50);
        MapHost.idle(1000);
        MapHost.press(surface, x, y, 1500);
        MapHost.idle(200);
    }

    /**
     * M17: the engine's offline store downloads a region ({@code -Doffline.region}, served) and
     * installs a bundle of the app's assets ({@code -Doffline.bundle}); the callbacks tell.
     */
    private static void offlineDownloads(File served) throws Exception {
        final String region = System.getProperty("offline.region", "downtown");
        final String bundle = System.getProperty("offline.bundle", "routes.json");
        final File regionFile = new File(served, "drops/regions/" + region);
        regionFile.getParentFile().mkdirs();
        Files.write(regionFile.toPath(), region.getBytes("UTF-8"));
        final PersistentDownloader downloader = new PersistentDownloader(AmazonMapsRuntimeUtil.getRemoteContext(null));
        final AtomicBoolean done = new AtomicBoolean();
        final PersistentDownloadCallbacks callbacks = new PersistentDownloadCallbacks() {
            @Override
            public void onSuccess() {
                System.out.println("  offline request done");
                done.set(true);
            }

            @Override
            public void onFailure(String errorMessage) {
                System.out.println("  offline request failed: " + errorMessage);
                done.set(true);
            }
        };
        System.out.println("  persisting region " + region + ":");
        downloader.persistPredefinedRegion(region, callbacks);
        MapHost.idleUntil(done::get);
        done.set(false);
        System.out.println("  installing bundle " + bundle + ":");
        downloader.installBundles(null, bundle, "", "bundle", callbacks);
        MapHost.idleUntil(done::get);
    }

    /**
     * M18: the debug package's knobs ({@code -Dknob=name=value}) and route traveler ({@code
     * -Droute.speed} metres a second, from the place), through the internal debug API.
     */
    private static void debugKnobsAndRouteTraveler(LatLng place) {
        final String[] knob = System.getProperty("knob", "debug_hud_enabled=true").split("=", 2);
        final MapsDebugLibrary debug = new MapsDebugLibrary();
        final KnobsManager knobs = new KnobsManager();
        knobs.addKnobListener((name, value) -> System.out.println("  knob " + name + " changed to " + value));
        knobs.setValue(knob[0], knob[1]);
        System.out.println("  debug library available: " + debug.isDebugLibraryAvailable() + ", debug HUD "
                + debug.isDebugHudEnabled() + ", knob " + knob[0] + " = " + knobs.getValue(knob[0]));
        final RouteTraveler traveler = new RouteTraveler();
        traveler.setSpeed(Float.parseFloat(System.getProperty("route.speed", "13.9")));
        traveler.setMockPositionKnob(place);
        traveler.setMockRouteWhenNavigationStarts(true);
        traveler.resume();
        System.out.print("  route traveler at " + traveler.getMockPositionKnob() + ", " + traveler.getSpeed()
                + " m/s, mock route " + traveler.getMockRouteWhenNavigationStarts() + ": " + traveler.getState());
        traveler.pause();
        System.out.print(", " + traveler.getState());
        traveler.stop();
        System.out.println(", " + traveler.getState());
    }

    /**
     * M8: a map view that fills coverage gaps downloads the coverage gap manifest (served, with a
     * box around the place), adds its replacer, and the engine downloads the replacer's tiles.
     */
    private static void coverageGap(File served, LatLng place, float zoom) throws Exception {
        final File manifest = new File(served, "osm/" + RuntimeEnvironment.getApplication().getPackageName()
                + "/manifest.json");
        manifest.getParentFile().mkdirs();
        Files.write(manifest.toPath(), ("{\"version\": \"1\", \"tileUrl\": \"" + servedUrl("osm/tiles/")
                + "{z}/{x}/{y}.png\", \"tileWidth\": 256, \"tileHeight\": 256, \"zoomCap\": " + zoom
                + ", \"zoomFloor\": " + (Math.round(zoom) + 4) + ", \"bounds\": [{\"south\": " + (place.latitude - 1)
                + ", \"west\": " + (place.longitude - 1) + ", \"north\": " + (place.latitude + 1) + ", \"east\": "
                + (place.longitude + 1) + "}]}").getBytes("UTF-8"));
        writeTile(new File(served, "osm/tiles/" + tileAt(place, zoom) + ".png"), 256);
        final MapView view = MapHost.showMap(MapHost.CoverageGapActivity.class).get().getMapView();
        final AmazonMap map = MapHost.loadedMap(view);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, zoom));
        final long context = MapHost.mapControl(view).getNativeMapContext();
        MapHost.idleUntil(() -> !ShadowTileOverlayManager.getTiles(context, 0).isEmpty());
        System.out.println("  coverage gap tiles: " + ShadowTileOverlayManager.getTiles(context, 0)
                + ", max zoom " + map.getMaxZoomLevel() + ", view mode " + MapHost.mapControl(view).getViewMode());
    }
}
