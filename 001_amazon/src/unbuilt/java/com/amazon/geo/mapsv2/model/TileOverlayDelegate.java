/*
 * Keeps the visibility, fade-in and z-index of one tile overlay and reports each change or removal
 * to a TileOverlayManager under a private id fixed at construction. Tile size is read once from
 * the options' tile provider: only a URL-based provider supplies it, and otherwise both sizes are
 * -1. Every method except getId and the two tile size getters first calls
 * MapContext.ensureMainThread.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayDelegate;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileProviderPrimitive;
import com.amazon.geo.mapsv2.model.internal.IUrlTileProviderPrimitive;

/**
 * {@link TileOverlayDelegate} represents a set of image tiles that can be overlaid.
 */
public class TileOverlayDelegate extends ObjectDelegate implements ITileOverlayDelegate {

    private final TileOverlayManager mTileOverlayManager;

    private boolean mVisible;
    /**
     * Public id made of "to" and a class-wide counter, e.g. "to0" for the first overlay created.
     */
    private final String mId;
    private float mZIndex;
    /**
     * Given by the caller and final, so every manager call uses it with no separate setup step.
     */
    private final long mPrivateId;
    private static int sId = 0;
    private boolean mFadeIn;
    private final int mTileWidthPixels;
    private final int mTileHeightPixels;

    public TileOverlayDelegate(long privateId, ITileOverlayOptionsPrimitive opts, TileOverlayManager tm) {
        this.mId = "to" + (sId++);
        this.mPrivateId = privateId;
        this.mTileOverlayManager = tm;
        this.mVisible = opts.isVisible();
        this.mFadeIn = opts.getFadeIn();
        this.mZIndex  = opts.getZIndex();

        ITileProviderPrimitive tileProviderPrimitive = opts.getTileProvider();

        // A provider of any other type, or null, fails this check and leaves both sizes at -1.
        if (tileProviderPrimitive instanceof IUrlTileProviderPrimitive) {
            mTileWidthPixels = ((IUrlTileProviderPrimitive) tileProviderPrimitive).getWidth();
            mTileHeightPixels = ((IUrlTileProviderPrimitive) tileProviderPrimitive).getHeight();
        } else {
            mTileHeightPixels = -1;
            mTileWidthPixels = -1;
        }
    }

    @Override
    public void clearTileCache() {
        MapContext.ensureMainThread();
        // Asks the manager to drop cached tiles for this overlay only, by private id.
        mTileOverlayManager.clearTileCache(this.mPrivateId);
    }

    @Override
    public boolean getFadeIn() {
        MapContext.ensureMainThread();
        return this.mFadeIn;
    }

    @Override
    public String getId() {
        return this.mId;
    }

    @Override
    public float getZIndex() {
        MapContext.ensureMainThread();
        return this.mZIndex;
    }

    @Override
    public boolean isVisible() {
        MapContext.ensureMainThread();
        return this.mVisible;
    }

    @Override
    public void remove() {
        MapContext.ensureMainThread();
        this.mTileOverlayManager.removeTileOverlay(this.mPrivateId);
    }

    @Override
    public void setFadeIn(boolean fade) {
        MapContext.ensureMainThread();
        this.mFadeIn = fade;
        // The whole delegate is passed after the field is set, so it already holds the new fade-in
        // along with the current visibility and z-index.
        this.mTileOverlayManager.updateTileOverlay(this, this.mPrivateId);
    }

    @Override
    public void setVisible(boolean visible) {
        MapContext.ensureMainThread();
        this.mVisible = visible;
        this.mTileOverlayManager.updateTileOverlay(this, this.mPrivateId);
    }

    @Override
    public void setZIndex(float zIndex) {
        MapContext.ensureMainThread();
        this.mZIndex = zIndex;
        this.mTileOverlayManager.updateTileOverlay(this, this.mPrivateId);
    }

    @Override
    public int getTileWidthPixels() {
        // Skips the main-thread check and returns -1 unless the provider was URL-based.
        return mTileWidthPixels;
    }

    @Override
    public int getTileHeightPixels() {
        return mTileHeightPixels;
    }
}
