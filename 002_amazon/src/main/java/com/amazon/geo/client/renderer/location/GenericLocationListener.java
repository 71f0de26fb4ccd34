/*
 * Subscribes to one Android location provider and passes each fix through the GeoLocation's shared
 * fuser. Every registered GeoLocationListener is notified only when the fuser accepts the fix as
 * the new best location. register stores the LocationManager and calls the overridable onRegister,
 * which requests updates only if the provider is enabled; unregister removes them and drops the
 * manager. Updates are requested through a WeakLocationListener that wraps this object, not
 * through this object directly.
 */
package com.amazon.geo.client.renderer.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amazon.client.framework.acf.Registrar;
import com.amazon.geo.client.maps.util.MapsLog;

public class GenericLocationListener implements LocationListener
{
    private static final String TAG = MapsLog.getTag(GenericLocationListener.class);

    private final GeoLocation mGeoLocation;
    private final Registrar<GeoLocation.GeoLocationListener> mLocationListeners;

    private final GeoLocation.Accuracy mAccuracy;

    private final long mUpdateRate;
    private final int mUpdateMinDist;
    private final String mProvider;
    /**
     * This wrapper is what the LocationManager holds, so the same instance must be passed to
     * removeUpdates to end the subscription.
     */
    private final WeakLocationListener mWeakWrapper;

    /**
     * Set by register and cleared by unregister; onRegister relies on it being non-null.
     */
    protected LocationManager mLocationManager;

    /**
     * True only after a successful onRegister; it guards unregister so removeUpdates is never
     * called without a request or on a null manager.
     */
    private boolean mRegistered = false;

    public GenericLocationListener(GeoLocation geoLocation, Registrar<GeoLocation.GeoLocationListener> locationListeners,
            GeoLocation.Accuracy accuracy, String provider, long updateRate, int updateMinDist)
    {
        mGeoLocation = geoLocation;
        mLocationListeners = locationListeners;

        mAccuracy = accuracy;

        mProvider = provider;
        mUpdateRate = updateRate;
        mUpdateMinDist = updateMinDist;
        mWeakWrapper = new WeakLocationListener(this);
    }

    /**
     * Called when registering this listener. Child classes should add any additional provider
     * specific conditions to check.
     * 
     * @return true if all conditions are met.
     * @throws SecurityException
     * @throws IllegalArgumentException
     */
    protected boolean onRegister() throws SecurityException, IllegalArgumentException
    {
        if (mLocationManager.isProviderEnabled(mProvider))
        {
            // updateRate is passed as the minimum time between updates in milliseconds and
            // updateMinDist as the minimum distance in meters, following LocationManager's
            // signature.
            mLocationManager.requestLocationUpdates(mProvider, mUpdateRate, mUpdateMinDist,
                    mWeakWrapper);

            MapsLog.debugFile(TAG, mGeoLocation.isLoggingEnabled(),
                    mAccuracy + " requested location updates from provider " + mProvider
                            + " at rate " + mUpdateRate);

            return true;
        }

        MapsLog.debugFile(TAG, mGeoLocation.isLoggingEnabled(),
                mAccuracy + " did not request location updates from provider " + mProvider
                        + " because the provider is disabled");

        return false;
    }

    /**
     * Attempts to register this listener with the parameters specified in the constructor.
     * 
     * @param locationManager
     * @return True if the request was made successfully.
     */
    public final boolean register(LocationManager locationManager)
    {
        mLocationManager = locationManager;

        try
        {
            // Both exception types are caught here, so a failed request leaves mRegistered false
            // instead of reaching the caller.
            mRegistered = onRegister();
        }
        catch (SecurityException e)
        {
            MapsLog.errorFile(TAG, true, "No permissions for location manger updates.", e);

            mRegistered = false;
        }
        catch (IllegalArgumentException e)
        {
            MapsLog.errorFile(TAG, true,
                    mAccuracy + " was not able to register for " + mProvider + " updates.", e);

            mRegistered = false;
        }

        return mRegistered;
    }

    /**
     * Simply removes updates from the LocationManager.
     */
    public final void unregister()
    {
        if (mRegistered)
        {
            mRegistered = false;

            mLocationManager.removeUpdates(mWeakWrapper);
            mLocationManager = null;
        }
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        final GeoLocationUpdateFuser fuser = mGeoLocation.getFuser();

        // Listeners receive the fuser's current best location, which is this fix once accepted; a
        // rejected fix produces no callback.
        if (fuser.offerNewCurrentLocation(location))
        {
            final Location newBest = fuser.getCurrentLocation();

            for (GeoLocation.GeoLocationListener listener : mLocationListeners)
            {
                listener.onLocationChanged(newBest);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider)
    {}

    @Override
    public void onProviderEnabled(String provider)
    {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {}
}
