package com.amazon.geo.client.maps.versions;

/**
 * No tileset is configured for what was asked.
 */
public class TilesetException extends Exception {

    private static final long serialVersionUID = 1L;

    public TilesetException(final String message) {
        super(message);
    }
}
