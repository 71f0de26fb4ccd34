package com.amazon.geo.mapsv2.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.security.KeyManager;
import com.amazon.geo.client.renderer.MapService;
import com.amazon.geo.client.renderer.PolarisConfiguration;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The preload an app's MapsPreloadApplication runs starts the engine: its module loads the
 * injector the manifest names, which builds the configuration, key manager and map service, and
 * registers the map engine, set up by the initializer.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsPreloaderTest {

    @Test
    public void preloadStartsTheEngine() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Signs the app package first: the preload checks that signature.
        MapHost.install(app);
        final MapsPreloader preloader = new MapsPreloader();
        // Runs the preload on the calling thread, so the engine is registered when preload()
        // returns and no polling is needed.
        preloader.setPreloadExecutor(Runnable::run);
        preloader.preload(app);

        final Context engineContext = AmazonMapsRuntimeUtil.getRemoteContext(null);
        // The engine must be handed this module's shared factory instance itself, not an equal
        // one.
        assertSame(Primitives.FACTORY, Components.required(engineContext, MapEngine.class).getPrimitivesFactory());
        assertNotNull(Components.required(engineContext, PolarisConfiguration.class));
        assertNotNull(Components.required(engineContext, KeyManager.class));
        assertNotNull(Components.required(engineContext, MapService.class).getNotificationCenter());
    }
}
