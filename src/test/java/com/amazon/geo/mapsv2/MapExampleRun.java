package com.amazon.geo.mapsv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amazon.geo.client.renderer.markers.Markers;
import com.amazon.geo.client.renderer.shapes.Shapes;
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
import com.amazon.geo.mapsv2.model.WindsockLabel;
import com.amazon.geo.mapsv2.model.WindsockLabelOptions;
import com.amazon.geo.mapsv2.services.R;
import com.amazon.geo.mapsv2.util.MapsInitializationOptions;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.engine.ShadowDynamicObjectContext;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The map example: a host app shows a map in an activity, through a MapView and through a
 * MapFragmentCompiled, waits for it, and prints what the map API gives back. On the MapView's map
 * it then does the map jobs (camera, projection, markers and taps on them, toolbar, shapes,
 * windsock labels, UI settings, buildings, indoor, snapshot), each on the input its method names.
 * <p>
 * Run with {@code mvn -q test -Dtest=MapExampleRun [-Dmap.type=0..4] [-Dcamera=47.6,-122.3,12] ...}.
 */
@RunWith(RobolectricTestRunner.class)
public class MapExampleRun {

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
        final MapHost.MapActivity activity = MapHost.showMap().get();
        final MapView view = activity.getMapView();
        mapJobs(activity, view, useMap(view::getMapAsync, mapType));

        System.out.println("MapFragmentCompiled:");
        final MapFragmentCompiled fragment = MapHost.showMap(FragmentActivity.class).get().mFragment;
        useMap(fragment::getMapAsync, mapType);
    }

    /** Waits for the map, sets its type, prints what it reports, and gives it. */
    private static AmazonMap useMap(Consumer<OnMapReadyCallback> getMapAsync, int mapType)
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
        return map;
    }

    /**
     * The jobs a host app does with a shown map, on the input given as system properties; each
     * prints what the map API gives back, and what the engine was given.
     */
    private static void mapJobs(Activity activity, MapView view, AmazonMap map) throws Exception {
        camera(map);
        projection(map, view);
        final Marker marker = markers(map, view);
        toolbar(activity, view, marker);
        shapes(map, view, marker.getPosition());
        windsockLabels((MapViewInternal) view, marker.getPosition());
        uiSettings(map, view);
        buildingsIndoorSnapshot(map);
    }

    private static LatLng latLng(String text) {
        final String[] parts = text.split(",");
        return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    private static boolean flag(String property, boolean byDefault) {
        return Boolean.parseBoolean(System.getProperty(property, Boolean.toString(byDefault)));
    }

    /**
     * M3: the camera moves to -Dcamera=lat,lng,zoom, the map is padded by
     * -Dpadding=left,top,right,bottom (pixels), and the camera zooms by -Dcamera.zoomBy over
     * -Dcamera.duration milliseconds.
     */
    private static void camera(AmazonMap map) throws InterruptedException {
        final String[] camera = System.getProperty("camera", "47.6,-122.3,12").split(",");
        final List<CameraPosition> changes = new ArrayList<>();
        map.setOnCameraChangeListener(changes::add);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng(camera[0] + "," + camera[1]),
                Float.parseFloat(camera[2])));
        System.out.println("  camera moved: " + map.getCameraPosition() + ", zoom from " + map.getMinZoomLevel()
                + " to " + map.getMaxZoomLevel());
        final String[] padding = System.getProperty("padding", "0,0,0,0").split(",");
        map.setPadding(Integer.parseInt(padding[0]), Integer.parseInt(padding[1]), Integer.parseInt(padding[2]),
                Integer.parseInt(padding[3]));

        final AtomicReference<String> end = new AtomicReference<>();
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
        MapHost.idleUntil(() -> end.get() != null && changes.get(changes.size() - 1).equals(map.getCameraPosition()));
        System.out.println("  camera animation " + end.get() + ": " + map.getCameraPosition());
        System.out.println("  camera changes reported: " + changes.size());
    }

    /** M4: where the camera's target shows, what the screen's centre shows, and the region shown. */
    private static void projection(AmazonMap map, MapView view) {
        final Projection projection = map.getProjection();
        System.out.println("  camera target on screen: " + projection.toScreenLocation(map.getCameraPosition().target)
                + " (map " + view.getWidth() + "x" + view.getHeight() + ")");
        System.out.println("  screen centre shows: "
                + projection.fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2)));
        System.out.println("  visible region: " + projection.getVisibleRegion());
    }

    /**
     * M5: a marker at -Dmarker=lat,lng titled -Dmarker.title with -Dmarker.snippet, its icon from
     * -Dmarker.icon (default, hue:DEGREES, asset:NAME, resource:NAME, bitmap:WxH, file:NAME (saved
     * first) or path:PATH), flat with -Dmarker.flat; its info window from the default layout or,
     * with -Dinfowindow.adapter, from an adapter's contents. The user taps the marker (the click
     * listener takes the tap with -Dmarker.consume), then its info window.
     */
    private static Marker markers(AmazonMap map, MapView view) throws Exception {
        final Marker marker = map.addMarker(new MarkerOptions()
                .position(latLng(System.getProperty("marker", "47.61,-122.31")))
                .title(System.getProperty("marker.title", "Pier")).snippet(System.getProperty("marker.snippet"))
                .icon(icon(view.getContext(), System.getProperty("marker.icon", "default")))
                .flat(flag("marker.flat", false)));
        if (flag("infowindow.adapter", false)) {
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
        map.setOnMarkerClickListener(m -> clicks.add("marker " + m.getId()) && consume);
        map.setOnInfoWindowClickListener(m -> clicks.add("info window of " + m.getId()));
        map.setOnMapClickListener(point -> clicks.add("map at " + point));
        MapHost.idleUntil(() -> !MapHost.engineObjects(view, "UPNMarker").isEmpty());
        final Markers.Marker data = Markers.Marker.parseFrom(MapHost.engineObjects(view, "UPNMarker").get(0).getData());
        final Map<String, String> image = ShadowDynamicObjectContext.getBitmap(data.getBitmapId());
        System.out.println("  marker " + marker.getId() + " at " + marker.getPosition() + "; engine: "
                + data.getLatitude() + "," + data.getLongitude() + " flat " + data.getFlat() + ", image "
                + image.get("width") + "x" + image.get("height"));

        final int height = Integer.parseInt(image.get("height"));
        final Point point = map.getProjection().toScreenLocation(marker.getPosition());
        MapHost.tap(view, point.x, point.y - height / 2);
        MapHost.idleUntil(() -> !clicks.isEmpty() && (consume || map.getProjection()
                .toScreenLocation(marker.getPosition()).equals(new Point(view.getWidth() / 2, view.getHeight() / 2))));
        System.out.println("  tapped: " + clicks + ", info window shown: " + marker.isInfoWindowShown()
                + ", camera: " + map.getCameraPosition());
        if (marker.isInfoWindowShown()) {
            final Markers.InfoWindow window = Markers.Marker.parseFrom(
                    MapHost.engineObjects(view, "UPNInfoWindow").get(0).getData()).getInfoWindow();
            final Map<String, String> shown = ShadowDynamicObjectContext.getBitmap(window.getBitmapId());
            System.out.println("  engine info window: " + shown.get("width") + "x" + shown.get("height"));
            final Point centre = map.getProjection().toScreenLocation(marker.getPosition());
            MapHost.tap(view, centre.x, centre.y - height - 2);
            MapHost.idleUntil(() -> clicks.size() > 1);
            System.out.println("  tapped: " + clicks.get(clicks.size() - 1));
        }
        return marker;
    }

    private static BitmapDescriptor icon(Context context, String icon) throws IOException {
        final String[] kind = icon.split(":", 2);
        switch (kind[0]) {
            case "hue":
                return BitmapDescriptorFactory.defaultMarker(Float.parseFloat(kind[1]));
            case "asset":
                return BitmapDescriptorFactory.fromAsset(kind[1]);
            case "resource":
                return BitmapDescriptorFactory.fromResource(
                        context.getResources().getIdentifier(kind[1], "drawable", context.getPackageName()));
            case "bitmap":
                final String[] size = kind[1].split("x");
                return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(Integer.parseInt(size[0]),
                        Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888));
            case "file":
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

    /** M6: the toolbar the tapped marker shows: the user presses its buttons, then taps the map. */
    private static void toolbar(Activity activity, MapView view, Marker marker) throws InterruptedException {
        final View toolbar = view.findViewWithTag(view.getContext().getString(R.string.toolbar_tag));
        System.out.println("  toolbar shown: " + (toolbar.getVisibility() == View.VISIBLE));
        for (int button : new int[] {R.string.toolbar_route_tag, R.string.toolbar_map_tag}) {
            toolbar.findViewWithTag(view.getContext().getString(button)).performClick();
            final Intent intent = shadowOf(activity).getNextStartedActivity();
            System.out.println("  " + view.getContext().getString(button) + " pressed: "
                    + (intent == null ? "nothing started" : intent.getAction() + " " + intent.getDataString()));
        }
        MapHost.tap(view, 1, 1);
        MapHost.idleUntil(() -> toolbar.getVisibility() != View.VISIBLE);
        System.out.println("  map tapped: toolbar shown " + (toolbar.getVisibility() == View.VISIBLE)
                + ", info window shown " + marker.isInfoWindowShown());
    }

    /**
     * M7: a polyline from the camera's target to the marker, a polygon -Dpolygon=lat,lng;lat,lng;...
     * with a hole -Dpolygon.hole=lat,lng;..., a circle of -Dcircle.radius metres round the marker;
     * then the circle doubles and the polyline goes.
     */
    private static void shapes(AmazonMap map, MapView view, LatLng marker) throws InterruptedException {
        final Polyline polyline = map.addPolyline(new PolylineOptions().add(map.getCameraPosition().target, marker)
                .color(Color.BLUE).width(4));
        final PolygonOptions polygon = new PolygonOptions().fillColor(Color.argb(64, 0, 160, 0));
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
        printShapes(view, 1, circle.getRadius());
        circle.setRadius(2 * circle.getRadius());
        polyline.remove();
        System.out.println("  circle " + circle.getId() + " radius now " + circle.getRadius() + ", polyline removed");
        printShapes(view, 0, circle.getRadius());
    }

    /** Prints the shapes the engine holds, once it holds the polylines and circle radius given. */
    private static void printShapes(MapView view, int polylines, double radius) throws InterruptedException {
        MapHost.idleUntil(() -> MapHost.engineObjects(view, "UPNDynamicPolyline").size() == polylines
                && engineRadius(view) == radius);
        System.out.println("  engine: polylines " + MapHost.engineObjects(view, "UPNDynamicPolyline").size()
                + ", polygons " + MapHost.engineObjects(view, "UPNDynamicPolygon").size() + ", circle radius "
                + engineRadius(view));
    }

    private static double engineRadius(MapView view) {
        final List<ShadowDynamicObjectContext.Peer> circles = MapHost.engineObjects(view, "UPNDynamicCircle");
        try {
            return circles.isEmpty() ? 0 : Shapes.Circle.parseFrom(circles.get(0).getData()).getRadius();
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * M9 (internal API): a windsock label at -Dwindsock=lat,lng (the marker's position if not
     * given), then moved to the target the camera was first given.
     */
    private static void windsockLabels(MapViewInternal view, LatLng marker) throws InterruptedException {
        final AtomicReference<AmazonMapInternal> map = new AtomicReference<>();
        view.getMapAsyncInternal(map::set);
        MapHost.idleUntil(() -> map.get() != null);
        final WindsockLabel label = map.get().addWindsockLabel(new WindsockLabelOptions()
                .position(System.getProperty("windsock") == null ? marker : latLng(System.getProperty("windsock")))
                .staffImage(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(4, 32, Bitmap.Config.ARGB_8888)))
                .contentImage(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(48, 16, Bitmap.Config.ARGB_8888)))
                .endcapImage(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888))));
        printLabel(view, label);
        final String[] camera = System.getProperty("camera", "47.6,-122.3,12").split(",");
        label.setPosition(latLng(camera[0] + "," + camera[1]));
        printLabel(view, label);
    }

    /** Prints the label, and where the engine holds it once it holds it there. */
    private static void printLabel(MapView view, WindsockLabel label) throws InterruptedException {
        final double[] world = MapHost.mapControl(view).getProjector().latLonTo3857World(
                label.getPosition().latitude, label.getPosition().longitude);
        MapHost.idleUntil(() -> {
            final List<ShadowDynamicObjectContext.Peer> labels = MapHost.engineObjects(view, "UPNDynamicLabel");
            return labels.size() == 1 && ByteBuffer.wrap(labels.get(0).getData()).order(ByteOrder.LITTLE_ENDIAN)
                    .getDouble() == world[0];
        });
        final ByteBuffer engine = ByteBuffer.wrap(MapHost.engineObjects(view, "UPNDynamicLabel").get(0).getData())
                .order(ByteOrder.LITTLE_ENDIAN);
        System.out.println("  windsock label " + label.getId() + " at " + label.getPosition() + "; engine: world "
                + engine.getDouble() + "," + engine.getDouble());
    }

    /**
     * M10: the compass -Dui.compass, zoom buttons -Dui.zoomControls, gestures -Dui.gestures, map
     * toolbar -Dui.toolbar and, with the my-location layer on, its button -Dui.myLocationButton;
     * the user then presses zoom in if its button shows.
     */
    private static void uiSettings(AmazonMap map, MapView view) throws InterruptedException {
        final UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(flag("ui.compass", true));
        settings.setZoomControlsEnabled(flag("ui.zoomControls", true));
        settings.setAllGesturesEnabled(flag("ui.gestures", true));
        settings.setMapToolbarEnabled(flag("ui.toolbar", true));
        map.setMyLocationEnabled(true);
        settings.setMyLocationButtonEnabled(flag("ui.myLocationButton", true));
        System.out.println("  settings: compass " + settings.isCompassEnabled() + ", zoom buttons "
                + settings.isZoomControlsEnabled() + ", gestures zoom " + settings.isZoomGesturesEnabled() + " scroll "
                + settings.isScrollGesturesEnabled() + " tilt " + settings.isTiltGesturesEnabled() + " rotate "
                + settings.isRotateGesturesEnabled() + ", toolbar " + settings.isMapToolbarEnabled()
                + ", my-location button " + settings.isMyLocationButtonEnabled());
        final StringBuilder shown = new StringBuilder("  controls shown:");
        for (int control : new int[] {R.string.compassOverlay_tag, R.string.zoom_bar_tag, R.string.locatorOverlay_tag}) {
            final String tag = view.getContext().getString(control);
            shown.append(' ').append(tag).append(' ').append(view.findViewWithTag(tag).getVisibility() == View.VISIBLE);
        }
        System.out.println(shown);
        final View zoomIn = view.findViewWithTag(view.getContext().getString(R.string.zoomin_tag));
        if (zoomIn.isShown()) {
            final float zoom = map.getCameraPosition().zoom;
            zoomIn.performClick();
            MapHost.idleUntil(() -> map.getCameraPosition().zoom >= zoom + 1 - 1e-4);
            System.out.println("  zoom in pressed: zoom " + map.getCameraPosition().zoom);
        }
    }

    /**
     * M13: buildings on or off (-Dbuildings), indoor maps and a draggable marker (not implemented:
     * strict mode reports them), a snapshot.
     */
    private static void buildingsIndoorSnapshot(AmazonMap map) throws InterruptedException {
        map.setBuildingsEnabled(flag("buildings", true));
        System.out.println("  buildings: " + map.isBuildingsEnabled());
        System.out.println("  indoor: " + map.setIndoorEnabled(true) + ", focused building " + map.getFocusedBuilding());
        map.addMarker(new MarkerOptions().position(map.getCameraPosition().target).draggable(true));
        final AtomicReference<Bitmap> snapshot = new AtomicReference<>();
        map.snapshot(snapshot::set);
        MapHost.idleUntil(() -> snapshot.get() != null);
        System.out.println("  snapshot: " + snapshot.get().getWidth() + "x" + snapshot.get().getHeight());
        for (ShadowLog.LogItem report : ShadowLog.getLogsForTag("MapsApi-Strict")) {
            System.out.println("  strict mode: " + report.msg);
        }
    }
}
