/*
 * Entry point to the map engine. MapView's constructor calls createMapControlView with its
 * converted options, and BitmapDescriptorFactory asks it for its image factory.
 */
package com.amazon.geo.mapsv2.internal;

import android.content.Context;
import android.os.Bundle;

import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate;
import com.amazon.geo.mapsv2.model.internal.IPrimitivesFactory;

/**
 * The map engine: makes map views and hands out its factories and settings.
 */
public interface IMapEngineDelegate {
    IMapViewDelegate createMapControlView(Context context, IMapOptionsPrimitive options);

    IBitmapDescriptorFactoryDelegate getBitmapDescriptorFactory();

    ICameraUpdateFactoryDelegate getCameraUpdateFactory();

    /**
     * Paired with getPrimitivesFactory; setApiStrictModePolicy pairs with its getter in the same
     * way.
     */
    void setPrimitivesFactory(IPrimitivesFactory factory);

    IPrimitivesFactory getPrimitivesFactory();

    void setApiStrictModePolicy(IMapsApiStrictModePolicy policy);

    IMapsApiStrictModePolicy getApiStrictModePolicy();

    void setEngineOptions(Bundle options);
}
