package com.amazon.geo.mapsv2.model;

/**
 * A {@link TileReplacer} that returns tiles by fetching them from a specified
 * URL.
 */
public abstract class UrlTileReplacer extends UrlTileProvider implements TileReplacer {

    /**
     * Create a new UrlTileReplacer for the given size tile images.
     *
     * @param width width of the tiles provided by the
     *            {@link UrlTileReplacer} in pixels
     * @param height height of the tiles provided by the
     *            {@link UrlTileReplacer} in pixels
     */
    public UrlTileReplacer(final int width, final int height) {
        // The tile size in pixels is kept by the URL provider superclass.
        super(width, height);
    }
}
