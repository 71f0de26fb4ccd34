package com.amazon.geo.mapsv2;

public interface OnMapReadyCallbackInternal {
    /**
     * Callback for when a map is ready to be used.
     *
     * <p>Once an instance of this callback is set on a {@link MapViewInternal} or
     * {@link MapFragmentInternal} this callback will be triggered when the map is ready to be used.</p>
     *
     * @param amazonMap Ready to use map
     */
    void onMapReady(AmazonMapInternal amazonMap);
}
