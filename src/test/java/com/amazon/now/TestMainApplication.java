package com.amazon.now;

import com.amazon.geo.mapsv2.MapHost;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The app as Robolectric starts it for every test and run (Robolectric picks a "Test" class
 * beside the manifest's Application): its package is signed with the app's certificate first, as
 * installing the app does, so the maps preload finds the signature it checks.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            // This must come before super.onCreate(), which starts the maps preload that checks
            // the signature.
            MapHost.install(this);
        } catch (IOException e) {
            // onCreate cannot throw checked exceptions.
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // Closes the map MapHost showed before the app itself terminates.
        MapHost.closeShown();
        super.onTerminate();
    }
}
