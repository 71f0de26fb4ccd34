/*
 * Adapts a public LatLng to ILatLngPrimitive by passing it to ValuePrimitive, then reading its
 * latitude and longitude fields on each getter call.
 */
package com.amazon.geo.mapsv2.model.pvt;

import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

/**
 * A {@link LatLng} as the engine sees it.
 */
public final class LatLngPrimitive extends ValuePrimitive<LatLng> implements ILatLngPrimitive {

    public LatLngPrimitive(final LatLng latLng) {
        super(latLng);
    }

    @Override
    public double getLatitude() {
        return mValue.latitude;
    }

    @Override
    public double getLongitude() {
        return mValue.longitude;
    }
}
