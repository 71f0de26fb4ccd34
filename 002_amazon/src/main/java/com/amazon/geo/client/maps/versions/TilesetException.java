package com.amazon.geo.client.maps.versions;

/**
 * Thrown when no usable tileset can be read from a manifest.
 */
public class TilesetException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked, so every caller reading a manifest must handle the case of no usable tileset.
     */
    public TilesetException(String message) {
        super(message);
    }
}
