package com.amazon.geo.mapsv2.services;

import android.content.Context;

import com.amazon.geo.client.maps.ApiModule;
import com.amazon.geo.mapsv2.internal.IRemoteContextLifecycle;

/**
 * ACM Module to declare the services that are exposed by this api
 *
 */
public class EngineModule extends ApiModule implements IRemoteContextLifecycle {

    /**
     * @param baseContext base application context
     */
    public EngineModule(Context baseContext) {
        // Only forwards the context; the service declarations come from ApiModule, which this
        // class does not override.
        super(baseContext);
    }
}
