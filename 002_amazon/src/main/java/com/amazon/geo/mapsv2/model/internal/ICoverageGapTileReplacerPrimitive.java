package com.amazon.geo.mapsv2.model.internal;

/**
 * The bounded replacer that fills the base map's coverage gaps, from a versioned manifest.
 */
public interface ICoverageGapTileReplacerPrimitive extends IBoundedTileReplacerPrimitive {
    /**
     * Primitives reads this from the replacer's version field on each call.
     */
    String getVersion();
}
