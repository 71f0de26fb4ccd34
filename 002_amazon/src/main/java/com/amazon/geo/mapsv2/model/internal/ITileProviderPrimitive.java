package com.amazon.geo.mapsv2.model.internal;

/**
 * Gives the tile at a place and zoom, or null for none.
 */
public interface ITileProviderPrimitive {
    /**
     * Primitives passes these arguments straight to the public TileProvider.
     */
    ITilePrimitive getTile(int x, int y, int zoom);
}
