package com.amazon.geo.mapsv2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.geo.mapsv2.pvt.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a map in a {@link MapView} and forwards its lifecycle to it. The map's
 * options come from the argument "MapOptions" (an {@link AmazonMapOptions}), if any.
 */
public class MapFragmentInternal extends Fragment {
    private static final String MAP_OPTIONS_KEY = "MapOptions";

    private MapView mMapView;
    /**
     * Callbacks asked for while no view exists; they are handed to the MapView in onCreateView,
     * then cleared.
     */
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<OnMapReadyCallback>();

    public MapFragmentInternal() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // No arguments, or no "MapOptions" entry, gives null options and the map's defaults.
        final AmazonMapOptions options = args == null ? null : (AmazonMapOptions) args.getParcelable(MAP_OPTIONS_KEY);
        mMapView = new MapView(getActivity(), options);
        mMapView.onCreate(savedInstanceState);
        // Handed over only after onCreate, so the view has been created when it takes them.
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            mMapView.getMapAsync(callback);
        }
        mPendingCallbacks.clear();
        return mMapView;
    }

    /**
     * Calls back on the main thread once the map is ready, also when asked before the fragment's
     * view exists; call it on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        Util.ensureMainThread();
        if (mMapView != null) {
            mMapView.getMapAsync(callback);
        } else {
            mPendingCallbacks.add(callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onCreateView having run; mMapView is null outside the view's lifetime.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map pauses before the fragment, the reverse of onResume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        // Cleared so that getMapAsync queues callbacks again until a new view is made.
        mMapView = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null checked because this can come when the fragment has no view.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }
}
