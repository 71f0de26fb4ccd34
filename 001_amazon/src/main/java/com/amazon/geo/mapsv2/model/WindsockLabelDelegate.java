/*
 * Holds a windsock label's state (its position and its staff, content and endcap images), copied
 * from the options primitive at construction. Every setter first requires the main thread and
 * returns early when the new value equals the stored one. Otherwise it stores the value and asks
 * the owning MarkerLayer to recreate this label, and remove() likewise hands the label to that
 * layer. Each delegate carries two ids: a public string id made from a static counter, and a long
 * private id that can be replaced later.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IWindsockLabelDelegate;
import com.amazon.geo.mapsv2.model.internal.IWindsockLabelOptionsPrimitive;

/**
 * Delegate for a windsock label built from a staff, a content and an endcap image.
 */
public class WindsockLabelDelegate extends ObjectDelegate implements IWindsockLabelDelegate {
    /**
     * Counter shared by all instances; each construction reads it and then increments it, so ids
     * are unique per counter value.
     */
    private static int sId = 0;
    private final String mId;
    private long mPrivateId;
    private final MarkerLayer mMarkerLayer;
    private ILatLngPrimitive mPosition;
    private IBitmapDescriptorDelegate mStaffImage;
    private IBitmapDescriptorDelegate mContentImage;
    private IBitmapDescriptorDelegate mEndcapImage;

    /**
     * @param windsockLabelId internal id of the windsock label.
     * @param options to use for the windsock label.
     * @param markerLayer owning the windsock label.
     */
    public WindsockLabelDelegate(final long windsockLabelId, final IWindsockLabelOptionsPrimitive options,
            final MarkerLayer markerLayer) {
        // Post-increment uses the current count before adding one: the first label built gets
        // "wl0", the next "wl1", and so on.
        mId = "wl" + sId++;
        mPrivateId = windsockLabelId;
        mPosition = options.getPosition();
        mStaffImage = options.getStaffImage();
        mContentImage = options.getContentImage();
        mEndcapImage = options.getEndcapImage();
        mMarkerLayer = markerLayer;
    }

    @Override
    public String getId() {
        return mId;
    }

    /**
     * Unlike the image getters, reading the position requires the main thread.
     */
    @Override
    public ILatLngPrimitive getPosition() {
        MapContext.ensureMainThread();
        return mPosition;
    }

    @Override
    public IBitmapDescriptorDelegate getStaffImage() {
        return mStaffImage;
    }

    @Override
    public IBitmapDescriptorDelegate getContentImage() {
        return mContentImage;
    }

    @Override
    public IBitmapDescriptorDelegate getEndcapImage() {
        return mEndcapImage;
    }

    @Override
    public void setPosition(final ILatLngPrimitive position) {
        MapContext.ensureMainThread();
        // Calling equals on the argument means a null position throws before any state changes. An
        // equal position skips the costly recreation.
        if (position.equals(mPosition)) {
            return;
        }
        mPosition = position;
        // Runs only after the field is updated, so the layer receives a delegate that already
        // holds the new position.
        mMarkerLayer.recreateWindsockLabel(this);
    }

    @Override
    public void setStaffImage(final IBitmapDescriptorDelegate staffImage) {
        MapContext.ensureMainThread();
        // Same pattern as setPosition: a null image throws here, and an equal image leaves the
        // label untouched.
        if (staffImage.equals(mStaffImage)) {
            return;
        }
        mStaffImage = staffImage;
        mMarkerLayer.recreateWindsockLabel(this);
    }

    @Override
    public void setContentImage(final IBitmapDescriptorDelegate contentImage) {
        MapContext.ensureMainThread();
        if (contentImage.equals(mContentImage)) {
            return;
        }
        mContentImage = contentImage;
        mMarkerLayer.recreateWindsockLabel(this);
    }

    @Override
    public void setEndcapImage(final IBitmapDescriptorDelegate endcapImage) {
        MapContext.ensureMainThread();
        if (endcapImage.equals(mEndcapImage)) {
            return;
        }
        mEndcapImage = endcapImage;
        mMarkerLayer.recreateWindsockLabel(this);
    }

    @Override
    public void remove() {
        MapContext.ensureMainThread();
        // Removal is left entirely to the layer; this delegate's fields are not cleared.
        mMarkerLayer.removeWindsockLabel(this);
    }

    /**
     * Sets the private id.
     */
    public void setPrivateId(final long privateId) {
        // Overwrites the id given to the constructor; getPrivateId returns whichever value was set
        // last.
        mPrivateId = privateId;
    }

    /**
     * @return Private id set in {@link #setPrivateId(long)}
     */
    public long getPrivateId() {
        return mPrivateId;
    }

}
