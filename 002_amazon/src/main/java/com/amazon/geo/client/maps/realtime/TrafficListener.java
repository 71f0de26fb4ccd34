/*
 * Callback that receives the TrafficService whose state changed.
 */
package com.amazon.geo.client.maps.realtime;

public interface TrafficListener {
    public void onStateChange(TrafficService ts);
}
