package com.amazon.geo.mapsv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.MapViewDelegate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.engine.ShadowDynamicObjectContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * A host app's part in showing a map: its package signed with its certificate, an activity that
 * shows a MapView and forwards its lifecycle, and the surface texture the window gives the map's
 * GL view when it is first drawn.
 */
public final class MapHost {

    /** The intent extra that holds the options of the map activity's map, if any. */
    public static final String OPTIONS = "options";

    /**
     * An activity that shows a map view (of the internal API, which is also a public map view),
     * with the options its intent holds.
     */
    public static class MapActivity extends Activity {
        MapView mMapView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mMapView = new MapViewInternal(this,
                    new AmazonMapOptionsInternal(getIntent().<AmazonMapOptions>getParcelableExtra(OPTIONS)));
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
    }

    private MapHost() {
    }

    /** Signs the app's package with its certificate, as installing the app does. */
    public static void install(Application app) throws IOException {
        try (InputStream in = MapHost.class.getResourceAsStream("/certs/app.der")) {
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
        controller.setup();
        final TextureView view = findTextureView(controller.get().getWindow().getDecorView());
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
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits for the view's map to load, and gives it. */
    public static AmazonMap loadedMap(MapView view) throws InterruptedException {
        final AtomicReference<AmazonMap> map = new AtomicReference<>();
        final AtomicBoolean loaded = new AtomicBoolean();
        view.getMapAsync(ready -> {
            map.set(ready);
            ready.setOnMapLoadedCallback(() -> loaded.set(true));
        });
        idleUntil(loaded::get);
        return map.get();
    }

    /** A tap on the view's map at a point, as the engine gets it from the map's touch handling. */
    public static void tap(MapView view, float x, float y) {
        final MapControl map = mapControl(view);
        map.queueTask(() -> map.getPick().handleTapNative(x, y));
        map.requestRender();
    }

    /** What the engine holds of the objects of a class on the view's map, oldest first. */
    public static List<ShadowDynamicObjectContext.Peer> engineObjects(MapView view, String className) {
        final List<ShadowDynamicObjectContext.Peer> objects = new ArrayList<>();
        for (ShadowDynamicObjectContext.Peer object
                : ShadowDynamicObjectContext.getObjects(mapControl(view).getNativeMapContext()).values()) {
            if (object.getClassName().equals(className) && object.getData() != null) {
                objects.add(object);
            }
        }
        return objects;
    }

    /** The engine's control of the map a map view shows. */
    public static MapControl mapControl(MapView view) {
        return Components.required(((MapViewDelegate) view.getDelegate()).getContext(), MapControl.class);
    }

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
