package com.amazon.geo.mapsv2;

import com.amazon.geo.mapsv2.internal.IObjectDelegate;

/**
 * Holds the public API object that wraps a delegate, so the same wrapper is handed out each time
 * the delegate comes back through the API.
 */
public class ObjectDelegate implements IObjectDelegate {
    /**
     * Null until setWrapper is called; UiSettings sets it from its own constructor.
     */
    private Object mWrapper;

    @Override
    public Object getWrapper() {
        return mWrapper;
    }

    @Override
    public void setWrapper(final Object wrapper) {
        mWrapper = wrapper;
    }
}
