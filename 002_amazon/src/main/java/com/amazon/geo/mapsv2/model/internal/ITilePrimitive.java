package com.amazon.geo.mapsv2.model.internal;

/**
 * One tile image, encoded (e.g. PNG).
 */
public interface ITilePrimitive {
    /**
     * A missing tile is a null ITilePrimitive, not a tile with empty data.
     */
    byte[] getData();
}
