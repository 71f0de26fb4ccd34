package com.amazon.client.framework.acf;

import android.content.Context;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An atomic reference to a ComponentRegistry instance that Components
 * delegates to; used during component registry switching.
 */
@RegisteredComponent("aomame.ChainedComponents")
public class ChainedComponents extends AtomicReference<ComponentRegistry> {
    private static final long serialVersionUID = -8970452669322906216L;

    /**
     * Chains the given registry to the registry of the given context.
     *
     * @param context the context
     * @param chained the registry to chain
     * @return the previously chained component registry
     */
    public static ComponentRegistry chain(final Context context,
        final ComponentRegistry chained) {
        // Throws through Components.required if the context's registry has no ChainedComponents;
        // passing null removes the chain and returns the old one.
        return Components.required(context, ChainedComponents.class)
                .getAndSet(chained);
    }
}
