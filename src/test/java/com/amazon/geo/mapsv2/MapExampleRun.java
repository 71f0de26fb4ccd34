/*
 * Drives maps end to end under Robolectric and prints what they report instead of asserting
 * anything. run installs the host and shows a map in a MapView and then in a fragment, then tours
 * the map's features. Each step reads its input from system properties with defaults, acts through
 * the map API, and polls with MapHost.idleUntil until the engine peers show the change. Those
 * peers are read from the engine shadows and decoded as protocol buffer messages or raw
 * little-endian doubles. Steps run in a fixed order because later ones reuse earlier results: the
 * marker, the camera target, the served folder and the tiles written into it.
 */
package com.amazon.geo.mapsv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.realtime.TrafficService;
import com.amazon.geo.client.maps.util.widget.AndroidLocatorButton;
import com.amazon.geo.client.renderer.markers.Markers;
import com.amazon.geo.client.renderer.offline.PersistentDownloadCallbacks;
import com.amazon.geo.client.renderer.offline.PersistentDownloader;
import com.amazon.geo.client.renderer.overlays.Overlays;
import com.amazon.geo.client.renderer.screenoverlay.ScreenOverlays;
import com.amazon.geo.client.renderer.shapes.Shapes;
import com.amazon.geo.mapsv2.internal.KnobsManager;
import com.amazon.geo.mapsv2.model.BitmapDescriptor;
import com.amazon.geo.mapsv2.model.BitmapDescriptorFactory;
import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.Circle;
import com.amazon.geo.mapsv2.model.CircleOptions;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.geo.mapsv2.model.MarkerOptions;
import com.amazon.geo.mapsv2.model.Polygon;
import com.amazon.geo.mapsv2.model.PolygonOptions;
import com.amazon.geo.mapsv2.model.Polyline;
import com.amazon.geo.mapsv2.model.PolylineOptions;
import com.amazon.geo.mapsv2.model.Tile;
import com.amazon.geo.mapsv2.model.TileOverlayOptions;
import com.amazon.geo.mapsv2.model.TileProvider;
import com.amazon.geo.mapsv2.model.UrlTileProvider;
import com.amazon.geo.mapsv2.model.UrlTileReplacer;
import com.amazon.geo.mapsv2.model.WindsockLabel;
import com.amazon.geo.mapsv2.model.WindsockLabelOptions;
import com.amazon.geo.mapsv2.services.R;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;
import com.amazon.geo.mapsv2.util.MapsInitializationOptions;
import com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdate;
import com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdate.IncidentStatus;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import standin.FolderServer;
import standin.engine.ShadowDynamicObjectContext;
import standin.engine.ShadowNativeBridge;
import standin.engine.ShadowTileOverlayManager;

/**
 * The map example: a host app shows a map in an activity, through a MapView and through a
 * MapFragmentCompiled, waits for it, and prints what the map API gives back. On the MapView's map
 * it does the map jobs (see {@link #mapJobs}); then it uses the map's features around a place
 * (see {@link #mapFeatures()}), on a device that also has the maps debug package.
 * <p>
 * Run with {@code mvn -q test -Dtest=MapExampleRun [-Dmap.type=0..4] [-Dcamera=47.6,-122.3,12] ...}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DebugDeviceApplication.class)
public class MapExampleRun {
    /** The port of the stand-in server, as the maps resources name it. */
    private static final int SERVER_PORT = 18432;

    /** An activity that shows a map fragment. */
    public static class FragmentActivity extends Activity {
        /**
         * Set in onCreate; run reads it right after showMap returns, so the fragment has to be
         * attached by then.
         */
        MapFragmentCompiled mFragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mFragment = MapFragmentCompiled.newInstance(new AmazonMapOptionsInternal(), new MapsInitializationOptions());
            // commitNow attaches the fragment synchronously, so mFragment is usable as soon as
            // onCreate returns instead of after a later looper pass.
            getFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
        }
    }

    @Test
    public void run() throws Exception {
        // Integer.getInteger falls back to the normal type when map.type is unset or not a number.
        // The value goes unchecked to setMapType for both maps.
        final int mapType = Integer.getInteger("map.type", AmazonMap.MAP_TYPE_NORMAL);
        MapHost.install(RuntimeEnvironment.getApplication());

        System.out.println("MapView:");
        final MapHost.MapActivity activity = MapHost.showMap().get();
        final MapView view = activity.getMapView();
        // Only the MapView's map gets the jobs. The fragment's map below is only waited for and
        // printed, and the feature tour shows a new MapView activity of its own.
        mapJobs(activity, view, useMap(view::getMapAsync, mapType));

        System.out.println("MapFragmentCompiled:");
        final MapFragmentCompiled fragment = MapHost.showMap(FragmentActivity.class).get().mFragment;
        useMap(fragment::getMapAsync, mapType);

        mapFeatures();
    }

    /** Waits for the map, sets its type, prints what it reports, and gives it. */
    private static AmazonMap useMap(Consumer<OnMapReadyCallback> getMapAsync, int mapType)
            throws InterruptedException {
        final AtomicReference<AmazonMap> ready = new AtomicReference<>();
        final AtomicBoolean loaded = new AtomicBoolean();
        // The loaded callback is registered only once the map is handed over, so the single wait
        // on loaded covers both steps. If the map never arrives, ready stays null and the null
        // check below skips the type and camera lines.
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
        return map;
    }

    /**
     * The jobs a host app does with a shown map, on the input given as system properties; each
     * prints what the map API gives back, and what the engine was given.
     */
    private static void mapJobs(Activity activity, MapView view, AmazonMap map) throws Exception {
        // Order matters. markers returns the marker that toolbar, shapes and windsockLabels use,
        // and toolbar expects the marker tap to have shown its toolbar. windsockLabels casts the
        // view to MapViewInternal.
        camera(map);
        projection(map, view);
        final Marker marker = markers(map, view);
        toolbar(activity, view, marker);
        shapes(map, view, marker.getPosition());
        windsockLabels((MapViewInternal) view, marker.getPosition());
        uiSettings(map, view);
        buildingsIndoorSnapshot(map);
    }

    /**
     * Parses "lat,lng" into a LatLng, e.g. "47.61,-122.31" gives 47.61 and -122.31. Parts after
     * the second comma are ignored, a missing part throws ArrayIndexOutOfBoundsException and a
     * non-number throws NumberFormatException.
     */
    private static LatLng latLng(String text) {
        final String[] parts = text.split(",");
        return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    /**
     * A set property gives true only for the text "true" in any case; values such as "yes" or "1"
     * give false. An unset property gives byDefault.
     */
    private static boolean flag(String property, boolean byDefault) {
        return Boolean.parseBoolean(System.getProperty(property, Boolean.toString(byDefault)));
    }

    /**
     * The camera moves to -Dcamera=lat,lng,zoom, the map is padded by
     * -Dpadding=left,top,right,bottom (pixels), and the camera zooms by -Dcamera.zoomBy over
     * -Dcamera.duration milliseconds.
     */
    private static void camera(AmazonMap map) throws InterruptedException {
        // The property needs all three parts. The first two are joined again with a comma so
        // latLng can parse them, and the third is the zoom.
        final String[] camera = System.getProperty("camera", "47.6,-122.3,12").split(",");
        final List<CameraPosition> changes = new ArrayList<>();
        // Every reported camera change is collected, so the wait below can compare the last one
        // with the final position.
        map.setOnCameraChangeListener(changes::add);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng(camera[0] + "," + camera[1]),
                Float.parseFloat(camera[2])));
        System.out.println("  camera moved: " + map.getCameraPosition() + ", zoom from " + map.getMinZoomLevel()
                + " to " + map.getMaxZoomLevel());
        // Needs four integers, in left, top, right, bottom order.
        final String[] padding = System.getProperty("padding", "0,0,0,0").split(",");
        map.setPadding(Integer.parseInt(padding[0]), Integer.parseInt(padding[1]), Integer.parseInt(padding[2]),
                Integer.parseInt(padding[3]));

        final AtomicReference<String> end = new AtomicReference<>();
        // The zoom step defaults to 1 and the duration to 500 ms. Both callbacks set end, so the
        // wait finishes whether the animation completes or is cancelled.
        map.animateCamera(CameraUpdateFactory.zoomBy(Float.parseFloat(System.getProperty("camera.zoomBy", "1"))),
                Integer.getInteger("camera.duration", 500), new AmazonMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        end.set("finished");
                    }

                    @Override
                    public void onCancel() {
                        end.set("cancelled");
                    }
                });
        // The callback alone is not enough: the wait also needs the last reported change to equal
        // the current position, so the printed count includes the change at the animation's end.
        MapHost.idleUntil(() -> end.get() != null && changes.get(changes.size() - 1).equals(map.getCameraPosition()));
        System.out.println("  camera animation " + end.get() + ": " + map.getCameraPosition());
        System.out.println("  camera changes reported: " + changes.size());
    }

    /** Where the camera's target shows, what the screen's centre shows, and the region shown. */
    private static void projection(AmazonMap map, MapView view) {
        final Projection projection = map.getProjection();
        // The centre point is half the laid-out width and height in integer pixels, e.g. a 480x800
        // view gives (240, 400).
        System.out.println("  camera target on screen: " + projection.toScreenLocation(map.getCameraPosition().target)
                + " (map " + view.getWidth() + "x" + view.getHeight() + ")");
        System.out.println("  screen centre shows: "
                + projection.fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2)));
        System.out.println("  visible region: " + projection.getVisibleRegion());
    }

    /**
     * A marker at -Dmarker=lat,lng titled -Dmarker.title with -Dmarker.snippet, its icon from
     * -Dmarker.icon (default, hue:DEGREES, asset:NAME, resource:NAME, bitmap:WxH, file:NAME (saved
     * first) or path:PATH), flat with -Dmarker.flat; its info window from the default layout or,
     * with -Dinfowindow.adapter, from an adapter's contents. The user taps the marker (the click
     * listener takes the tap with -Dmarker.consume), then its info window.
     */
    private static Marker markers(AmazonMap map, MapView view) throws Exception {
        // The snippet has no default, so without -Dmarker.snippet it is null.
        final Marker marker = map.addMarker(new MarkerOptions()
                .position(latLng(System.getProperty("marker", "47.61,-122.31")))
                .title(System.getProperty("marker.title", "Pier")).snippet(System.getProperty("marker.snippet"))
                .icon(icon(view.getContext(), System.getProperty("marker.icon", "default")))
                .flat(flag("marker.flat", false)));
        if (flag("infowindow.adapter", false)) {
            // The adapter supplies no whole window, only contents: a TextView with the marker's
            // title and position.
            map.setInfoWindowAdapter(new AmazonMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker m) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker m) {
                    final TextView contents = new TextView(view.getContext());
                    contents.setText(m.getTitle() + ": " + m.getPosition());
                    return contents;
                }
            });
        }
        final boolean consume = flag("marker.consume", false);
        final List<String> clicks = new ArrayList<>();
        // ArrayList.add always returns true, so the listener returns exactly consume. The wait
        // below uses the same value to decide whether the camera should have centred on the
        // marker.
        map.setOnMarkerClickListener(m -> clicks.add("marker " + m.getId()) && consume);
        map.setOnInfoWindowClickListener(m -> clicks.add("info window of " + m.getId()));
        map.setOnMapClickListener(point -> clicks.add("map at " + point));
        // Engine peers exist only once the map has handed the marker on, so the wait comes before
        // reading the first UPNMarker peer, whose data is a Markers.Marker message.
        MapHost.idleUntil(() -> !MapHost.engineObjects(view, "UPNMarker").isEmpty());
        final Markers.Marker data = Markers.Marker.parseFrom(MapHost.engineObjects(view, "UPNMarker").get(0).getData());
        // The engine marker's bitmap id is looked up among the recorded bitmaps, giving the size
        // the engine received, as strings.
        final Map<String, String> image = ShadowDynamicObjectContext.getBitmap(data.getBitmapId());
        System.out.println("  marker " + marker.getId() + " at " + marker.getPosition() + "; engine: "
                + data.getLatitude() + "," + data.getLongitude() + " flat " + data.getFlat() + ", image "
                + image.get("width") + "x" + image.get("height"));

        final int height = Integer.parseInt(image.get("height"));
        final Point point = map.getProjection().toScreenLocation(marker.getPosition());
        // The tap lands half the engine image's height above the marker's projected point, e.g. a
        // 40-pixel-high image at (240, 400) is tapped at (240, 380).
        MapHost.tap(view, point.x, point.y - height / 2);
        // A consumed tap only has to be recorded. Otherwise the wait also needs the marker to
        // project to the view's centre, that is, the camera to have moved onto it.
        MapHost.idleUntil(() -> !clicks.isEmpty() && (consume || map.getProjection()
                .toScreenLocation(marker.getPosition()).equals(new Point(view.getWidth() / 2, view.getHeight() / 2))));
        System.out.println("  tapped: " + clicks + ", info window shown: " + marker.isInfoWindowShown()
                + ", camera: " + map.getCameraPosition());
        // These steps run only if the tap showed an info window. The window comes from the first
        // UPNInfoWindow peer, parsed as a Markers.Marker whose infoWindow field holds the bitmap
        // id.
        if (marker.isInfoWindowShown()) {
            final Markers.InfoWindow window = Markers.Marker.parseFrom(
                    MapHost.engineObjects(view, "UPNInfoWindow").get(0).getData()).getInfoWindow();
            final Map<String, String> shown = ShadowDynamicObjectContext.getBitmap(window.getBitmapId());
            System.out.println("  engine info window: " + shown.get("width") + "x" + shown.get("height"));
            final Point centre = map.getProjection().toScreenLocation(marker.getPosition());
            // The projection is taken again because the camera may have moved. The tap lands two
            // pixels above the image's full height over the marker.
            MapHost.tap(view, centre.x, centre.y - height - 2);
            // Any second entry ends the wait, whether it came from the info window listener or the
            // map click listener.
            MapHost.idleUntil(() -> clicks.size() > 1);
            System.out.println("  tapped: " + clicks.get(clicks.size() - 1));
        }
        return marker;
    }

    private static BitmapDescriptor icon(Context context, String icon) throws IOException {
        // Splits on the first colon only, so "path:a:b.png" keeps "a:b.png" whole. Unknown kinds,
        // "default" among them, fall through to the default marker. For example, "bitmap:20x30"
        // makes a blank 20 by 30 ARGB bitmap.
        final String[] kind = icon.split(":", 2);
        switch (kind[0]) {
            case "hue":
                return BitmapDescriptorFactory.defaultMarker(Float.parseFloat(kind[1]));
            case "asset":
                return BitmapDescriptorFactory.fromAsset(kind[1]);
            case "resource":
                // getIdentifier returns 0 when the package has no drawable of that name, and that
                // 0 is what fromResource then receives.
                return BitmapDescriptorFactory.fromResource(
                        context.getResources().getIdentifier(kind[1], "drawable", context.getPackageName()));
            case "bitmap":
                final String[] size = kind[1].split("x");
                return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(Integer.parseInt(size[0]),
                        Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888));
            case "file":
                // Writes a blank 20 by 30 PNG under that name in the app's private files first, so
                // fromFile has a file to load.
                try (OutputStream out = context.openFileOutput(kind[1], Context.MODE_PRIVATE)) {
                    Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return BitmapDescriptorFactory.fromFile(kind[1]);
            case "path":
                return BitmapDescriptorFactory.fromPath(kind[1]);
            default:
                return BitmapDescriptorFactory.defaultMarker();
        }
    }

    /** The toolbar the tapped marker shows: the user presses its buttons, then taps the map. */
    private static void toolbar(Activity activity, MapView view, Marker marker) throws InterruptedException {
        // The toolbar, its buttons and the map controls are all found by tag text taken from the
        // services' string resources.
        final View toolbar = view.findViewWithTag(view.getContext().getString(R.string.toolbar_tag));
        System.out.println("  toolbar shown: " + (toolbar.getVisibility() == View.VISIBLE));
        for (int button : new int[] {R.string.toolbar_route_tag, R.string.toolbar_map_tag}) {
            toolbar.findViewWithTag(view.getContext().getString(button)).performClick();
            // getNextStartedActivity removes the intent it returns, so each press sees only what
            // it started, or null.
            final Intent intent = shadowOf(activity).getNextStartedActivity();
            System.out.println("  " + view.getContext().getString(button) + " pressed: "
                    + (intent == null ? "nothing started" : intent.getAction() + " " + intent.getDataString()));
        }
        // A tap at (1, 1), in the view's corner away from the marker, should hide the toolbar. The
        // wait ends once the toolbar is no longer VISIBLE.
        MapHost.tap(view, 1, 1);
        MapHost.idleUntil(() -> toolbar.getVisibility() != View.VISIBLE);
        System.out.println("  map tapped: toolbar shown " + (toolbar.getVisibility() == View.VISIBLE)
                + ", info window shown " + marker.isInfoWindowShown());
    }

    /**
     * A polyline from the camera's target to the marker, a polygon -Dpolygon=lat,lng;lat,lng;...
     * with a hole -Dpolygon.hole=lat,lng;..., a circle of -Dcircle.radius metres round the marker;
     * then the circle doubles and the polyline goes.
     */
    private static void shapes(AmazonMap map, MapView view, LatLng marker) throws InterruptedException {
        // Runs from the current camera target, which after camera() is wherever the zoom animation
        // and the marker tap left it.
        final Polyline polyline = map.addPolyline(new PolylineOptions().add(map.getCameraPosition().target, marker)
                .color(Color.BLUE).width(4));
        final PolygonOptions polygon = new PolygonOptions().fillColor(Color.argb(64, 0, 160, 0));
        // Points are separated by semicolons, each written as lat,lng. The defaults give a
        // triangle with a smaller triangle inside it as its hole.
        for (String point : System.getProperty("polygon", "47.58,-122.34;47.58,-122.26;47.63,-122.30").split(";")) {
            polygon.add(latLng(point));
        }
        final List<LatLng> hole = new ArrayList<>();
        for (String point : System.getProperty("polygon.hole", "47.59,-122.31;47.59,-122.29;47.60,-122.30")
                .split(";")) {
            hole.add(latLng(point));
        }
        final Polygon shape = map.addPolygon(polygon.addHole(hole));
        final Circle circle = map.addCircle(new CircleOptions().center(marker)
                .radius(Double.parseDouble(System.getProperty("circle.radius", "300"))));
        System.out.println("  polyline " + polyline.getId() + ": " + polyline.getPoints());
        System.out.println("  polygon " + shape.getId() + ": " + shape.getPoints() + ", holes " + shape.getHoles());
        // The first check waits for one polyline and the 300 m default radius. After the radius
        // doubles to 600 and the polyline goes, the second check waits for none and 600.
        printShapes(view, 1, circle.getRadius());
        circle.setRadius(2 * circle.getRadius());
        polyline.remove();
        System.out.println("  circle " + circle.getId() + " radius now " + circle.getRadius() + ", polyline removed");
        printShapes(view, 0, circle.getRadius());
    }

    /** Prints the shapes the engine holds, once it holds the polylines and circle radius given. */
    private static void printShapes(MapView view, int polylines, double radius) throws InterruptedException {
        // Radii are compared exactly, so the wait ends only once the engine holds the very double
        // the circle reports.
        MapHost.idleUntil(() -> MapHost.engineObjects(view, "UPNDynamicPolyline").size() == polylines
                && engineRadius(view) == radius);
        System.out.println("  engine: polylines " + MapHost.engineObjects(view, "UPNDynamicPolyline").size()
                + ", polygons " + MapHost.engineObjects(view, "UPNDynamicPolygon").size() + ", circle radius "
                + engineRadius(view));
    }

    private static double engineRadius(MapView view) {
        final List<ShadowDynamicObjectContext.Peer> circles = MapHost.engineObjects(view, "UPNDynamicCircle");
        try {
            // Gives 0 when there is no circle peer. Otherwise the first peer's data is parsed as a
            // Shapes.Circle.
            return circles.isEmpty() ? 0 : Shapes.Circle.parseFrom(circles.get(0).getData()).getRadius();
        } catch (InvalidProtocolBufferException e) {
            // The wait's lambda cannot throw a checked exception, so a parse failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A windsock label (internal API) at -Dwindsock=lat,lng (the marker's position if not
     * given), then moved to the target the camera was first given.
     */
    private static void windsockLabels(MapViewInternal view, LatLng marker) throws InterruptedException {
        final AtomicReference<AmazonMapInternal> map = new AtomicReference<>();
        // The internal map arrives through the internal async call and is polled for, the same way
        // as the snapshot below.
        view.getMapAsyncInternal(map::set);
        MapHost.idleUntil(() -> map.get() != null);
        final WindsockLabel label = map.get().addWindsockLabel(new WindsockLabelOptions()
                .position(System.getProperty("windsock") == null ? marker : latLng(System.getProperty("windsock")))
                .staffImage(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(4, 32, Bitmap.Config.ARGB_8888)))
                .contentImage(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(48, 16, Bitmap.Config.ARGB_8888)))
                .endcapImage(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888))));
        printLabel(view, label);
        // The camera property is read again instead of asking the map, so the label moves to the
        // target first given, not to where the animation and the tap left the camera.
        final String[] camera = System.getProperty("camera", "47.6,-122.3,12").split(",");
        label.setPosition(latLng(camera[0] + "," + camera[1]));
        printLabel(view, label);
    }

    /** Prints the label, and where the engine holds it once it holds it there. */
    private static void printLabel(MapView view, WindsockLabel label) throws InterruptedException {
        // The projector turns the label's position into world coordinates. The engine's label data
        // starts with two little-endian doubles, and only the first is compared, exactly, with
        // world[0].
        final double[] world = MapHost.mapControl(view).getProjector().latLonTo3857World(
                label.getPosition().latitude, label.getPosition().longitude);
        // Requires exactly one label peer whose first double matches, so a label still at the old
        // position does not end the wait.
        MapHost.idleUntil(() -> {
            final List<ShadowDynamicObjectContext.Peer> labels = MapHost.engineObjects(view, "UPNDynamicLabel");
            return labels.size() == 1 && ByteBuffer.wrap(labels.get(0).getData()).order(ByteOrder.LITTLE_ENDIAN)
                    .getDouble() == world[0];
        });
        // A fresh buffer starts at offset 0, so the two getDouble calls read the first and second
        // doubles in order.
        final ByteBuffer engine = ByteBuffer.wrap(MapHost.engineObjects(view, "UPNDynamicLabel").get(0).getData())
                .order(ByteOrder.LITTLE_ENDIAN);
        System.out.println("  windsock label " + label.getId() + " at " + label.getPosition() + "; engine: world "
                + engine.getDouble() + "," + engine.getDouble());
    }

    /**
     * The compass -Dui.compass, zoom buttons -Dui.zoomControls, gestures -Dui.gestures, map
     * toolbar -Dui.toolbar and, with the my-location layer on, its button -Dui.myLocationButton;
     * the user then presses zoom in if its button shows.
     */
    private static void uiSettings(AmazonMap map, MapView view) throws InterruptedException {
        final UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(flag("ui.compass", true));
        settings.setZoomControlsEnabled(flag("ui.zoomControls", true));
        settings.setAllGesturesEnabled(flag("ui.gestures", true));
        settings.setMapToolbarEnabled(flag("ui.toolbar", true));
        // The my-location layer is switched on before its button's setting, so the button found
        // below by its tag can show.
        map.setMyLocationEnabled(true);
        settings.setMyLocationButtonEnabled(flag("ui.myLocationButton", true));
        System.out.println("  settings: compass " + settings.isCompassEnabled() + ", zoom buttons "
                + settings.isZoomControlsEnabled() + ", gestures zoom " + settings.isZoomGesturesEnabled() + " scroll "
                + settings.isScrollGesturesEnabled() + " tilt " + settings.isTiltGesturesEnabled() + " rotate "
                + settings.isRotateGesturesEnabled() + ", toolbar " + settings.isMapToolbarEnabled()
                + ", my-location button " + settings.isMyLocationButtonEnabled());
        final StringBuilder shown = new StringBuilder("  controls shown:");
        for (int control : new int[] {R.string.compassOverlay_tag, R.string.zoom_bar_tag,
            R.string.locatorOverlay_tag}) {
            final String tag = view.getContext().getString(control);
            // Each control tag is followed by whether the view with that tag is VISIBLE.
            shown.append(' ').append(tag).append(' ').append(view.findViewWithTag(tag).getVisibility() == View.VISIBLE);
        }
        System.out.println(shown);
        final View zoomIn = view.findViewWithTag(view.getContext().getString(R.string.zoomin_tag));
        // isShown also needs every parent to be visible, so with zoom buttons off the press is
        // skipped.
        if (zoomIn.isShown()) {
            final float zoom = map.getCameraPosition().zoom;
            zoomIn.performClick();
            // A float zoom after one step may land slightly under zoom + 1, hence the 1e-4 margin;
            // from 13.0 the wait ends at 13.9999 or more.
            MapHost.idleUntil(() -> map.getCameraPosition().zoom >= zoom + 1 - 1e-4);
            System.out.println("  zoom in pressed: zoom " + map.getCameraPosition().zoom);
        }
    }

    /**
     * Buildings on or off (-Dbuildings), indoor maps and a draggable marker (not implemented:
     * strict mode reports them), a snapshot.
     */
    private static void buildingsIndoorSnapshot(AmazonMap map) throws InterruptedException {
        map.setBuildingsEnabled(flag("buildings", true));
        System.out.println("  buildings: " + map.isBuildingsEnabled());
        System.out.println("  indoor: " + map.setIndoorEnabled(true) + ", focused building "
                + map.getFocusedBuilding());
        // This marker is added only so strict mode has it to report; it is not kept.
        map.addMarker(new MarkerOptions().position(map.getCameraPosition().target).draggable(true));
        final AtomicReference<Bitmap> snapshot = new AtomicReference<>();
        map.snapshot(snapshot::set);
        MapHost.idleUntil(() -> snapshot.get() != null);
        System.out.println("  snapshot: " + snapshot.get().getWidth() + "x" + snapshot.get().getHeight());
        // Prints every report logged under this tag during the whole run, not only during this
        // step.
        for (ShadowLog.LogItem report : ShadowLog.getLogsForTag("MapsApi-Strict")) {
            System.out.println("  strict mode: " + report.msg);
        }
    }

    /**
     * The map's features around a place ({@code -Dlocation=lat,lng}, the device's location, and
     * {@code -Dzoom}), with the stand-in server on 127.0.0.1 serving what the map downloads from
     * a folder the run fills: tiles, the coverage gap manifest, live traffic and offline regions.
     */
    private static void mapFeatures() throws Exception {
        // Parsed here directly rather than through latLng, in the same lat,lng form.
        final String[] location = System.getProperty("location", "47.6062,-122.3321").split(",");
        final LatLng place = new LatLng(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
        final float zoom = Float.parseFloat(System.getProperty("zoom", "12"));
        // A fresh temporary folder is served on SERVER_PORT. Each step writes the files its
        // requests will ask for under it before triggering them.
        final File served = Files.createTempDirectory("served").toFile();
        final FolderServer server = new FolderServer(served, SERVER_PORT);
        // The server is stopped in finally, so a failing step still frees the port.
        try {
            System.out.println("Map features at " + place + ", zoom " + zoom + ":");
            final MapView view = MapHost.showMap().get().getMapView();
            final AmazonMap map = MapHost.loadedMap(view);
            // myLocation runs before prefetchRequests, which lists the glides so far, the locator
            // button's included. The camera then moves to the place, so tileOverlays asks for the
            // very tile tileAt computes.
            myLocation(map, view, place);
            prefetchRequests(view);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, zoom));
            tileOverlays(map, view, served, place, zoom);
            // Traffic stays on through overlaysAndLabels, so its label count includes the
            // incident's; trafficOff then waits for those labels to go.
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
     * The device's locations (fed to its location manager) reach the my-location layer and
     * its button, which glides the camera to them; then a location source of the host, fed by the
     * network provider, takes their place.
     */
    private static void myLocation(AmazonMap map, MapView view, LatLng place) throws InterruptedException {
        final LocationManager locations = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        map.setMyLocationEnabled(true);
        // A GPS fix at the place goes into the shadow location manager; 200 ms of idling lets it
        // reach the layer.
        shadowOf(locations).simulateLocation(MapHost.location(LocationManager.GPS_PROVIDER, place.latitude, place.longitude));
        MapHost.idle(200);
        final AndroidLocatorButton button = view.findViewWithTag(view.getContext().getString(R.string.locatorOverlay_tag));
        System.out.println("  my location: " + map.getMyLocation() + ", button " + button.getState());
        button.performClick();
        // Three seconds of idling give the camera's glide to the location time to run before the
        // camera is printed.
        MapHost.idle(3000);
        System.out.println("  locator button tapped: button " + button.getState() + ", camera " + map.getCameraPosition());
        map.setLocationSource(new LocationSource() {
            // The same listener object is kept so that deactivate removes exactly what activate
            // registered.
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
        // The network fix lies 0.01 degrees north of the place, so a changed my-location shows
        // that the host's source took over.
        shadowOf(locations).simulateLocation(MapHost.location(LocationManager.NETWORK_PROVIDER, place.latitude + 0.01,
                place.longitude));
        MapHost.idle(200);
        System.out.println("  my location from the host's source: " + map.getMyLocation());
    }

    /** The engine's prefetch requests, posted by the camera's glides so far. */
    private static void prefetchRequests(MapView view) {
        for (String request : ShadowNativeBridge.getPrefetches(MapHost.mapControl(view).getNativeMapContext())) {
            System.out.println("  prefetch: " + request);
        }
    }

    /**
     * The engine asks a tile provider of the host ({@code -Dtile.size} pixels), a URL tile
     * provider and a URL tile replacer (both served from the folder) for the tile under the
     * camera.
     */
    private static void tileOverlays(AmazonMap map, MapView view, File served, LatLng place, float zoom)
            throws Exception {
        // Sets the pixel size for all three providers and for the PNG files written below.
        final int size = Integer.getInteger("tile.size", 256);
        final String tile = tileAt(place, zoom);
        // Both files are written at zoom/x/y before the overlays exist, matching the paths the URL
        // providers build; e.g. the place 0,0 at zoom 1 gives tiles/1/1/1.png.
        writeTile(new File(served, "tiles/" + tile + ".png"), size);
        writeTile(new File(served, "replaced/" + tile + ".png"), size);
        map.addTileOverlay(new TileOverlayOptions().tileProvider(new TileProvider() {
            @Override
            public Tile getTile(int x, int y, int zoom) {
                // Hands back a new blank PNG for every tile asked for, whatever x, y and zoom are.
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
        // After a second of idling, the tiles the engine holds for overlay indexes 0 to 2 are
        // printed, one line for each of the three overlays added above.
        for (int overlay = 0; overlay < 3; overlay++) {
            System.out.println("  tile overlay " + overlay + ": " + ShadowTileOverlayManager.getTiles(context, overlay));
        }
        System.out.println("  view mode with the replacer: " + MapHost.mapControl(view).getViewMode());
        map.clear();
    }

    /** The tile (zoom/x/y) that shows a place at a zoom. */
    private static String tileAt(LatLng place, float zoom) {
        // Tile numbering as in web Mercator. The zoom is rounded (12.5 gives 13), a side has
        // 2^level tiles, x comes from the longitude and y from the Mercator latitude, and the int
        // casts truncate both. For the default place at zoom 12: 4096 tiles, x = 57.6679 / 360 *
        // 4096 = 656.1, giving 656, and y = (1 - 0.9472 / π) / 2 * 4096 = 1430.5, giving 1430, so
        // the result is "12/656/1430".
        final int level = Math.round(zoom);
        final double tiles = 1 << level;
        final double latitude = Math.toRadians(place.latitude);
        final int x = (int) ((place.longitude + 180) / 360 * tiles);
        final int y = (int) ((1 - Math.log(Math.tan(latitude) + 1 / Math.cos(latitude)) / Math.PI) / 2 * tiles);
        return level + "/" + x + "/" + y;
    }

    private static byte[] png(int size) {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank square ARGB bitmap with the given side, encoded as PNG at quality 100.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static void writeTile(File file, int size) throws IOException {
        // Parent folders are made first because tile paths run several levels deep; Files.write
        // then creates the file or replaces it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), png(size));
    }

    private static URL servedUrl(String path) {
        try {
            // Built on the loopback host and SERVER_PORT. A malformed path is rethrown unchecked
            // because the getTileUrl overrides that call this cannot throw a checked exception.
            return new URL("http://127.0.0.1:" + SERVER_PORT + "/" + path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Traffic on; the engine downloads the live traffic (one incident at the place, {@code
     * -Dincident=TYPE:description}) and the incident becomes a label; a tap on it opens its
     * dialog.
     */
    private static void trafficAndIncidents(AmazonMap map, MapView view, File served, LatLng place)
            throws Exception {
        // Splits on the first colon only, so the description may contain colons. The type must
        // name an IncidentType constant, or valueOf throws IllegalArgumentException.
        final String[] incident = System.getProperty("incident", "ACCIDENT:Two cars block the right lane").split(":", 2);
        // The traffic file is written before traffic is switched on, so the first download finds
        // one MAJOR incident at the place.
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
        // Waits for the first dynamic label, the incident's, before trying to press it.
        MapHost.idleUntil(() -> !ShadowDynamicObjectContext.getObjects(context, "UPNDynamicLabel").isEmpty());
        System.out.println("  traffic on: " + map.isTrafficEnabled() + ", incident labels "
                + ShadowDynamicObjectContext.getObjects(context, "UPNDynamicLabel").size());
        final Point point = map.getProjection().toScreenLocation(place);
        // A 50 ms press at the incident's projected point. The wait then takes the latest dialog,
        // read as an AlertDialog.
        MapHost.press(MapHost.surface(view), point.x, point.y, 50);
        MapHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("  incident tapped: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        dialog.dismiss();
    }

    /** The screen overlays (attribution), model overlays (locator) and labels the engine holds. */
    private static void overlaysAndLabels(MapView view) throws IOException {
        final long context = MapHost.mapControl(view).getNativeMapContext();
        for (ShadowDynamicObjectContext.Peer peer : ShadowDynamicObjectContext.getObjects(context, "UPNScreenOverlay")) {
            // Screen overlay peers are parsed as ScreenOverlays.ScreenOverlay and model peers as
            // Overlays.Overlay. A model's position is taken from its first transform.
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

    /** Traffic off; the engine clears the incidents and their labels go. */
    private static void trafficOff(AmazonMap map, MapView view) throws InterruptedException {
        map.setTrafficEnabled(false);
        final long context = MapHost.mapControl(view).getNativeMapContext();
        // Ends once no UPNDynamicLabel peer is left, so the label count printed just before must
        // have been taken with traffic on.
        MapHost.idleUntil(() -> ShadowDynamicObjectContext.getObjects(context, "UPNDynamicLabel").isEmpty());
        System.out.println("  traffic off: " + !map.isTrafficEnabled() + ", incident labels "
                + ShadowDynamicObjectContext.getObjects(context, "UPNDynamicLabel").size());
    }

    /**
     * Touches on the map view ({@code -Dgesture.pixels} long) pan, zoom, tilt and rotate the
     * camera; a tap reaches the map click listener, a long press its listener.
     */
    private static void touchGestures(AmazonMap map, MapView view) throws InterruptedException {
        // Each gesture step moves a tenth of -Dgesture.pixels; the default 80 gives 8.0.
        final float step = Integer.getInteger("gesture.pixels", 80) / 10f;
        final View surface = MapHost.surface(view);
        final float x = surface.getWidth() / 2f;
        final float y = surface.getHeight() / 2f;
        map.setOnMapClickListener(point -> System.out.println("  map clicked at " + point));
        map.setOnMapLongClickListener(point -> System.out.println("  map long-pressed at " + point));
        // The first array holds start points as x,y pairs and the second the offset for each
        // pointer. One pointer moving left pans. Two pointers 80 pixels apart moving apart pinch.
        // Two moving down together tilt. Two on a vertical line moving opposite ways sideways
        // rotate.
        MapHost.drag(surface, new float[] {x, y}, new float[] {-step, 0});
        System.out.println("  panned: " + map.getCameraPosition());
        MapHost.drag(surface, new float[] {x - 40, y, x + 40, y}, new float[] {-step / 2, 0, step / 2, 0});
        System.out.println("  pinched open: " + map.getCameraPosition());
        MapHost.drag(surface, new float[] {x - 40, y - 60, x + 40, y - 60}, new float[] {0, step, 0, step});
        System.out.println("  tilted: " + map.getCameraPosition());
        MapHost.drag(surface, new float[] {x, y - 80, x, y + 80}, new float[] {step, 0, -step, 0});
        System.out.println("  rotated: " + map.getCameraPosition());
        // A 50 ms press and then a 1500 ms press at the centre give the tap and the long press;
        // their listeners print during the idles that follow.
        MapHost.press(surface, x, y, 50);
        MapHost.idle(1000);
        MapHost.press(surface, x, y, 1500);
        MapHost.idle(200);
    }

    /**
     * The engine's offline store downloads a region ({@code -Doffline.region}, served) and
     * installs a bundle of the app's assets ({@code -Doffline.bundle}); the callbacks tell.
     */
    private static void offlineDownloads(File served) throws Exception {
        final String region = System.getProperty("offline.region", "downtown");
        final String bundle = System.getProperty("offline.bundle", "routes.json");
        // The region's file holds only the region name as UTF-8, at drops/regions/<region> in the
        // served folder.
        final File regionFile = new File(served, "drops/regions/" + region);
        regionFile.getParentFile().mkdirs();
        Files.write(regionFile.toPath(), region.getBytes("UTF-8"));
        final PersistentDownloader downloader = new PersistentDownloader(AmazonMapsRuntimeUtil.getRemoteContext(null));
        final AtomicBoolean done = new AtomicBoolean();
        // Both callbacks set done, so each wait ends on failure as well as on success.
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
        // done is reset between the requests so the bundle's wait does not end on the region's
        // result.
        done.set(false);
        System.out.println("  installing bundle " + bundle + ":");
        downloader.installBundles(null, bundle, "", "bundle", callbacks);
        MapHost.idleUntil(done::get);
    }

    /**
     * The debug package's knobs ({@code -Dknob=name=value}) and route traveler ({@code
     * -Droute.speed} metres a second, from the place), through the internal debug API.
     */
    private static void debugKnobsAndRouteTraveler(LatLng place) {
        // Splits on the first '=' only, so a value may contain '='. A knob given without '=' has
        // no second part, and reading knob[1] then throws.
        final String[] knob = System.getProperty("knob", "debug_hud_enabled=true").split("=", 2);
        final MapsDebugLibrary debug = new MapsDebugLibrary();
        final KnobsManager knobs = new KnobsManager();
        // The listener is added before setValue, so the change made below gets printed.
        knobs.addKnobListener((name, value) -> System.out.println("  knob " + name + " changed to " + value));
        knobs.setValue(knob[0], knob[1]);
        System.out.println("  debug library available: " + debug.isDebugLibraryAvailable() + ", debug HUD "
                + debug.isDebugHudEnabled() + ", knob " + knob[0] + " = " + knobs.getValue(knob[0]));
        final RouteTraveler traveler = new RouteTraveler();
        traveler.setSpeed(Float.parseFloat(System.getProperty("route.speed", "13.9")));
        traveler.setMockPositionKnob(place);
        traveler.setMockRouteWhenNavigationStarts(true);
        // The traveler's state is printed after resume, pause and stop, all on one line.
        traveler.resume();
        System.out.print("  route traveler at " + traveler.getMockPositionKnob() + ", " + traveler.getSpeed()
                + " m/s, mock route " + traveler.getMockRouteWhenNavigationStarts() + ": " + traveler.getState());
        traveler.pause();
        System.out.print(", " + traveler.getState());
        traveler.stop();
        System.out.println(", " + traveler.getState());
    }

    /**
     * A map view that fills coverage gaps downloads the coverage gap manifest (served, with a
     * box around the place), adds its replacer, and the engine downloads the replacer's tiles.
     */
    private static void coverageGap(File served, LatLng place, float zoom) throws Exception {
        // The manifest sits at osm/<package name>/manifest.json in the served folder.
        final File manifest = new File(served, "osm/" + RuntimeEnvironment.getApplication().getPackageName()
                + "/manifest.json");
        manifest.getParentFile().mkdirs();
        // zoomCap is the float zoom as written (12 gives 12.0) and zoomFloor the rounded zoom plus
        // 4 (12 gives 16). The bounds box reaches one degree out from the place on each side, e.g.
        // latitude 46.6062 to 48.6062 for the default place.
        Files.write(manifest.toPath(), ("{\"version\": \"1\", \"tileUrl\": \"" + servedUrl("osm/tiles/")
                + "{z}/{x}/{y}.png\", \"tileWidth\": 256, \"tileHeight\": 256, \"zoomCap\": " + zoom
                + ", \"zoomFloor\": " + (Math.round(zoom) + 4) + ", \"bounds\": [{\"south\": " + (place.latitude - 1)
                + ", \"west\": " + (place.longitude - 1) + ", \"north\": " + (place.latitude + 1) + ", \"east\": "
                + (place.longitude + 1) + "}]}").getBytes("UTF-8"));
        // Only the tile under the place is served for the replacer.
        writeTile(new File(served, "osm/tiles/" + tileAt(place, zoom) + ".png"), 256);
        final MapView view = MapHost.showMap(MapHost.CoverageGapActivity.class).get().getMapView();
        final AmazonMap map = MapHost.loadedMap(view);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, zoom));
        final long context = MapHost.mapControl(view).getNativeMapContext();
        // The wait ends once overlay 0 of the new view's native context holds any tile.
        MapHost.idleUntil(() -> !ShadowTileOverlayManager.getTiles(context, 0).isEmpty());
        System.out.println("  coverage gap tiles: " + ShadowTileOverlayManager.getTiles(context, 0)
                + ", max zoom " + map.getMaxZoomLevel() + ", view mode " + MapHost.mapControl(view).getViewMode());
    }
}
