package com.amazon.geo.mapsv2.util;

import android.content.Context;

/**
 * Initializes the maps: call it before using {@code CameraUpdateFactory} or
 * {@code BitmapDescriptorFactory}. A map view does it itself.
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * A null context throws IllegalStateException unless the engine was already started.
     */
    public static void initialize(final Context context) {
        MapsInitializerInternal.initialize(context, null);
    }
}
