package com.amazon.geo.client.renderer.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Listener handed to the LocationManager in place of the real one, so that the registration does
 * not keep the real listener alive. Calls made after it was collected are dropped.
 */
public class WeakLocationListener implements LocationListener {

    /**
     * The only reference to the real listener. After it is collected this wrapper stays registered
     * and drops every call. Removal from the LocationManager must pass this wrapper, not the real
     * listener.
     */
    private final WeakReference<LocationListener> mListener;

    public WeakLocationListener(LocationListener listener) {
        mListener = new WeakReference<LocationListener>(listener);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Read once into a local, so a collection between the check and the call cannot yield
        // null.
        final LocationListener listener = mListener.get();
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        final LocationListener listener = mListener.get();
        if (listener != null) {
            listener.onStatusChanged(provider, status, extras);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        final LocationListener listener = mListener.get();
        if (listener != null) {
            listener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        final LocationListener listener = mListener.get();
        if (listener != null) {
            listener.onProviderDisabled(provider);
        }
    }
}
