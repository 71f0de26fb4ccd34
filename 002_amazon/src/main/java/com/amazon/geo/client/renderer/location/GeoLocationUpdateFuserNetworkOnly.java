/*
 * Fuser that accepts the first fix from any provider, then accepts only fixes whose provider is
 * exactly "network", regardless of their age or accuracy.
 */
package com.amazon.geo.client.renderer.location;

import android.location.Location;

public class GeoLocationUpdateFuserNetworkOnly extends GeoLocationUpdateFuser
{
    /**
     * Constructor
     * 
     * @param loggingEnabled
     */
    public GeoLocationUpdateFuserNetworkOnly(boolean loggingEnabled)
    {
        super(loggingEnabled);
    }

    @Override
    protected UpdateDecision isBetterLocation(Location location)
    {
        if (mBestCurrentLocation == null)
        {
            return UpdateDecision.ACCEPT_NO_CURRENT_LOCATION;
        }
        // Calling equals on the literal means a null provider is rejected rather than throwing.
        return "network".equals(location.getProvider()) ? UpdateDecision.ACCEPT_PROVIDER
                : UpdateDecision.REJECT_PROVIDER;
    }
}
