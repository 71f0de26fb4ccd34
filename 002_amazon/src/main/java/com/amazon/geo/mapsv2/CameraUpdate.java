package com.amazon.geo.mapsv2;

import com.amazon.geo.mapsv2.internal.ICameraUpdateDelegate;

/**
 * A change of the camera, made by {@link CameraUpdateFactory}, for {@link AmazonMap#moveCamera} and
 * {@link AmazonMap#animateCamera}.
 */
public final class CameraUpdate {
    final ICameraUpdateDelegate mDelegate;

    /**
     * Package-private, so apps get updates only through CameraUpdateFactory.
     */
    CameraUpdate(final ICameraUpdateDelegate delegate) {
        mDelegate = delegate;
    }
}
