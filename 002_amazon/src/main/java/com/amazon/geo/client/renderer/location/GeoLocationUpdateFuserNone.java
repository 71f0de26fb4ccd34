/*
 * Fuser that accepts every non-null fix, so each update replaces the current best location; the
 * base class discards null fixes before this runs.
 */
package com.amazon.geo.client.renderer.location;

import android.location.Location;

public class GeoLocationUpdateFuserNone extends GeoLocationUpdateFuser
{
    /**
     * Constructor
     * 
     * @param loggingEnabled
     */
    public GeoLocationUpdateFuserNone(boolean loggingEnabled)
    {
        super(loggingEnabled);
    }

    @Override
    protected UpdateDecision isBetterLocation(Location location)
    {
        return UpdateDecision.ACCEPT;
    }
}
