// Stand-in for the maps debug package's module injector (the optional package the engine loads,
// com.amazon.geo.client.maps.debug): it gives the engine the package's knobs manager and route
// traveler.
package com.amazon.geo.client.maps.debug;

import android.content.Context;
import android.os.Bundle;

import com.amazon.client.framework.acf.ComponentInjector;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.geo.mapsv2.internal.IKnobsManagerDelegate;
import com.amazon.geo.mapsv2.internal.IRouteTravelerDelegate;

/**
 * Registers the debug package's components in the engine's module when the engine loads the
 * package (the package's application meta-data names this class as its module injector).
 */
public class DebugModuleInjector extends ComponentInjector {
    public DebugModuleInjector(final Context context) {
        super(context);
    }

    @Override
    public void onInject(final ComponentRegistry registry, final Bundle args) {
        Components.register(registry, IKnobsManagerDelegate.class, new KnobsManagerDelegate());
        Components.register(registry, IRouteTravelerDelegate.class, new RouteTravelerDelegate());
    }
}
