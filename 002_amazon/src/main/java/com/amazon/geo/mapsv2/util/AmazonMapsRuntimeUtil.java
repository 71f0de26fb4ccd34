package com.amazon.geo.mapsv2.util;

import android.content.Context;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.MapsComponentManager;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.services.EngineModule;

/**
 * Reaches the map engine, which lives in its own context: one per process, started by the first
 * call that passes a context. Starting it loads the module, which runs the injectors the app's
 * meta-data names (the engine's is {@code com.amazon.geo.mapsv2.services.MapsApiComponentInjector}).
 */
public final class AmazonMapsRuntimeUtil {
    private static Context sRemoteContext;

    private AmazonMapsRuntimeUtil() {
    }

    /**
     * @param context any context of the app, or null to only get the engine's context if it is
     *        started
     * @return the engine's context, or null when it is not started and no context is given
     */
    public static synchronized Context getRemoteContext(final Context context) {
        // Synchronized, so two first calls on different threads start the engine once; a null
        // context never starts it.
        if (sRemoteContext == null && context != null) {
            final EngineModule module = new EngineModule(context.getApplicationContext());
            Components.required(module, MapsComponentManager.class).load();
            // Set only after load() returns, so a load that throws leaves it null and the next
            // call with a context tries again.
            sRemoteContext = module;
        }
        return sRemoteContext;
    }

    /**
     * @param context any context of the app, or null when the engine is known to be started
     * @throws IllegalStateException when the engine is not started and no context is given
     */
    public static MapEngine getMapEngine(final Context context) {
        final Context remoteContext = getRemoteContext(context);
        if (remoteContext == null) {
            throw new IllegalStateException("Maps not initialized: call MapsInitializer.initialize first");
        }
        return Components.required(remoteContext, MapEngine.class);
    }
}
