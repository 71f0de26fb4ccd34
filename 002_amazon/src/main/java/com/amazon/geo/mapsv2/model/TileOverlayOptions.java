/*
 * Collects the settings for a tile overlay; each setter returns this so calls chain, and a later
 * call replaces the earlier value.
 */
package com.amazon.geo.mapsv2.model;

/**
 * Options for a new tile overlay.
 */
public final class TileOverlayOptions {
    /**
     * Null until tileProvider is called; a UrlTileProvider fits here too, though its getTile
     * always returns null.
     */
    private TileProvider mTileProvider;
    /**
     * Fade-in and visibility start on.
     */
    private boolean mFadeIn = true;
    private float mZIndex;
    private boolean mVisible = true;

    public TileOverlayOptions tileProvider(final TileProvider tileProvider) {
        mTileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions fadeIn(final boolean fadeIn) {
        mFadeIn = fadeIn;
        return this;
    }

    public TileOverlayOptions zIndex(final float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public TileOverlayOptions visible(final boolean visible) {
        mVisible = visible;
        return this;
    }

    public TileProvider getTileProvider() {
        return mTileProvider;
    }

    public boolean getFadeIn() {
        return mFadeIn;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
