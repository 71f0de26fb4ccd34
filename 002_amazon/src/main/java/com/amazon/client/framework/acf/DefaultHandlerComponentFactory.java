package com.amazon.client.framework.acf;

import android.content.Context;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;

/**
 * Default factory that creates a named HandlerComponent on the main looper.
 */

@RegisteredComponent("amazon.acf.HandlerComponent")
public class DefaultHandlerComponentFactory extends ComponentFactory {
    /**
     * The name of this component
     */
    private final String mName;

    /**
     * Initialize the named handler component factory
     *
     * @param context The context for this component.
     * @param name    The prefix to be used for this components name. e.g. analytics == handler:analytics
     */
    public DefaultHandlerComponentFactory(final Context context,
                                          final String name) {
        super(context);
        // The name "analytics" yields "handler:analytics".
        mName = String.format("handler:%s", name);
    }

    public String getName() {
        return mName;
    }

    @Override
    protected Component onCreate(final Context context) {
        // Uses the context passed to onCreate, not the one given to the constructor, to find the
        // main looper.
        return new HandlerComponent(context, mName, context.getMainLooper());
    }
}
