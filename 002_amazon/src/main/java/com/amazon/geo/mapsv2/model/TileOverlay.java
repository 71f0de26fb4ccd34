/*
 * Wraps a tile overlay delegate in the public model type: every call, including the cache clear
 * and the tile size reads, forwards to the delegate, and the overlay holds no state of its own.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.model.internal.ITileOverlayDelegate;

/**
 * A layer of tiles on the map.
 */
public final class TileOverlay {
    private final ITileOverlayDelegate mDelegate;

    /**
     * Gives the delegate this wrapper before any other call; a null delegate fails here with a
     * NullPointerException.
     */
    public TileOverlay(final ITileOverlayDelegate delegate) {
        mDelegate = delegate;
        mDelegate.setWrapper(this);
    }

    /**
     * Drops the tiles fetched so far, so they are asked for again.
     */
    public void clearTileCache() {
        mDelegate.clearTileCache();
    }

    public boolean getFadeIn() {
        return mDelegate.getFadeIn();
    }

    public String getId() {
        return mDelegate.getId();
    }

    public float getZIndex() {
        return mDelegate.getZIndex();
    }

    public boolean isVisible() {
        return mDelegate.isVisible();
    }

    public void remove() {
        mDelegate.remove();
    }

    public void setFadeIn(final boolean fadeIn) {
        mDelegate.setFadeIn(fadeIn);
    }

    public void setVisible(final boolean visible) {
        mDelegate.setVisible(visible);
    }

    public void setZIndex(final float zIndex) {
        mDelegate.setZIndex(zIndex);
    }

    /**
     * Read from the delegate; TileOverlayOptions has no tile size setting.
     */
    public int getTileWidthPixels() {
        return mDelegate.getTileWidthPixels();
    }

    public int getTileHeightPixels() {
        return mDelegate.getTileHeightPixels();
    }
}
