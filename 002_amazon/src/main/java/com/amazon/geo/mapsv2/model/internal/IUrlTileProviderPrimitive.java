package com.amazon.geo.mapsv2.model.internal;

import java.net.URL;

/**
 * A tile provider whose tiles are fetched from URLs.
 */
public interface IUrlTileProviderPrimitive extends ITileProviderPrimitive {
    /**
     * Width and height of one tile, as the provider reports them.
     */
    int getWidth();

    int getHeight();

    URL getTileUrl(int x, int y, int zoom);
}
