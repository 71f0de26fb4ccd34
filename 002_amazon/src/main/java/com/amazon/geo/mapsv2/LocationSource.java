package com.amazon.geo.mapsv2;

import android.location.Location;

/**
 * A source of locations for the my-location layer, in place of the device's own.
 */
public interface LocationSource {
    /**
     * Takes each new location of the source.
     */
    interface OnLocationChangedListener {
        /**
         * Called for each location the source gives between activate and deactivate.
         */
        void onLocationChanged(Location location);
    }

    /**
     * Starts giving locations to the listener.
     */
    void activate(OnLocationChangedListener listener);

    /**
     * Stops giving locations.
     */
    void deactivate();
}
