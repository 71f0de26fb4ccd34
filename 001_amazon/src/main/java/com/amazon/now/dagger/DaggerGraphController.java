package com.amazon.now.dagger;

import android.app.Application;

import dagger.ObjectGraph;

/**
 * Holds the app's object graph and injects objects from it.
 */
public final class DaggerGraphController {

    private static ObjectGraph sObjectGraph;

    private DaggerGraphController() {
    }

    /**
     * Builds the graph. The Application calls it before anything is injected.
     */
    public static void initialize(Application application) {
        sObjectGraph = ObjectGraph.create(new ApplicationModule(application));
    }

    public static void inject(Object object) {
        sObjectGraph.inject(object);
    }
}
