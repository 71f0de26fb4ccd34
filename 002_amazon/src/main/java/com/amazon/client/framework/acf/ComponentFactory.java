package com.amazon.client.framework.acf;

import android.content.Context;

/**
 * Registered in place of a component to create it on its first lookup. The component made is
 * kept and given to every later lookup; when the factory is unregistered, a component that is a
 * {@link ComponentLifecycle} is told so.
 */
public abstract class ComponentFactory extends ComponentBase implements ComponentHolder {
    private Component mComponent;

    /**
     * @param context the context the component is created with
     */
    public ComponentFactory(final Context context) {
        super(context);
    }

    /**
     * Creates the component.
     *
     * @param context the context given to this factory
     * @return the component
     */
    protected abstract Component onCreate(Context context);

    @Override
    public synchronized Object getComponent(final String name) {
        if (mComponent == null) {
            mComponent = onCreate(getContext());
        }
        return mComponent;
    }

    @Override
    protected void onComponentUnregistered(final String componentName) {
        final Component component;
        synchronized (this) {
            component = mComponent;
        }
        if (component instanceof ComponentLifecycle) {
            ((ComponentLifecycle) component).onComponentUnregistered(componentName);
        }
    }
}
