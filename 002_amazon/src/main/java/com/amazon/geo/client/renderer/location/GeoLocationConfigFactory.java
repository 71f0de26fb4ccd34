/*
 * Builds a GeoLocationConfig by reading each of its fields from the app's resources, taken either
 * from a Context or from a Resources object passed directly.
 */
package com.amazon.geo.client.renderer.location;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.geo.mapsv2.services.R;

public final class GeoLocationConfigFactory
{
    /**
     * Private so the class is used only through its static getConfig methods.
     */
    private GeoLocationConfigFactory()
    {
    }

    public static GeoLocation.GeoLocationConfig getConfig(Context context)
    {
        return getConfig(context.getResources());
    }

    public static GeoLocation.GeoLocationConfig getConfig(Resources res)
    {
        GeoLocation.GeoLocationConfig config = new GeoLocation.GeoLocationConfig();
        // Each value comes from the resource of the same name; a missing resource makes the
        // Resources getter throw Resources.NotFoundException, so every one must be defined.
        config.location_enabled = res.getBoolean(R.bool.location_enabled);
        config.location_enable_logging = res.getBoolean(R.bool.location_enable_logging);
        config.location_update_min_time_sec_high = res.getInteger(R.integer.location_update_min_time_sec_high);
        config.location_update_min_time_sec_medium = res.getInteger(R.integer.location_update_min_time_sec_medium);
        config.location_update_min_time_sec_low = res.getInteger(R.integer.location_update_min_time_sec_low);
        config.location_update_min_dist_meters = res.getInteger(R.integer.location_update_min_dist_meters);
        config.location_filter_method = res.getString(R.string.location_filter_method);
        config.location_tbt_filter_method = res.getString(R.string.location_tbt_filter_method);
        config.location_desired_accuracy = res.getString(R.string.location_desired_accuracy);
        return config;
    }
}
