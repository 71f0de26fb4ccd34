package com.amazon.geo.mapsv2;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.geo.mapsv2.util.MapsInitializationOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The map example: a host app shows a map in an activity, through a MapView and through a
 * MapFragmentCompiled, waits for it, and prints what the map API gives back.
 * <p>
 * Run with {@code mvn -q test -Dtest=MapExampleRun [-Dmap.type=0..4]}.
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
        final MapView view = MapHost.showMap().get().getMapView();
        useMap(view::getMapAsync, mapType);

        System.out.println("MapFragmentCompiled:");
        final MapFragmentCompiled fragment = MapHost.showMap(FragmentActivity.class).get().mFragment;
        useMap(fragment::getMapAsync, mapType);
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
}
