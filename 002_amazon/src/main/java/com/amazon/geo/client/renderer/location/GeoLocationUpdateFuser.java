package com.amazon.geo.client.renderer.location;

import android.location.Location;

import com.amazon.geo.client.maps.util.MapsLog;

import java.util.Date;

public abstract class GeoLocationUpdateFuser
{
    /**
     * Read from resources by GeoLocationUpdateFuserConfigFactory; the Simple fuser takes the acc,
     * stale and valid-acc values.
     */
    public static class GeoLocationUpdateFuserConfig
    {
        public boolean loggingEnabled;
        public int smooth_dist_tolerance_meters;
        public int smooth_acc_tolerance_meters;
        public int smooth_stale_secs;
        public int smooth_valid_acc_meters;
    }

    public enum UpdateDecision
    {
        ACCEPT(true),
        ACCEPT_NO_CURRENT_LOCATION(true),
        ACCEPT_UPDATE_SIGNIFICANTLY_NEWER(true),
        ACCEPT_UPDATE_MORE_ACCURATE(true),
        ACCEPT_UPDATE_NEWER_AND_AS_ACCURATE(true),
        ACCEPT_UPDATE_NEWER(true),
        ACCEPT_PROVIDER(true),

        REJECT(false),
        REJECT_NULL_LOCATION(false),
        REJECT_UPDATE_TOO_OLD(false),
        REJECT_UPDATE_OLDER(false),
        REJECT_UPDATE_SIGNIFICANTLY_LESS_ACCURATE(false),
        REJECT_UPDATE_LESS_ACCURATE(false),
        REJECT_UPDATE_TOO_INACCURATE(false),
        REJECT_PROVIDER(false);

        /**
         * Whether the decision makes the update the new best location; the enum name itself only
         * appears in the log.
         */
        final boolean accept;

        private UpdateDecision(boolean accept)
        {
            this.accept = accept;
        }
    }

    private static final String TAG = MapsLog.getTag(GeoLocationUpdateFuser.class);

    private final boolean mLoggingEnabled;

    /**
     * Null until the first accepted update; subclasses read it to compare against.
     */
    protected Location mBestCurrentLocation;

    public GeoLocationUpdateFuser(boolean loggingEnabled)
    {
        mLoggingEnabled = loggingEnabled;
    }

    /**
     * Offers a new update and determines what the fused location should be.
     * 
     * @param update
     * @return true if the update was accepted as the current "best" location.
     */
    public boolean offerNewCurrentLocation(Location update)
    {
        // Null never reaches isBetterLocation, so subclasses need no null check on the update.
        if (update == null)
        {
            MapsLog.warnFile(TAG, mLoggingEnabled, "Null location. Discarding update.");

            return false;
        }

        final UpdateDecision decision = isBetterLocation(update);

        if (decision.accept)
        {
            // A rejected update leaves the previous best fix in place.
            mBestCurrentLocation = update;
        }

        // The log line holds the decision, the update and its fix time, so rejections can be
        // traced.
        if (mLoggingEnabled)
        {
            MapsLog.debugFile(TAG, true, decision
                    + ", "
                    + update
                    + ", "
                    + MapsLog.FILE_DATE_FORMAT.format(new Date(update.getTime())));
        }

        return decision.accept;
    }

    public Location getCurrentLocation()
    {
        return mBestCurrentLocation;
    }

    /**
     * Determines whether one Location reading is better than the current Location fix.
     * 
     * @param location The new Location that you want to evaluate.
     * @return The update decision so the caller knows what decision was made.
     */
    protected abstract UpdateDecision isBetterLocation(Location location);
}
