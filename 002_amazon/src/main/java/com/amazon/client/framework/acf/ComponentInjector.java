package com.amazon.client.framework.acf;

import android.content.Context;
import android.os.Bundle;

/**
 * The base class for Aomame component injector.  All instances will be created via {@link
 * #ComponentInjector(Context)} and {@link #onInject(ComponentRegistry, Bundle)} will be called to
 * set up the components.
 *
 */
public abstract class ComponentInjector extends ComponentBase {
    /**
     * Instantiates a new {@link ComponentInjector} instance.
     *
     * @param context the context
     */
    public ComponentInjector(final Context context) {
        // Injectors are ComponentBase instances, so registering one wraps it in a holder like any
        // other component.
        super(context);
    }

    /**
     * Inject.
     *
     * @param registry the registry
     * @param args additional injection arguments
     */
    public abstract void onInject(final ComponentRegistry registry,
        final Bundle args);
}
