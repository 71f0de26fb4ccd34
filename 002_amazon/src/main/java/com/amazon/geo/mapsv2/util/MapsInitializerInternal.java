package com.amazon.geo.mapsv2.util;

import android.content.Context;
import android.os.Bundle;

import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

/**
 * Starts the map engine and gives it what the maps API supplies, before any map view is made.
 */
public final class MapsInitializerInternal {

    private MapsInitializerInternal() {
    }

    /**
     * May be called more than once, from any thread.
     *
     * @param engineOptions settings for the engine (see {@link MapsInitializationOptions#toBundle()}),
     *        or null for none
     */
    public static void initialize(final Context context, final Bundle engineOptions) {
        // The first call starts the engine; later calls reuse it and set the same values again.
        final MapEngine engine = AmazonMapsRuntimeUtil.getMapEngine(context);
        engine.setPrimitivesFactory(Primitives.FACTORY);
        // The app sets no strict mode policy of its own; the engine's resources may still impose one.
        engine.setApiStrictModePolicy(null);
        // Null options skip the call, so options from an earlier call are not cleared here.
        if (engineOptions != null) {
            engine.setEngineOptions(engineOptions);
        }
    }
}
