package com.amazon.geo.mapsv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * A host app's part in showing a map: its package signed with its certificate, an activity that
 * shows a MapView and forwards its lifecycle, and the surface texture the window gives the map's
 * GL view when it is first drawn.
 */
public final class MapHost {

    /** An activity that shows a map view. */
    public static class MapActivity extends Activity {
        MapView mMapView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mMapView = new MapView(this);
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

    /** Starts an activity showing a map and gives the map's GL view a surface texture. */
    public static <T extends Activity> ActivityController<T> showMap(Class<T> activityClass) {
        final ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        final TextureView view = findTextureView(controller.get().getWindow().getDecorView());
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), view.getWidth(),
                view.getHeight());
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Runs the main looper until the condition holds (the renderer works on its own thread), for
     * ten seconds at most.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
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
