/*
 * Fuser that accepts the first fix from any provider, then accepts only fixes whose provider is
 * exactly "gps", ignoring their age and accuracy.
 */
package com.amazon.geo.client.renderer.location;

import android.location.Location;

public class GeoLocationUpdateFuserGPSOnly extends GeoLocationUpdateFuser
{
    /**
     * Constructor
     * 
     * @param loggingEnabled
     */
    public GeoLocationUpdateFuserGPSOnly(boolean loggingEnabled)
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
        // A null provider yields REJECT_PROVIDER, because the literal is the receiver of equals.
        return "gps".equals(location.getProvider()) ? UpdateDecision.ACCEPT_PROVIDER
                : UpdateDecision.REJECT_PROVIDER;
    }
}
