package com.amazon.geo.mapsv2.model;

/**
 * A {@link TileProvider} whose tiles replace the map's own tiles.
 */
public interface TileReplacer extends TileProvider {

}
