package com.amazon.geo.client.renderer.location;

import android.location.Location;

/**
 * Applies rules to determine when location updates should be used to update the
 * most recent estimate of the device's location.
 * 
 */
public class GeoLocationUpdateFuserSmooth extends GeoLocationUpdateFuser {

    private final int mDistToleranceMeters;
    private final int mAccuracyToleranceMeters;
    private final int mStaleMillis;
    private final int mMaxValidAccMeters;

    public GeoLocationUpdateFuserSmooth(final boolean loggingEnabled,
            final int smooth_dist_tolerance_meters,
            final int smooth_acc_tolerance_meters,
            final int smooth_stale_secs,
            final int smooth_valid_acc_meters) {
        super(loggingEnabled);

        mDistToleranceMeters = smooth_dist_tolerance_meters;
        mAccuracyToleranceMeters = smooth_acc_tolerance_meters;
        // Stored in milliseconds so it can be compared directly with Location times; for example
        // 30 seconds becomes 30000.
        mStaleMillis = smooth_stale_secs * 1000;
        mMaxValidAccMeters = smooth_valid_acc_meters;
    }

    /**
     * Determine if the new location is more accurate or more relevant than the most
     * recently computed location.
     * 
     * @param location indicates the location update
     * @return whether the location should be used
     */
    @Override
    protected UpdateDecision isBetterLocation(final Location location) {
        // First check the estimated accuracy.
        // If it's too inaccurate to be valid, don't use it.
        if (location.getAccuracy() > mMaxValidAccMeters) {
            return UpdateDecision.REJECT_UPDATE_TOO_INACCURATE;
        }

        // A new location is always better than no location
        if (mBestCurrentLocation == null) {
            return UpdateDecision.ACCEPT_NO_CURRENT_LOCATION;
        }

        // Check whether the new location fix is newer or older
        final long timeDelta = location.getTime() - mBestCurrentLocation.getTime();

        // Equal timestamps pass this check and go on to the accuracy tests.
        if (timeDelta < 0) {
            // The new location is older
            return UpdateDecision.REJECT_UPDATE_OLDER;
        }

        // Now determine if the new location is more accurate or more relevant
        // Check whether the new location fix is more or less accurate
        final int accuracyDelta = (int) (location.getAccuracy() - mBestCurrentLocation
                .getAccuracy());

        // The new location is more accurate
        if (accuracyDelta < 0) {
            return UpdateDecision.ACCEPT_UPDATE_MORE_ACCURATE;
        }

        // Staleness is measured against the wall clock, not the new fix time, so a current fix
        // older than mStaleMillis is replaced even by an equally or less accurate update.
        final long currentTime = System.currentTimeMillis();
        final long timeIncrement = currentTime - mBestCurrentLocation.getTime();
        if (timeIncrement >= mStaleMillis) {
            // The current location is stale, so take the newer one.
            return UpdateDecision.ACCEPT_UPDATE_SIGNIFICANTLY_NEWER;
        }

        // Check whether the new location fix is worth using
        final double distanceMetersBetweenFixes = mBestCurrentLocation.distanceTo(location);
        // A distance test: the fixes must be at least mDistToleranceMeters apart to count as
        // movement.
        final boolean hasMovedSignificantly = distanceMetersBetweenFixes >= mDistToleranceMeters;
        final boolean isSignificantlyLessAccurate = accuracyDelta > mAccuracyToleranceMeters;
        // True when the two fixes lie closer together than the sum of their accuracy radii, so the
        // circles overlap; for example 10 m and 20 m radii overlap below 30 m apart.
        final boolean isAccuracySameOrBetter = distanceMetersBetweenFixes < mBestCurrentLocation
                .getAccuracy()
                + location.getAccuracy();

        // The device has not moved far enough
        if (!hasMovedSignificantly) {
            return UpdateDecision.REJECT_UPDATE_LESS_ACCURATE;
        }

        // A far move is accepted unless the new fix is both much less accurate and still overlaps
        // the current one.
        if (!isSignificantlyLessAccurate || !isAccuracySameOrBetter) {
            return UpdateDecision.ACCEPT_UPDATE_NEWER;
        }

        // The new fix is much less accurate and lies within the combined accuracy range
        return UpdateDecision.REJECT_UPDATE_SIGNIFICANTLY_LESS_ACCURATE;
    }

}
