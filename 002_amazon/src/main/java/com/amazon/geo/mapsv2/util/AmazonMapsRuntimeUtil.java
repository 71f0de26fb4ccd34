package com.amazon.geo.mapsv2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.services.EngineModule;
import com.amazon.geo.mapsv2.services.MapsApiComponentInjector;

/**
 * Reaches the map engine, which lives in its own context: one per process, started by the first
 * call that passes a context.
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
        if (sRemoteContext == null && context != null) {
            final Context appContext = context.getApplicationContext();
            final EngineModule module = new EngineModule(appContext);
            // The engine's components are injected once, unless the module's own loading did so.
            if (Components.optional(module, MapEngine.class) == null) {
                new MapsApiComponentInjector(module).onInject(
                        Components.required(module, ComponentRegistry.class), getMetaData(appContext));
            }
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

    private static Bundle getMetaData(final Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
