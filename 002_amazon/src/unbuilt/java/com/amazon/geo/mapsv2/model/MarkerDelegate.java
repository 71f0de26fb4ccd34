/*
 * Holds the state of one map marker and keeps its MarkerLayer informed of changes. The constructor
 * copies every option and receives a private id and a bitmap id, both of which can later be
 * replaced through their setters. Most setters store the new value and call updateMarker. An icon
 * change calls recreateMarker with the old icon instead, and the draggable and flat setters only
 * store their flag. Showing, hiding and querying the info window, and removal, are delegated to
 * the layer with this marker as the argument.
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

public class MarkerDelegate extends ObjectDelegate
        implements IMarkerDelegate {
    /**
     * Counter shared by all markers, giving ids m0, m1, m2 in creation order. Each constructor
     * call takes the current value and increments it.
     */
    private static int sId = 0;

    private ILatLngPrimitive mPosition;

    private float mAnchorU;

    private float mAnchorV;

    private float mAlpha;

    private String mTitle;

    private String mSnippet;

    private float mInfoWindowAnchorU;

    private float mInfoWindowAnchorV;

    private IBitmapDescriptorDelegate mIcon;

    private boolean mDraggable;

    private boolean mVisible;

    private float mRotation;

    private boolean mFlat;

    private final String mId = "m" + sId++;

    private final MarkerLayer mMarkerLayer;

    /**
     * Layer-side id passed in at construction and replaceable through setPrivateId. This class
     * only stores and returns it.
     */
    private long mPrivateId;
    /**
     * Identifier of the bitmap for this marker, supplied at construction. Like the private id, it
     * is only stored and returned here.
     */
    private String mBitmapId;

    public MarkerDelegate(
            long privateId,
            final IMarkerOptionsPrimitive options,
            final MarkerLayer markerLayer, String bitmapId) {
        mMarkerLayer = markerLayer;
        mPrivateId = privateId;
        mBitmapId = bitmapId;

        mAlpha = options.getAlpha();
        mAnchorU = options.getAnchorU();
        mAnchorV = options.getAnchorV();
        mDraggable = options.isDraggable();
        // Draggable markers are accepted, but first a message from the layer's string resources is
        // passed to applyUnimplementedStrictModePolicy. Flat markers are handled the same way
        // below.
        if (mDraggable) {
            MapEngine.Util.applyUnimplementedStrictModePolicy(markerLayer,
                    markerLayer.getString(R.string.draggable_markers_not_supported));
        }
        mFlat = options.isFlat();
        if (mFlat) {
            MapEngine.Util.applyUnimplementedStrictModePolicy(markerLayer,
                    markerLayer.getString(R.string.flat_markers_not_supported));
        }
        mIcon = options.getIcon();
        mInfoWindowAnchorU = options.getInfoWindowAnchorU();
        mInfoWindowAnchorV = options.getInfoWindowAnchorV();
        mPosition = options.getPosition();
        mRotation = options.getRotation();
        mSnippet = options.getSnippet();
        mTitle = options.getTitle();
        mVisible = options.isVisible();
    }

    @Override
    public float getAlpha() {
        MapContext.ensureMainThread();
        return mAlpha;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    @Override
    public String getId() {
        return mId;
    }

    public IBitmapDescriptorDelegate getIcon() {
        return mIcon;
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
        // Called after the field is written, so the layer sees the new alpha. Unlike setPosition,
        // there is no equality check, so every call sends an update.
        mMarkerLayer.updateMarker(this);
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        MapContext.ensureMainThread();
        mAnchorU = anchorU;
        mAnchorV = anchorV;
        mMarkerLayer.updateMarker(this);
    }

    @Override
    public void setDraggable(boolean draggable) {
        MapContext.ensureMainThread();
        // Only the flag changes. No layer update is sent and, unlike in the constructor, no
        // strict-mode policy is applied.
        mDraggable = draggable;
    }

    @Override
    public void setFlat(boolean flat) {
        MapContext.ensureMainThread();
        mFlat = flat;
    }

    @Override
    public void setIcon(IBitmapDescriptorDelegate icon) {
        MapContext.ensureMainThread();
        // Icons are compared with equals, which for a BitmapDescriptorDelegate means the same
        // source kind and equal data, so setting an equivalent icon does nothing. A null icon
        // throws NullPointerException here.
        if (!icon.equals(mIcon)) {
            // The previous icon is kept and passed to recreateMarker along with this marker, which
            // by then already holds the new icon.
            IBitmapDescriptorDelegate oldIcon = mIcon;
            mIcon = icon;
            mMarkerLayer.recreateMarker(this, oldIcon);
        }
    }

    @Override
    public void setInfoWindowAnchor(float anchorU, float anchorV) {
        MapContext.ensureMainThread();
        mInfoWindowAnchorU = anchorU;
        mInfoWindowAnchorV = anchorV;
        mMarkerLayer.updateMarker(this);
    }

    @Override
    public void setPosition(ILatLngPrimitive latlng) {
        MapContext.ensureMainThread();
        // An equal position skips the layer update. A null argument throws NullPointerException at
        // this comparison.
        if (!latlng.equals(mPosition)) {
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
        // Acts only on a real change, so repeated calls with the same value send nothing. When
        // hiding, the info window is closed first and the layer is updated afterwards.
        if (mVisible != visible) {
            mVisible = visible;
            if (!mVisible) {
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

    /**
     * @param privateId
     * private id
     */
    public void setPrivateId(final long privateId) {
        mPrivateId = privateId;
    }

    /**
     * @return privateId
     */
    public long getPrivateId() {
        return mPrivateId;
    }
    
    public void setBitmapId(String bitmapId) {
        mBitmapId = bitmapId;
    }

    public String getBitmapId() {
        return mBitmapId;
    }
}
