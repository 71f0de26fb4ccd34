package com.amazon.geo.client.maps.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.client.framework.acf.Components;

/**
 * Wrapper class for ConnectivityManager functionality.
 */
public class NetworkInspector {
    private final ConnectivityManager mConnectivityManager;

    /**
     * @param context
     *            The context to retrieve the ConnectivityManager.
     */
    public NetworkInspector(Context context) {
        mConnectivityManager = Components.required(context, ConnectivityManager.class);
    }

    /**
     * @return The active network info, or null if there is no active network.
     */
    public NetworkInfo getNetworkInfo() {
        return mConnectivityManager.getActiveNetworkInfo();
    }

    /**
     * @return The current connectivity state.
     */
    public NetworkState getNetworkState() {
        NetworkInfo netinfo = mConnectivityManager.getActiveNetworkInfo();
        // With no connected active network, any other network that is connected or connecting is
        // taken as CONNECTING.
        if (netinfo == null || !netinfo.isConnected()) {
            NetworkInfo[] allNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            // getAllNetworkInfo() may hold null entries, which are skipped.
            for (NetworkInfo currentInfo : allNetworkInfo) {
                if (currentInfo != null && currentInfo.isConnectedOrConnecting()) {
                    return NetworkState.CONNECTING;
                }
            }
            // Also reached when no networks are listed at all.
            return NetworkState.DISCONNECTED;
        }
        return NetworkState.CONNECTED;
    }

    /**
     * Enum of network connection states.
     */
    public enum NetworkState {
        CONNECTED, DISCONNECTED, CONNECTING
    }
}
