package com.amazon.geo.mapsv2.model;

/**
 * One tile image, encoded in a format the platform decodes (e.g. PNG or JPEG).
 */
public final class Tile {
    private final byte[] mData;

    public Tile(final byte[] data) {
        // The array is stored, not copied, so later writes to it change this tile.
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }
}
