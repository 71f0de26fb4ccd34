package com.amazon.geo.mapsv2;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.geo.mapsv2.util.MapsInitializationOptions;
import com.amazon.geo.mapsv2.util.MapsInitializerInternal;

/**
 * Fragment that carries engine initialization options in its arguments and applies them before the
 * base fragment attaches.
 */
public class MapFragmentCompiled extends MapFragmentInternal {
    private static final String MAPFRAGMENT_INITIALIZATION_KEY = "MapsInitializationOptions";

    /**
     * Return a new MapFragmentCompiled instance.
     *
     * @param options object that contains various
     *        {@link AmazonMapOptionsInternal} configuration methods
     * @param engineOptions map engine initialization options that should be passed to the engine
     */
    public static MapFragmentCompiled newInstance(
            final AmazonMapOptionsInternal options,
            final MapsInitializationOptions engineOptions) {
        MapFragmentCompiled fragment = new MapFragmentCompiled();
        Bundle args = new Bundle();
        // Stored under "MapOptions", so the base fragment is expected to read that key.
        args.putParcelable("MapOptions", options.get());
        args.putBundle(MAPFRAGMENT_INITIALIZATION_KEY, engineOptions.toBundle());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        // Initialization must run before super.onAttach so the engine is set up before the base
        // fragment uses it; fragments built without newInstance have no arguments here.
        final Bundle args = getArguments();
        MapsInitializerInternal.initialize(activity,
                args != null ? args.getBundle(MAPFRAGMENT_INITIALIZATION_KEY) : null);
        super.onAttach(activity);
    }
}
