package com.amazon.client.framework.acf;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A context with its own {@link ComponentRegistry}: lookups through it ask the registry first,
 * then the base context.
 */
public class ComponentizedContext extends ContextWrapper implements Component {
    private final ComponentRegistry mComponentRegistry;

    /**
     * Wraps a context with a registry from the default factory set through
     * {@link Components#setDefaultComponentRegistryFactory}.
     *
     * @param base the base context
     */
    public ComponentizedContext(final Context base) {
        this(base, Components.createComponentRegistry(base));
    }

    /**
     * @param base the base context
     * @param registry the registry asked first on lookups
     */
    public ComponentizedContext(final Context base, final ComponentRegistry registry) {
        super(base);
        mComponentRegistry = registry;
    }

    /**
     * @return this context, against which its components resolve
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Object getSystemService(final String name) {
        final Object component = mComponentRegistry.getComponent(name);
        return component != null ? component : super.getSystemService(name);
    }
}
