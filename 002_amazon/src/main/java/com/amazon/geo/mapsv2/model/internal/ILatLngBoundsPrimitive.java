package com.amazon.geo.mapsv2.model.internal;

/**
 * A box of latitudes and longitudes given by two corners.
 */
public interface ILatLngBoundsPrimitive {
    /**
     * The implementation in Primitives builds a new corner on each call.
     */
    ILatLngPrimitive getNortheast();

    ILatLngPrimitive getSouthwest();
}
