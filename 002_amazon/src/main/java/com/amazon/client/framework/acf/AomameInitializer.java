package com.amazon.client.framework.acf;

import android.content.Context;

/**
 * Java bootstrap for initializing the FWC component model
 *
 */
public final class AomameInitializer {

    /**
     * Prevent non-static use.
     */
    private AomameInitializer() {
    }

    /**
     * initialize the component framework for this platform
     */
    public static void initComponentFramework() {
        // Not synchronized: two threads calling this at once may each install a factory, the later
        // one winning.
        if (!sInitialized) {
            Components.setDefaultComponentRegistryFactory(
                new AomameComponentRegistryFactory());
            sInitialized = true;
        }
    }

    /**
     * helper that creates the component registry (must be used when initializing
     * Components)
     */
    private static class AomameComponentRegistryFactory
        implements Components.ComponentRegistryFactory {
        @Override
        public ComponentRegistry create(final Context baseContext) {
            // Each registry created through this factory receives the context passed to create.
            return new AomameComponentRegistry(baseContext);
        }
    }

    /** Set to true if the framework was previously initialized */
    private static boolean sInitialized = false;
}
