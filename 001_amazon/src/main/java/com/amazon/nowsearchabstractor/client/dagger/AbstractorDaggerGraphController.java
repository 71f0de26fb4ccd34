package com.amazon.nowsearchabstractor.client.dagger;

import android.content.Context;

import dagger.ObjectGraph;

/**
 * Holds the search abstractor's object graph and injects objects from it.
 */
public final class AbstractorDaggerGraphController {

    private static ObjectGraph sObjectGraph;

    private AbstractorDaggerGraphController() {
    }

    /**
     * Builds the graph. The Application calls it before anything is injected.
     */
    public static void initialize(Context context) {
        sObjectGraph = ObjectGraph.create(new AbstractorModule(context));
    }

    public static void inject(Object object) {
        sObjectGraph.inject(object);
    }
}
