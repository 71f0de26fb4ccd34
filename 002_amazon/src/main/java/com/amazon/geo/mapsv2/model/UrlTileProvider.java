package com.amazon.geo.mapsv2.model;

import java.net.URL;

/**
 * A tile provider whose tiles the map fetches from URLs.
 */
public abstract class UrlTileProvider implements TileProvider {
    private final int mWidth;
    private final int mHeight;

    /**
     * @param width the width of the tiles in pixels
     * @param height the height of the tiles in pixels
     */
    public UrlTileProvider(final int width, final int height) {
        // Sizes are stored unchecked.
        mWidth = width;
        mHeight = height;
    }

    /**
     * @return the URL of the tile at x, y of the given zoom, or null for none
     */
    public abstract URL getTileUrl(int x, int y, int zoom);

    /**
     * The map fetches the tiles from their URLs itself, so this gives none.
     */
    @Override
    public final Tile getTile(final int x, final int y, final int zoom) {
        // Always null. The method is final, so a subclass cannot return tiles here and must give
        // URLs through getTileUrl.
        return null;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
