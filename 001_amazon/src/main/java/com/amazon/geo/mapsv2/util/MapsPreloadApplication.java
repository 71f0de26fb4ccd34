package com.amazon.geo.mapsv2.util;

import android.app.Application;

import java.util.concurrent.Executor;

/**
 * An Application which preloads the Amazon Maps SDK when it is created.
 * <p>
 * To customize the preloading, call {@linkplain #setPreloadExecutor(Executor)} or
 * {@linkplain #setInitializationParams(MapsInitializationOptions)} before invoking super.onCreate().
 * </p>
 */
public class MapsPreloadApplication extends Application {
    /**
     * Created at field initialization so the setters work when a subclass calls them in onCreate
     * before super.onCreate().
     */
    MapsPreloader mPreloader = new MapsPreloader();

    /**
     * Sets the executor used for preloading.
     * @param executor the Executor to preload on
     */
    protected void setPreloadExecutor(Executor executor) {
        mPreloader.setPreloadExecutor(executor);
    }

    /**
     * Allows the application to pre-configure any of the settings available in the MapsInitializer as applied to the underlying map engine.
     * 
     * @param options a MapsInitializationOptions object
     */
    protected void setInitializationParams(MapsInitializationOptions options) {
        mPreloader.setInitializationParams(options);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs after Application.onCreate, so any executor or options set beforehand by a subclass
        // are already applied; setters called after this point come too late for this preload.
        mPreloader.preload(this);
    }
}
