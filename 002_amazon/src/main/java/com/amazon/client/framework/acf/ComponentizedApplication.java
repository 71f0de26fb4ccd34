package com.amazon.client.framework.acf;

import android.app.Application;

/**
 * An extension of the standard Application class that can support an application implemented using
 * the Amazon Component Framework.
 */
public class ComponentizedApplication extends Application {

    /**
     * Holds the component registry.
     */
    private final ComponentRegistry mComponentRegistry;

    /**
     * Creates a new app.
     */
    public ComponentizedApplication() {
        // Runs during construction, before the application context is attached, so
        // createComponentRegistry overrides must not use context services yet.
        mComponentRegistry = createComponentRegistry();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Components are injected only after super.onCreate.
        createComponents(mComponentRegistry);
    }

    @Override
    public Object getSystemService(String name) {
        Object service = null;
        if (mComponentRegistry != null) {
            // A registered component shadows the system service of the same name; a null result
            // falls back to the platform.
            service = mComponentRegistry.getComponent(name);
        }
        return (service != null)? service: super.getSystemService(name);
    }

    /**
     * Creates the component registry for this application.
     */
    protected ComponentRegistry createComponentRegistry() {
        return new AomameComponentRegistry(this);
    }

    /**
     * Injection support
     * @param registry the component registry
     */
    protected void createComponents(final ComponentRegistry registry) {
        // The registry argument is not used here; injection goes through Components for this
        // application.
        ComponentInjectors.injectComponents(this);
    }
}
