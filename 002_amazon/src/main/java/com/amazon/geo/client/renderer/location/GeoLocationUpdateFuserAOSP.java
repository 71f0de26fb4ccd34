package com.amazon.geo.client.renderer.location;

import android.location.Location;

/**
 * Location update filter modelled on the AOSP sample.
 */
public class GeoLocationUpdateFuserAOSP extends GeoLocationUpdateFuser
{

    /**
     * In milliseconds, the unit of Location.getTime; 1000 * 60 * 2 = 120000.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Constructor
     * 
     * @param loggingEnabled
     */
    public GeoLocationUpdateFuserAOSP(boolean loggingEnabled)
    {
        super(loggingEnabled);
    }

    @Override
    protected UpdateDecision isBetterLocation(Location location)
    {
        UpdateDecision decision;

        if (mBestCurrentLocation == null)
        {
            // A new location is always better than no location.
            decision = UpdateDecision.ACCEPT_NO_CURRENT_LOCATION;
        }
        else
        {
            // Positive when the update is newer than the current best fix.
            long deltaTime = location.getTime() - mBestCurrentLocation.getTime();
            boolean significantlyNewer = deltaTime > TWO_MINUTES;
            boolean significantlyOlder = deltaTime < -TWO_MINUTES;
            boolean newer = deltaTime > 0;

            // If it's been more than two minutes since the current location,
            // use the new location
            // because the user has likely moved.
            if (significantlyNewer)
            {
                decision = UpdateDecision.ACCEPT_UPDATE_SIGNIFICANTLY_NEWER;
            }
            else
            {
                // If the new location is more than two minutes older, it must
                // be worse
                if (significantlyOlder)
                {
                    decision = UpdateDecision.REJECT_UPDATE_TOO_OLD;
                }
                else
                {
                    // Check whether the new location fix is more or less
                    // accurate
                    int accuracyDelta = (int) (location.getAccuracy() - mBestCurrentLocation
                            .getAccuracy());
                    boolean lessAccurate = accuracyDelta > 0;
                    boolean moreAccurate = accuracyDelta < 0;
                    // Fixed at 200 m; for example 150 m against 20 m gives 130 and still passes
                    // the same-provider rule.
                    boolean significantlyLessAccurate = accuracyDelta > 200;

                    // Check if the old and new location are from the same
                    // provider
                    boolean isFromSameProvider = isSameProvider(location.getProvider(),
                            mBestCurrentLocation.getProvider());

                    // Determine location quality using a combination of
                    // timeliness and accuracy
                    if (moreAccurate)
                    {
                        decision = UpdateDecision.ACCEPT_UPDATE_MORE_ACCURATE;
                    }
                    else
                    {
                        if (newer && !lessAccurate)
                        {
                            decision = UpdateDecision.ACCEPT_UPDATE_NEWER_AND_AS_ACCURATE;
                        }
                        else
                        {
                            // A somewhat less accurate newer fix is kept only from the same
                            // provider and within 200 m.
                            if (newer && !significantlyLessAccurate && isFromSameProvider)
                            {
                                decision = UpdateDecision.ACCEPT_UPDATE_NEWER_AND_AS_ACCURATE;
                            }
                            else
                            {
                                decision = UpdateDecision.REJECT_UPDATE_LESS_ACCURATE;
                            }
                        }
                    }
                }
            }
        }

        return decision;
    }

    /**
     * Checks whether two providers are the same
     * 
     * @param provider1
     * @param provider2
     * @return whether the providers are the same as strings
     */
    private static boolean isSameProvider(String provider1, String provider2)
    {
        // Two null providers count as the same provider.
        if (provider1 == null)
        {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }
}
