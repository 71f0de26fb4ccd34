package com.amazon.geo.mapsv2.model.internal;

/**
 * A tile provider whose tiles replace the base map's.
 */
public interface ITileReplacerPrimitive extends ITileProviderPrimitive {
}
