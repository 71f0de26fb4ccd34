package com.amazon.now;

import com.amazon.geo.mapsv2.util.MapsEmbeddedEngineApplication;
import com.amazon.now.dagger.DaggerGraphController;
import com.amazon.nowsearchabstractor.client.dagger.AbstractorDaggerGraphController;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * The app's Application: builds the object graphs and the cookie handler that the app's HTTP
 * clients share. Its base class preloads the maps engine.
 */
public class MainApplication extends MapsEmbeddedEngineApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before the graphs are built, so objects they create find this handler as the
        // default.
        CookieHandler.setDefault(new CookieManager());
        DaggerGraphController.initialize(this);
        AbstractorDaggerGraphController.initialize(this);
    }
}
