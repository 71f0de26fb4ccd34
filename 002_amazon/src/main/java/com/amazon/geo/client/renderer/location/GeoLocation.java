package com.amazon.geo.client.renderer.location;

import android.location.Location;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;

/**
 * Registered component looked up under this name; its implementation chooses the providers and the
 * fuser.
 */
@RegisteredComponent("amazon.geo.location")
public interface GeoLocation extends Component
{
    public interface GeoLocationListener
    {
        /**
         * Provides updates related to the current location.
         * 
         * @param currentLocation
         */
        public abstract void onLocationChanged(Location currentLocation);

        /**
         * Provides updates related to the status of the location providers.
         * 
         * @param providerEnabled
         * @param networkEnabled
         */
        public abstract void onProviderStateChanged(boolean providerEnabled,
                boolean networkEnabled);
    }

    public enum Accuracy
    {
        HIGH,
        MEDIUM,
        LOW
    }

    public enum FilterMethod
    {
        NONE,
        GPS_ONLY,
        NETWORK_ONLY,
        AOSP_SAMPLE,
        SMOOTH,
        SIMPLE
    }

    /**
     * Plain holder filled from resources by GeoLocationConfigFactory; field names match the
     * resource names.
     */
    public class GeoLocationConfig
    {
        public boolean location_enabled;
        public boolean location_enable_logging;
        public int location_update_min_time_sec_high;
        public int location_update_min_time_sec_medium;
        public int location_update_min_time_sec_low;
        public int location_update_min_dist_meters;
        // string (from the above FilterMethod enum) for which fuser to use
        public String location_filter_method;
        /**
         * Same kind of FilterMethod name as location_filter_method, used for turn-by-turn
         * filtering.
         */
        public String location_tbt_filter_method;
        /**
         * Kept as a string, so it must match an Accuracy name wherever it is converted.
         */
        public String location_desired_accuracy;
    }

    public Accuracy getAccuracy();

    /**
     * @param accuracy Defines which underlying location updates are requested.
     */
    public void setAccuracy(Accuracy accuracy);

    /**
     * @param filterMethod the location update filtering method to use
     * @param fuserConfig configuration for the filtering
     */
    public void setFilter(FilterMethod filterMethod, GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig fuserConfig);

    /**
     * Sets the filter to be used outside of turn-by-turn navigation
     */
    public void setDefaultFilter(GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig fuserConfig);

    /**
     * Sets the filter to be used during turn-by-turn navigation.
     */
    public void setTbtFilter(GeoLocationUpdateFuser.GeoLocationUpdateFuserConfig fuserConfig);

    public void setDefaultAccuracy();

    public boolean isEnabled();

    public boolean isCurrentLocationEnabled();

    /**
     * The fuser every GenericLocationListener asks on each update, so swapping it changes which
     * fixes reach listeners.
     */
    public GeoLocationUpdateFuser getFuser();

    public Location getMyLocation();

    public GeoPoint getMyLocationGeoPoint();

    public boolean isGPSEnabled();

    public boolean isWifiEnabled();

    public boolean isNetworkEnabled();

    public boolean isLoggingEnabled();

    /**
     * Must be called on the UI thread.
     */
    @ThreadRestricted("UI")
    public void addLocationListener(GeoLocationListener locationListener);

    public void removeLocationListener(GeoLocationListener locationListener);

    public boolean enableMyLocation();

    public void disableMyLocation();
}
