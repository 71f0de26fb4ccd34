package com.amazon.geo.client.renderer.location;

import android.location.Location;

/**
 * A typical location update filter
 */
public class GeoLocationUpdateFuserSimple extends GeoLocationUpdateFuser
{
    private final int mAccuracyToleranceMeters;
    private final int mStaleMillis;
    private final int mMaxValidAccMeters;

    /**
     * Constructor
     * 
     * @param loggingEnabled
     * @param smooth_acc_tolerance_meters
     * @param smooth_stale_secs
     * @param smooth_valid_acc_meters
     */
    public GeoLocationUpdateFuserSimple(
            boolean loggingEnabled,
            int smooth_acc_tolerance_meters,
            int smooth_stale_secs,
            int smooth_valid_acc_meters)
    {
        super(loggingEnabled);
        this.mAccuracyToleranceMeters = smooth_acc_tolerance_meters;
        // Seconds to milliseconds, the unit of Location.getTime; 30 becomes 30000. Values above
        // about 2147483 seconds overflow the int.
        this.mStaleMillis = smooth_stale_secs * 1000;
        this.mMaxValidAccMeters = smooth_valid_acc_meters;
    }

    @Override
    protected UpdateDecision isBetterLocation(Location location)
    {   
        UpdateDecision decision;
        // Checked before the null case, so even the first fix is dropped if its radius exceeds the
        // limit.
        if (location.getAccuracy() > mMaxValidAccMeters)
        {
            decision = UpdateDecision.REJECT_UPDATE_TOO_INACCURATE;
        }
        else if (mBestCurrentLocation == null)
        {
            // A new location is always better than no location
            decision = UpdateDecision.ACCEPT_NO_CURRENT_LOCATION;
        }
        else
        {
            long timeDelta = location.getTime() - mBestCurrentLocation.getTime();

            // If it's been more than mStaleMillis ms since the current location, use
            // the new location because the user has likely moved
            boolean isSignificantlyNewer = timeDelta > mStaleMillis;
            boolean isSignificantlyOlder = timeDelta < -mStaleMillis;
            boolean isNewer = timeDelta > 0;

            // Decide if the new location is more or less accurate
            int accuracyDelta = (int) (location.getAccuracy() - mBestCurrentLocation.getAccuracy());
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isMoreAccurate = accuracyDelta < 0;
            // With a tolerance of 50, an update 40 m worse qualifies for the same-provider rule
            // but one 60 m worse does not.
            boolean isSignificantlyLessAccurate = accuracyDelta > mAccuracyToleranceMeters;

            if (isSignificantlyNewer)
            {
                decision = UpdateDecision.ACCEPT_UPDATE_SIGNIFICANTLY_NEWER;
            }
            // If the new location is more than mStaleMillis older, it must be worse
            else if (isSignificantlyOlder)
            {
                decision = UpdateDecision.REJECT_UPDATE_TOO_OLD;
            }
            else
            {
                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(
                    location.getProvider(),
                    mBestCurrentLocation.getProvider());
    
                // A more accurate fix wins even when it is slightly older, as long as it is within
                // the stale window.
                if (isMoreAccurate)
                {
                    decision = UpdateDecision.ACCEPT_UPDATE_MORE_ACCURATE;
                }
                else
                {
                    // Otherwise it should be newer and at least as accurate, or newer from the
                    // same provider and within the accuracy tolerance.
                    if (isNewer && !isLessAccurate)
                    {
                        decision = UpdateDecision.ACCEPT_UPDATE_NEWER_AND_AS_ACCURATE;
                    }
                    else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
                    {
                        decision = UpdateDecision.ACCEPT_UPDATE_NEWER;
                    }
                    else
                    {
                        decision = UpdateDecision.REJECT_UPDATE_LESS_ACCURATE;
                    }
                }
            }
        }

        return decision;
    }

    /**
     * Checks whether two providers are the same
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
