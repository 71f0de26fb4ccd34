package com.amazon.client.framework.acf;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * An abstract implementation of the Component interface.
 *
 */
public class ComponentBase extends ContextWrapper implements Component {

    /**
     * Instantiates a new ComponentBase instance.
     *
     * @param context the context
     */
    public ComponentBase(Context context) {
        super(context);
    }

    @Override
    public Context getContext() {
        // Returns the context given to the constructor, not the application context.
        return getBaseContext();
    }

    /**
     * This lifecycle method will be called when the component has been registered.
     *
     * @param componentName the name of the component that was registered.
     */
    protected void onComponentRegistered(final String componentName){

    }

    /**
     * This lifecycle method will be called when the component has been unregistered.
     *
     * @param componentName the name of the component that was unregistered.
     */
    protected void onComponentUnregistered(final String componentName){

    }

}
