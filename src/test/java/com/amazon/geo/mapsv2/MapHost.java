package com.amazon.geo.mapsv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.module.Module;
import com.amazon.geo.client.maps.debug.DebugLibrary;
import com.amazon.geo.client.maps.debug.DebugModuleInjector;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.MapViewDelegate;
import com.amazon.geo.mapsv2.services.MapsApiComponentInjector;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;
import com.amazon.now.MainApplication;

import org.apache.commons.codec.digest.DigestUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.KeyServiceServer;
import standin.engine.ShadowDynamicObjectContext;

/**
 * A host app's part in showing a map: its package signed with its certificate, an activity that
 * shows a MapView and forwards its lifecycle, and the surface texture the window gives the map's
 * GL view when it is first drawn.
 */
public final class MapHost {

    /** The intent extra that holds the options of the map activity's map, if any. */
    public static final String OPTIONS = "options";

    /** An activity that shows a map view, with the options its intent holds. */
    public static class MapActivity extends Activity {
        MapView mMapView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mMapView = createMapView();
            setContentView(mMapView);
            mMapView.onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            mMapView.onResume();
        }

        @Override
        protected void onPause() {
            // The map view pauses and is destroyed before the activity does, the reverse of
            // onResume, where the activity goes first.
            mMapView.onPause();
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            mMapView.onDestroy();
            super.onDestroy();
        }

        public MapView getMapView() {
            return mMapView;
        }

        /** The map view the activity shows (of the internal API, which is also a public map view). */
        protected MapView createMapView() {
            // With no OPTIONS extra, as showMap() without options starts the activity,
            // getParcelableExtra gives null.
            return new MapViewInternal(this,
                    new AmazonMapOptionsInternal(getIntent().<AmazonMapOptions>getParcelableExtra(OPTIONS)));
        }
    }

    /** An activity that shows a map view filling the gaps in the map's coverage. */
    public static class CoverageGapActivity extends MapActivity {
        @Override
        protected MapView createMapView() {
            return new MapViewInternal(this, new AmazonMapOptionsInternal().tileReplacer(true));
        }
    }

    /**
     * The app as a new process starts it: signed with its certificate, with an engine of its own
     * (Robolectric runs each test's app in the same process, where the engine of an app before it
     * would stay), and with the key service on the device's network knowing it, so the engine gets
     * its keys and renders.
     */
    public static class DeviceApplication extends MainApplication {
        private KeyServiceServer mKeyService;

        @Override
        public void onCreate() {
            // Robolectric runs every test's app in one process, so the remote context and the
            // shared engine's instance left by an earlier app are cleared first; this must happen
            // before super.onCreate builds the engine.
            ReflectionHelpers.setStaticField(AmazonMapsRuntimeUtil.class, "sRemoteContext", null);
            ReflectionHelpers.setField(ReflectionHelpers.getStaticField(MapsApiComponentInjector.class,
                    "sSharedEngineContext"), "mInstance", null);
            try {
                // The package is signed first, because the key registered below is read from the
                // signature this sets.
                install(this);
                mKeyService = new KeyServiceServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The key is the MD5 hex (32 characters) of the first signature's bytes, and the
            // package name goes with it.
            mKeyService.register(getPackageName(), DigestUtils.md5Hex(shadowOf(getPackageManager())
                    .getInternalMutablePackageInfo(getPackageName()).signatures[0].toByteArray()));
            // This is set before super.onCreate, so the engine started from there uses this
            // server's URL.
            System.setProperty("USAmazon.Endpoint", mKeyService.getUrl());
            super.onCreate();
        }

        @Override
        public void onTerminate() {
            // Maps are closed while the endpoint and server still exist, and only then are they
            // removed.
            closeShown();
            System.clearProperty("USAmazon.Endpoint");
            mKeyService.stop();
            super.onTerminate();
        }
    }

    /**
     * The app on a device that also has the maps debug package, installed, signed with the app's
     * certificate, before the app starts (and preloads the engine, which loads the package).
     */
    public static class DebugDeviceApplication extends DeviceApplication {
        @Override
        public void onCreate() {
            try {
                // The app's package must be signed before its signatures are copied to the debug
                // package; DeviceApplication.onCreate then signs it again with the same
                // certificate.
                install(this);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            final PackageInfo debug = new PackageInfo();
            debug.packageName = DebugLibrary.DEBUG_LIBRARY_PACKAGE;
            // The debug package gets the app's own signature array, so both packages carry the
            // same certificate.
            debug.signatures = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures;
            debug.applicationInfo = new ApplicationInfo();
            debug.applicationInfo.packageName = debug.packageName;
            debug.applicationInfo.metaData = new Bundle();
            // The metadata maps the Module class name to the debug injector's class name.
            debug.applicationInfo.metaData.putString(Module.class.getName(), DebugModuleInjector.class.getName());
            // The package is installed before super.onCreate, so the engine preload started there
            // finds it.
            shadowOf(getPackageManager()).installPackage(debug);
            super.onCreate();
        }
    }

    /** The activities shown, which the app closes when it ends. */
    private static final List<ActivityController<?>> SHOWN = new ArrayList<>();

    private MapHost() {
    }

    /**
     * Closes the maps left shown, as the app's process ending would, so that their GL threads end
     * with the test and post nothing to the next test's main looper.
     */
    public static void closeShown() {
        // The list is copied and cleared before any activity is closed, so a second call does
        // nothing and no controller is walked twice.
        final List<ActivityController<?>> shown = new ArrayList<>(SHOWN);
        SHOWN.clear();
        for (ActivityController<?> map : shown) {
            // An activity the test has already destroyed is not taken through pause, stop and
            // destroy again.
            if (!map.get().isDestroyed()) {
                map.pause().stop().destroy();
            }
        }
    }

    /** Signs the app's package with its certificate, as installing the app does. */
    public static void install(Application app) throws IOException {
        // getResourceAsStream gives null when /certs/app.der is not on the test classpath, and
        // readAllBytes on null throws NullPointerException.
        try (InputStream in = MapHost.class.getResourceAsStream("/certs/app.der")) {
            // This replaces whatever signatures the package had with exactly one, the
            // certificate's bytes.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature(in.readAllBytes())};
        }
    }

    /** Starts the map activity and gives its map's GL view a surface texture. */
    public static ActivityController<MapActivity> showMap() {
        return showMap(MapActivity.class);
    }

    /** Starts the map activity with the map's options. */
    public static ActivityController<MapActivity> showMap(AmazonMapOptions options) {
        return show(Robolectric.buildActivity(MapActivity.class, new Intent().putExtra(OPTIONS, options)));
    }

    /** Starts an activity showing a map and gives the map's GL view a surface texture. */
    public static <T extends Activity> ActivityController<T> showMap(Class<T> activityClass) {
        return show(Robolectric.buildActivity(activityClass));
    }

    private static <T extends Activity> ActivityController<T> show(ActivityController<T> controller) {
        // setup() takes the activity from create through resume and makes it visible, so its decor
        // view holds the map's views.
        controller.setup();
        // The controller is recorded before the surface step, so closeShown still reaches it if
        // that step throws.
        SHOWN.add(controller);
        // Every activity shown here must hold a TextureView; otherwise view is null and the next
        // line throws.
        final TextureView view = findTextureView(controller.get().getWindow().getDecorView());
        // Robolectric creates no real surface, so the listener is called by hand with the view's
        // laid-out size.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), view.getWidth(),
                view.getHeight());
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Runs the main looper until the condition holds (the renderer works on its own thread), for
     * ten seconds at most; the clock moves on as the looper runs.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, which is ten seconds. The loop returns without failing if
        // the condition never holds, so callers assert afterwards. The sleep gives the renderer's
        // thread real time, while idleMainLooper moves the looper clock on by 50 ms.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the looper (and the clock) for a time. */
    public static void idle(long millis) throws InterruptedException {
        // The end is in looper-clock time, which each round moves on by 50 ms; idle(1500) takes
        // about 30 rounds and never more than ten seconds.
        final long end = SystemClock.uptimeMillis() + millis;
        idleUntil(() -> SystemClock.uptimeMillis() >= end);
    }

    /** The map a map view gives, once loaded. */
    public static AmazonMap loadedMap(MapView view) throws InterruptedException {
        final AtomicReference<AmazonMap> ready = new AtomicReference<>();
        final AtomicBoolean loaded = new AtomicBoolean();
        view.getMapAsync(map -> {
            ready.set(map);
            // The loaded callback can only be set once the map exists, so it is set inside
            // getMapAsync's callback.
            map.setOnMapLoadedCallback(() -> loaded.set(true));
        });
        idleUntil(loaded::get);
        // If loading does not finish within ten seconds, the map is still returned, or null if it
        // never arrived.
        return ready.get();
    }

    /** A fix of a location provider at a place, now, 10 m accurate. */
    public static Location location(String provider, double latitude, double longitude) {
        final Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** The view the map of a map view is drawn in, which takes its touches. */
    public static View surface(MapView view) {
        return view.findViewWithTag(view.getContext().getString(com.amazon.geo.mapsv2.services.R.string.map3dView_tag));
    }

    /** A finger that touches a view at a point and, after a time, lifts. */
    public static void press(View surface, float x, float y, long millis) throws InterruptedException {
        final long down = SystemClock.uptimeMillis();
        // Both events share one down time, as one gesture does, while the event time moves on.
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(millis);
        surface.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * One or two fingers that touch a view at {x0, y0[, x1, y1]}, each move ten times by its step
     * {dx0, dy0[, dx1, dy1]}, and lift; then the looper runs on while the camera settles.
     */
    public static void drag(View surface, float[] start, float[] step) throws InterruptedException {
        // start and step hold 2 or 4 values each, giving one or two fingers.
        final int fingers = start.length / 2;
        final long down = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(touches(down, MotionEvent.ACTION_DOWN, start, step, 0, 1));
        if (fingers == 2) {
            // The second finger goes down with pointer index 1 in the action's index bits, while
            // both fingers are in the event.
            surface.dispatchTouchEvent(touches(down, MotionEvent.ACTION_POINTER_DOWN
                    | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), start, step, 0, 2));
        }
        // Moves 1 to 10 come 50 ms apart; finger i ends at start + 10 × step, so a start of 100
        // with a step of 5 ends at 150.
        for (int i = 1; i <= 10; i++) {
            idle(50);
            surface.dispatchTouchEvent(touches(down, MotionEvent.ACTION_MOVE, start, step, i, fingers));
        }
        idle(50);
        if (fingers == 2) {
            // The second finger lifts first at its final point, then the UP event carries finger 0
            // alone.
            surface.dispatchTouchEvent(touches(down, MotionEvent.ACTION_POINTER_UP
                    | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), start, step, 10, 2));
        }
        surface.dispatchTouchEvent(touches(down, MotionEvent.ACTION_UP, start, step, 10, 1));
        // 1.5 s of looper time lets the camera finish moving after the lift.
        idle(1500);
    }

    private static MotionEvent touches(long down, int action, float[] start, float[] step, int moves, int fingers) {
        final MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[fingers];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = start[2 * i] + step[2 * i] * moves;
            coords[i].y = start[2 * i + 1] + step[2 * i + 1] * moves;
        }
        // Meta and button state are 0, x and y precision are 1, and device, edge flags, source and
        // flags are 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, pointers, coords, 0, 0, 1, 1, 0,
                0, 0, 0);
    }

    /** A tap on the view's map at a point, as the engine gets it from the map's touch handling. */
    public static void tap(MapView view, float x, float y) {
        final MapControl map = mapControl(view);
        // The pick is queued as an engine task rather than called on this thread, and a render is
        // requested after it.
        map.queueTask(() -> map.getPick().handleTapNative(x, y));
        map.requestRender();
    }

    /** What the engine holds of the objects of a class on the view's map, oldest first. */
    public static List<ShadowDynamicObjectContext.Peer> engineObjects(MapView view, String className) {
        final List<ShadowDynamicObjectContext.Peer> objects = new ArrayList<>();
        for (ShadowDynamicObjectContext.Peer object
                : ShadowDynamicObjectContext.getObjects(mapControl(view).getNativeMapContext(), className)) {
            // Peers whose data is null are left out, as the engine no longer holds them.
            if (object.getData() != null) {
                objects.add(object);
            }
        }
        return objects;
    }

    /** The engine's control of the map a map view shows. */
    public static MapControl mapControl(MapView view) {
        return Components.required(mapContext(view), MapControl.class);
    }

    /** The engine's context of the map a map view shows, which holds the map's components. */
    public static Context mapContext(MapView view) {
        // The view's delegate must be a MapViewDelegate, or this cast throws.
        return ((MapViewDelegate) view.getDelegate()).getContext();
    }

    /**
     * The search is depth-first in child order, gives the first TextureView found, and gives null
     * if there is none.
     */
    private static TextureView findTextureView(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final TextureView found = findTextureView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
