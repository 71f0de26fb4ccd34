package com.amazon.geo.mapsv2.internal;

import android.location.Location;

/**
 * A source of locations for the my-location layer.
 */
public interface ILocationSourcePrimitive {
    /**
     * Receives each new location from the source.
     */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    /**
     * The listener receives locations from activate until deactivate.
     */
    void activate(OnLocationChangedListener listener);

    void deactivate();
}
