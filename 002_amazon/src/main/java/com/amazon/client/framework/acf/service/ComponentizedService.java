package com.amazon.client.framework.acf.service;

import android.app.Service;

import com.amazon.client.framework.acf.AomameComponentRegistry;
import com.amazon.client.framework.acf.ComponentInjectors;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;

/**
 * A Service backed by a component registry. Components are looked up through
 * {@link #getSystemService(String)}, first in the service registry, then in the system services,
 * and finally in the optional application component registry.
 */
public abstract class ComponentizedService extends Service
{
    private final ComponentRegistry mComponentRegistry;

    private ComponentRegistry mApplicationComponentRegistry;

    /**
     * Default Constructor.
     */
    public ComponentizedService ()
    {
        this(new AomameComponentRegistry());
    }

    public ComponentizedService (final ComponentRegistry componentRegistry)
    {
        mComponentRegistry = componentRegistry;
    }

    /**
     * Provides the ability for subclasses to create the components they need before first use. This is called from {@link Service#onCreate()}.
     */
    public void createComponents (final ComponentRegistry registry)
    {
        // inject dependency components into this service
        ComponentInjectors.injectComponents(this);
    }

    /**
     * Initiate the service
     */
    @Override
    public void onCreate ()
    {
        // The application registry is resolved before createComponents so that injection done
        // there can already fall through to it.
        super.onCreate();

        // get the optional application component registry
        mApplicationComponentRegistry = Components.optional(getApplicationContext(), ComponentRegistry.class);

        // create components in the service component registry
        createComponents(mComponentRegistry);
    }

    /**
     * Lookup order matters: a component in the service registry shadows a system service of the
     * same name, and the application registry is consulted only when both others return null.
     */
    @Override
    public Object getSystemService (final String name)
    {
        Object result = null;
        // The registry passed to the constructor may be null; lookup then starts with the system
        // services.
        if (mComponentRegistry != null)
        {
            // try to get component from components registry
            result = mComponentRegistry.getComponent(name);
        }

        if (result == null)
        {
            // no component found in registry? try the default behavior
            result = super.getSystemService(name);
        }

        // This stays null until onCreate runs, so calls made before then never reach the
        // application registry.
        if ((result == null) && (mApplicationComponentRegistry != null))
        {
            // nothing found in the service registry or the system services? try the optional application component registry
            result = mApplicationComponentRegistry.getComponent(name);
        }

        return result;
    }
}
