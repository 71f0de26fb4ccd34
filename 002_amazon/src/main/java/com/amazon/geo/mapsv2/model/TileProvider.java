package com.amazon.geo.mapsv2.model;

/**
 * Gives the tiles of a tile overlay.
 */
public interface TileProvider {
    /**
     * @return the tile at x, y (from the top left) of the given zoom, or null for none
     */
    Tile getTile(int x, int y, int zoom);
}
