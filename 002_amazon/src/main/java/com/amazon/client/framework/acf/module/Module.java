package com.amazon.client.framework.acf.module;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context of a module: lookups through it ask its {@link AggregateComponentManager} first,
 * then the base context. The first module built over a manager is the one the injectors of the
 * host package are built with.
 */
public class Module extends ContextWrapper {
    private final AggregateComponentManager mManager;

    /**
     * @param base the base context
     * @param manager the component manager of the module
     */
    public Module(final Context base, final AggregateComponentManager manager) {
        super(base);
        mManager = manager;
        // Hands out this before the constructor returns. The manager keeps only the first module
        // it sees.
        manager.onModuleCreated(this);
    }

    @Override
    public Object getSystemService(final String name) {
        // The manager is asked first, so a registered component replaces a platform service of the
        // same name, such as the layout inflater.
        final Object component = mManager.getComponent(name);
        return component != null ? component : super.getSystemService(name);
    }
}
