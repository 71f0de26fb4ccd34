/*
 * Holds the state of one map marker and passes its changes on to the owning MarkerLayer. The
 * constructor copies every option from the marker options. Getters return the stored values. Most
 * setters store a value and then ask the layer to updateMarker. setIcon asks for recreateMarker
 * with the previous icon instead, and setDraggable only stores the flag. Showing, hiding and
 * querying the info window, and removal, are handled entirely by the layer. Most public calls
 * first run MapContext.ensureMainThread. The anchor, info-window anchor, icon, id, private id and
 * bitmap id accessors skip that check.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IMarkerDelegate;
import com.amazon.geo.mapsv2.model.internal.IMarkerOptionsPrimitive;
import com.amazon.geo.mapsv2.services.R;

public class MarkerDelegate extends ObjectDelegate implements IMarkerDelegate {
    /**
     * Shared by all markers; each construction reads the current value and increments it.
     */
    private static int sId = 0;
    /**
     * For example, the first marker built gets "m0" and the next gets "m1".
     */
    private final String mId = "m" + sId++;
    private final MarkerLayer mMarkerLayer;
    /**
     * Set by the constructor and setPrivateId and returned by getPrivateId; this class does not
     * otherwise use it, and mBitmapId is handled the same way.
     */
    private long mPrivateId;
    private String mBitmapId;

    private float mAlpha;
    private float mAnchorU;
    private float mAnchorV;
    private boolean mDraggable;
    private boolean mFlat;
    private IBitmapDescriptorDelegate mIcon;
    private float mInfoWindowAnchorU;
    private float mInfoWindowAnchorV;
    private ILatLngPrimitive mPosition;
    private float mRotation;
    private String mSnippet;
    private String mTitle;
    private boolean mVisible;

    public MarkerDelegate(long privateId, IMarkerOptionsPrimitive markerOptions, MarkerLayer markerLayer, String bitmapId) {
        mMarkerLayer = markerLayer;
        mPrivateId = privateId;
        mBitmapId = bitmapId;

        mAlpha = markerOptions.getAlpha();
        mAnchorU = markerOptions.getAnchorU();
        mAnchorV = markerOptions.getAnchorV();
        mDraggable = markerOptions.isDraggable();
        // Only the strict-mode call happens here; the draggable flag is still stored and returned
        // unchanged.
        if (mDraggable) {
            // issue warning: dragging is not implemented
            MapEngine.Util.applyUnimplementedStrictModePolicy(markerLayer, markerLayer.getString(R.string.draggable_markers_not_supported));
        }
        mFlat = markerOptions.isFlat();
        mIcon = markerOptions.getIcon();
        mInfoWindowAnchorU = markerOptions.getInfoWindowAnchorU();
        mInfoWindowAnchorV = markerOptions.getInfoWindowAnchorV();
        mPosition = markerOptions.getPosition();
        mRotation = markerOptions.getRotation();
        mSnippet = markerOptions.getSnippet();
        mTitle = markerOptions.getTitle();
        mVisible = markerOptions.isVisible();
    }

    @Override
    public float getAlpha() {
        MapContext.ensureMainThread();
        return mAlpha;
    }

    /**
     * Unlike the overridden getters, these plain accessors do no main-thread check.
     */
    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public IBitmapDescriptorDelegate getIcon() {
        return mIcon;
    }

    @Override
    public String getId() {
        return mId;
    }

    public float getInfoWindowAnchorU() {
        return mInfoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return mInfoWindowAnchorV;
    }

    @Override
    public ILatLngPrimitive getPosition() {
        MapContext.ensureMainThread();
        return mPosition;
    }
    
    @Override
    public float getRotation() {
        MapContext.ensureMainThread();
        return mRotation;
    }

    public void setPrivateId(long privateId) {
        mPrivateId = privateId;
    }
    
    public long getPrivateId() {
        return mPrivateId;
    }

    public void setBitmapId(String bitmapId) {
        mBitmapId = bitmapId;
    }

    public String getBitmapId() {
        return mBitmapId;
    }

    @Override
    public String getSnippet() {
        MapContext.ensureMainThread();
        return mSnippet;
    }

    @Override
    public String getTitle() {
        MapContext.ensureMainThread();
        return mTitle;
    }

    @Override
    public void hideInfoWindow() {
        MapContext.ensureMainThread();
        mMarkerLayer.hideInfoWindow(this);
    }

    @Override
    public boolean isDraggable() {
        MapContext.ensureMainThread();
        return mDraggable;
    }

    @Override
    public boolean isFlat() {
        MapContext.ensureMainThread();
        return mFlat;
    }

    @Override
    public boolean isInfoWindowShown() {
        MapContext.ensureMainThread();
        return mMarkerLayer.isInfoWindowShown(this);
    }

    @Override
    public boolean isVisible() {
        MapContext.ensureMainThread();
        return mVisible;
    }

    @Override
    public void remove() {
        MapContext.ensureMainThread();
        mMarkerLayer.removeMarker(this);
    }

    @Override
    public void setAlpha(float alpha) {
        MapContext.ensureMainThread();
        mAlpha = alpha;
        mMarkerLayer.updateMarker(this);
    }

    @Override
    public void setAnchor(float u, float v) {
        MapContext.ensureMainThread();
        mAnchorU = u;
        mAnchorV = v;
        mMarkerLayer.updateMarker(this);
    }

    @Override
    public void setDraggable(boolean draggable) {
        MapContext.ensureMainThread();
        // Only the flag changes; there is no updateMarker call, so the layer is not told.
        mDraggable = draggable;
    }

    @Override
    public void setFlat(boolean flat) {
        MapContext.ensureMainThread();
        mFlat = flat;
        mMarkerLayer.updateMarker(this);
    }

    @Override
    public void setIcon(IBitmapDescriptorDelegate icon) {
        MapContext.ensureMainThread();
        // The marker is recreated only when the new icon differs by equals, so setting the same
        // descriptor again does nothing; a null argument throws NullPointerException from the
        // equals call.
        if(!icon.equals(mIcon)) {
            IBitmapDescriptorDelegate oldIcon = mIcon;
            mIcon = icon;
            // The old icon is handed to the layer together with this marker, after mIcon already
            // holds the new one.
            mMarkerLayer.recreateMarker(this, oldIcon);
        }
    }

    @Override
    public void setInfoWindowAnchor(float u, float v) {
        MapContext.ensureMainThread();
        mInfoWindowAnchorU = u;
        mInfoWindowAnchorV = v;
        mMarkerLayer.updateMarker(this);
    }

    @Override
    public void setPosition(ILatLngPrimitive latlng) {
        MapContext.ensureMainThread();
        // An equal position skips the layer update; a null argument throws NullPointerException
        // from equals.
        if(!latlng.equals(mPosition)) {
            mPosition = latlng;
            mMarkerLayer.updateMarker(this);
        }
    }
    
    @Override
    public void setRotation(float rotation) {
        MapContext.ensureMainThread();
        mRotation = rotation;
        mMarkerLayer.updateMarker(this);
    }

    @Override
    public void setSnippet(String snippet) {
        MapContext.ensureMainThread();
        mSnippet = snippet;
        mMarkerLayer.updateMarker(this);
    }

    @Override
    public void setTitle(String title) {
        MapContext.ensureMainThread();
        mTitle = title;
        mMarkerLayer.updateMarker(this);
    }

    @Override
    public void setVisible(boolean visible) {
        MapContext.ensureMainThread();
        // Setting the current value is a no-op. When a marker is hidden, its info window is closed
        // first, and then the layer is updated.
        if(mVisible != visible) {
            mVisible = visible;
            if(!visible) {
                hideInfoWindow();
            }
            mMarkerLayer.updateMarker(this);
        }
    }
    
    @Override
    public void showInfoWindow() {
        MapContext.ensureMainThread();
        mMarkerLayer.showInfoWindow(this);
    }
}
