package com.amazon.geo.mapsv2.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The engine's side of a map view: its view, its map and the lifecycle calls it needs.
 */
public interface IMapViewDelegate extends IObjectDelegate {
    Context getContext();

    /**
     * MapView adds this view as its child, once, in its constructor.
     */
    View getView();

    IMapDelegate getMap();

    /**
     * MapView calls this only on the main thread.
     */
    void getMapAsync(IOnMapReadyCallbackPrimitive callback);

    /**
     * MapView forwards each of its lifecycle calls here unchanged.
     */
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onDestroyView();

    void resetActivity(Context activity);

    View recreateView(Context context);

    void onViewRecreated();

    void onSaveInstanceState(Bundle outState);

    void onLowMemory();

    void setCoverageGapConfigCallback(ICoverageGapConfigCallback callback);
}
