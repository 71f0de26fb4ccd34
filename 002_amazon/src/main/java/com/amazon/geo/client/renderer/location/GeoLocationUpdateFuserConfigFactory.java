/*
 * Builds a GeoLocationUpdateFuserConfig from app resources, mapping each smooth_* resource to the
 * field of the same name.
 */
package com.amazon.geo.client.renderer.location;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.geo.mapsv2.services.R;

public final class GeoLocationUpdateFuserConfigFactory
{
    private GeoLocationUpdateFuserConfigFactory()
    {
    }

    public static GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig getConfig(Context context)
    {
        return getConfig(context.getResources());
    }

    public static GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig getConfig(Resources res)
    {
        GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig config = new GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig();
        // Logging shares the location_enable_logging resource with GeoLocationConfig, so one flag
        // turns logging on for both.
        config.loggingEnabled = res.getBoolean(R.bool.location_enable_logging);
        config.smooth_dist_tolerance_meters = res.getInteger(R.integer.smooth_dist_tolerance_meters);
        config.smooth_acc_tolerance_meters = res.getInteger(R.integer.smooth_acc_tolerance_meters);
        // Kept in seconds as read; GeoLocationUpdateFuserSimple multiplies smooth_stale_secs by
        // 1000 to get milliseconds.
        config.smooth_stale_secs = res.getInteger(R.integer.smooth_stale_secs);
        config.smooth_valid_acc_meters = res.getInteger(R.integer.smooth_valid_acc_meters);
        return config;
    }
}
