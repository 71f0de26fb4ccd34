package com.amazon.geo.mapsv2.pvt;

import com.amazon.geo.mapsv2.internal.IObjectDelegate;

/**
 * Gives the public API object for an engine delegate: the one the delegate already has, so a
 * marker (say) is the same object in every call, or else a new one.
 */
public final class Wrappers {

    /**
     * Makes the public API object around a delegate.
     */
    public interface WrapperCreator<W, D> {
        W newWrapper(D delegate);
    }

    private Wrappers() {
    }

    /**
     * @return null for a null delegate
     */
    @SuppressWarnings("unchecked")
    public static <W, D> W create(final D delegate, final WrapperCreator<W, D> creator) {
        if (delegate == null) {
            return null;
        }
        // Every non-null delegate must implement IObjectDelegate, or this cast throws.
        final Object wrapper = ((IObjectDelegate) delegate).getWrapper();
        // The cast is unchecked: a stored wrapper of another type fails only where the caller uses
        // it.
        return wrapper != null ? (W) wrapper : creator.newWrapper(delegate);
    }
}
