package com.amazon.geo.mapsv2;

import android.graphics.Point;

import com.amazon.geo.mapsv2.internal.IProjectionDelegate;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.VisibleRegion;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

/**
 * Converts between screen points and map positions, for the camera as it was when this projection
 * was got from {@link AmazonMap#getProjection()}.
 */
public final class Projection {
    private final IProjectionDelegate mDelegate;

    /**
     * Package-private, so only maps API code can make one from an engine projection.
     */
    Projection(final IProjectionDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * @param point in pixels from the top left of the map view
     */
    public LatLng fromScreenLocation(final Point point) {
        // The point goes to the engine as is; only the result is turned into a public LatLng.
        return Primitives.create(mDelegate.fromScreenLocation(point));
    }

    public Point toScreenLocation(final LatLng location) {
        // The reverse of fromScreenLocation: the LatLng is turned into an engine primitive first.
        return mDelegate.toScreenLocation(Primitives.create(location));
    }

    public VisibleRegion getVisibleRegion() {
        return Primitives.create(mDelegate.getVisibleRegion());
    }
}
