package com.amazon.geo.mapsv2.util;

import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;

/**
 * Utility class for lat/lng bounds.
 *
 */
public final class LatLngBoundsUtil {

    private LatLngBoundsUtil() {

    }

    /**
     * Checks if specified lat/lng pair is contained in the given bounds.
     *
     * @param latLngBounds the bounds
     * @param latLng the lat/lng pair to be checked
     * @return true if the lat/lng pair is contained in the bounds, false otherwise
     */
    public static boolean includes(ILatLngBoundsPrimitive latLngBounds, double[] latLng) {
        // Expects index 0 to hold the latitude and index 1 the longitude; a shorter array throws.
        final double lat = latLng[0];
        final double lng = latLng[1];

        // check latitude is contained
        if (latLngBounds.getNortheast().getLatitude() < lat ||
                latLngBounds.getSouthwest().getLatitude() > lat) {
            return false;
        }

        // check longitude is contained, accounting for wrap around
        final double west = latLngBounds.getSouthwest().getLongitude();
        final double east = latLngBounds.getNortheast().getLongitude();

        // West < East is NOT crossing the anti-meridian
        if (west <= east && (lng < west || east < lng)) {
            return false;
        }
        // East < West is crossing the anti-meridian
        if (east < west && lng < west && east < lng) {
            return false;
        }

        return true;
    }
}
