package com.amazon.geo.mapsv2.model.internal;

/**
 * A tile replacer whose tiles are fetched from URLs.
 */
public interface IUrlTileReplacerPrimitive extends IUrlTileProviderPrimitive, ITileReplacerPrimitive {
}
