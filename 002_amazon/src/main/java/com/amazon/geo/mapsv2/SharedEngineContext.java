/*
 * Wraps an Android Context as an ACF ComponentizedContext registered as SharedEngineContext,
 * adding no behavior of its own.
 */
package com.amazon.geo.mapsv2;

import android.content.Context;

import com.amazon.client.framework.acf.ComponentizedContext;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;

@RegisteredComponent("SharedEngineContext")
public class SharedEngineContext extends ComponentizedContext {

    public SharedEngineContext(Context base) {
        super(base);
    }
}
