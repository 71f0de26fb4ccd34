package com.amazon.geo.mapsv2.model;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * The tiles that fill the gaps in the base map's coverage, fetched from a URL pattern in which
 * {z}, {x} and {y} stand for the tile's zoom and place. Made from the coverage gap manifest.
 */
public final class CoverageGapTileReplacer extends BoundedTileReplacer {
    public final String version;
    private final String mUrlPattern;

    public CoverageGapTileReplacer(final int tileWidth, final int tileHeight, final List<LatLngBounds> bounds,
            final double zoomCap, final int zoomFloor, final String version, final String urlPattern) {
        super(tileWidth, tileHeight, bounds, zoomCap, zoomFloor);
        this.version = version;
        mUrlPattern = urlPattern;
    }

    @Override
    public URL getTileUrl(final int x, final int y, final int zoom) {
        try {
            return new URL(mUrlPattern.replace("{z}", Integer.toString(zoom))
                    .replace("{x}", Integer.toString(x)).replace("{y}", Integer.toString(y)));
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
