package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;

/**
 * An image for a marker or label; made by {@link BitmapDescriptorFactory}.
 */
public final class BitmapDescriptor {
    private final IBitmapDescriptorDelegate mDelegate;

    /**
     * Public so engine code can wrap its own descriptors; the delegate is stored as given.
     */
    public BitmapDescriptor(final IBitmapDescriptorDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * @return the engine's descriptor
     */
    public IBitmapDescriptorDelegate getDelegate() {
        return mDelegate;
    }
}
