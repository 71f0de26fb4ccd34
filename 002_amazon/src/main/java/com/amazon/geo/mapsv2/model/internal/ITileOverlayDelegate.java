/*
 * Declares a tile layer already on the map: fade-in, z-index and visibility with setters, an id,
 * the tile size in pixels, clearing its tile cache, and remove.
 */
package com.amazon.geo.mapsv2.model.internal;

import com.amazon.geo.mapsv2.internal.IObjectDelegate;

/**
 * A layer of tiles on the map.
 */
public interface ITileOverlayDelegate extends IObjectDelegate {
    void clearTileCache();

    boolean getFadeIn();

    String getId();

    float getZIndex();

    boolean isVisible();

    void remove();

    void setFadeIn(boolean fadeIn);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);

    int getTileWidthPixels();

    int getTileHeightPixels();
}
