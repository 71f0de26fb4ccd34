/*
 * Holds one tile overlay's visibility, fade-in and z-index and forwards every change to the
 * TileOverlayManager that owns it. The manager supplies a private id at construction. Each setter
 * stores the new value, then calls updateTileOverlay with this delegate and that id. Cache
 * clearing and removal are also routed to the manager by the same id.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayDelegate;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileProviderPrimitive;
import com.amazon.geo.mapsv2.model.internal.IUrlTileProviderPrimitive;

public class TileOverlayDelegate extends ObjectDelegate implements
        ITileOverlayDelegate {
    // Static
    private static int sId = 0;

    // Members
    private final String mId;
    /**
     * The manager's key for this overlay in clearTileCache, removeTileOverlay and
     * updateTileOverlay.
     */
    private final long mPrivateId;
    private final TileOverlayManager mTileOverlayManager;

    /**
     * Set only when the provider is an IUrlTileProviderPrimitive; any other provider leaves both
     * at -1.
     */
    private final int mTileWidthPixels;
    private final int mTileHeightPixels;

    private boolean mVisible;
    private boolean mFadeIn;
    private float mZIndex;

    public TileOverlayDelegate(long id,
            ITileOverlayOptionsPrimitive options,
            TileOverlayManager tileOverlayManager) {
        // sId is static, shared by every instance and never reset, so the first delegate gets
        // "to0" and the next "to1".
        mId = "to" + sId++;
        mPrivateId = id;

        mTileOverlayManager = tileOverlayManager;

        mVisible = options.isVisible();
        mFadeIn = options.getFadeIn();
        mZIndex = options.getZIndex();
        ITileProviderPrimitive tileProvider = options.getTileProvider();
        if (tileProvider instanceof IUrlTileProviderPrimitive) {
            mTileWidthPixels = ((IUrlTileProviderPrimitive) tileProvider).getWidth();
            mTileHeightPixels = ((IUrlTileProviderPrimitive) tileProvider).getHeight();
        } else {
            mTileWidthPixels = -1;
            mTileHeightPixels = -1;
        }
    }

    public void clearTileCache() {
        MapContext.ensureMainThread();
        mTileOverlayManager.clearTileCache(mPrivateId);
    }

    @Override
    public boolean getFadeIn() {
        MapContext.ensureMainThread();
        return mFadeIn;
    }

    public String getId() {
        // Note: No MapContext.ensureMainThread() because id doesn't change
        return mId;
    }

    @Override
    public float getZIndex() {
        MapContext.ensureMainThread();
        return mZIndex;
    }

    @Override
    public boolean isVisible() {
        MapContext.ensureMainThread();
        return mVisible;
    }

    public void remove() {
        MapContext.ensureMainThread();

        mTileOverlayManager.removeTileOverlay(mPrivateId);
    }

    /**
     * The field is set before the manager is told, so reading isVisible, getFadeIn or getZIndex on
     * this delegate during the update returns the new value.
     */
    public void setFadeIn(boolean fadeIn) {
        MapContext.ensureMainThread();

        mFadeIn = fadeIn;
        mTileOverlayManager.updateTileOverlay(this, mPrivateId);
    }

    public void setVisible(boolean visible) {
        MapContext.ensureMainThread();

        mVisible = visible;
        mTileOverlayManager.updateTileOverlay(this, mPrivateId);
    }

    public void setZIndex(float zIndex) {
        MapContext.ensureMainThread();

        mZIndex = zIndex;
        mTileOverlayManager.updateTileOverlay(this, mPrivateId);
    }

    /**
     * These two getters skip the main-thread check the other getters make, and both read final
     * fields fixed in the constructor.
     */
    public int getTileWidthPixels() {
        return mTileWidthPixels;
    }

    public int getTileHeightPixels() {
        return mTileHeightPixels;
    }
}
