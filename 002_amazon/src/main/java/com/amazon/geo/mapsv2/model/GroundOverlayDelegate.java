/*
 * Stores the properties of a ground overlay image in plain fields. It fills them from an options
 * object when one is given and otherwise keeps the field defaults. Every interface getter and
 * setter writes a verbose log entry under TAG and then reads or writes fields. None of them check
 * the calling thread or pass changes on to another object. equals and hashCode agree with each
 * other and use only bearing, bounds, height, position and width.
 */
package com.amazon.geo.mapsv2.model;

import android.util.Log;

import com.amazon.geo.mapsv2.MapsLog;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;
import com.amazon.geo.mapsv2.model.internal.IGroundOverlayDelegate;
import com.amazon.geo.mapsv2.model.internal.IGroundOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

public class GroundOverlayDelegate extends ObjectDelegate implements IGroundOverlayDelegate {
    /**
     * Log tag built by MapsLog for this class and used by every verbose log call below.
     */
    private static final String TAG = MapsLog.getTag(GroundOverlayDelegate.class);

    /**
     * Values kept when the constructor receives null options: width 10, height 0, bearing,
     * transparency and z-index 0, visible, and no bounds, position or image.
     */
    private float bearing = 0;
    private ILatLngBoundsPrimitive bounds = null;
    private float height = 0;
    private ILatLngPrimitive position = null;
    private float transparency = 0f;
    private float width = 10f;
    private float zIndex = 0f;
    private boolean visible = true;
    /**
     * This field is package-private, unlike the other fields, so code in this package reads it
     * directly. No getter for it appears in this class.
     */
    IBitmapDescriptorDelegate image = null;

    GroundOverlayDelegate(IGroundOverlayOptionsPrimitive options) {
        // With null options every field keeps the defaults above. Otherwise every field, including
        // image, is overwritten, even with null values taken from the options.
        if (options != null) {
            bearing = options.getBearing();
            bounds = options.getBounds();
            height = options.getHeight();
            position = options.getLocation();
            transparency = options.getTransparency();
            width = options.getWidth();
            zIndex = options.getZIndex();
            visible = options.isVisible();
            image = options.getImage();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof GroundOverlayDelegate)) {
            return false;
        }
        GroundOverlayDelegate other = (GroundOverlayDelegate) obj;
        // Floats are compared by bit pattern so that equals matches hashCode, which also uses
        // floatToIntBits. Transparency, z-index, visibility and image play no part in equality.
        if (Float.floatToIntBits(bearing) != Float.floatToIntBits(other.bearing)) {
            return false;
        }
        if (bounds == null) {
            if (other.bounds != null) {
                return false;
            }
        } else if (!bounds.equals(other.bounds)) {
            return false;
        }
        if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height)) {
            return false;
        }
        if (position == null) {
            if (other.position != null) {
                return false;
            }
        } else if (!position.equals(other.position)) {
            return false;
        }
        if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width)) {
            return false;
        }
        return true;
    }

    @Override
    public float getBearing() {
        Log.v(TAG, "getBearing");
        return bearing;
    }

    @Override
    public ILatLngBoundsPrimitive getBounds() {
        Log.v(TAG, "getBounds");
        return bounds;
    }

    @Override
    public float getHeight() {
        Log.v(TAG, "getHeight");
        return height;
    }

    @Override
    public String getId() {
        Log.v(TAG, "getId");
        // The id is not stored. It is whatever toString returns for this object at the time of the
        // call.
        return this.toString();
    }

    @Override
    public ILatLngPrimitive getPosition() {
        Log.v(TAG, "getPosition");
        return position;
    }

    @Override
    public float getTransparency() {
        Log.v(TAG, "getTransparency");
        return transparency;
    }

    @Override
    public float getWidth() {
        Log.v(TAG, "getWidth");
        return width;
    }

    @Override
    public float getZIndex() {
        Log.v(TAG, "getZIndex");
        return zIndex;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts at 1 and folds in the same five fields that equals compares, with null objects
        // counting as 0, so equal overlays always get equal hashes.
        int result = 1;
        result = prime * result + Float.floatToIntBits(bearing);
        result = prime * result + ((bounds == null) ? 0 : bounds.hashCode());
        result = prime * result + Float.floatToIntBits(height);
        result = prime * result + ((position == null) ? 0 : position.hashCode());
        result = prime * result + Float.floatToIntBits(width);
        return result;
    }

    @Override
    public boolean isVisible() {
        Log.v(TAG, "isVisible");
        return visible;
    }

    @Override
    public void remove() {
        Log.v(TAG, "remove");
    }

    @Override
    public void setBearing(float bearing) {
        Log.v(TAG, "setBearing");
        this.bearing = bearing;
    }

    @Override
    public void setDimensions(float width) {
        Log.v(TAG, "setDimensions");
        this.width = width;
    }

    @Override
    public void setDimensions(float width, float height) {
        Log.v(TAG, "setDimensions");
        this.width = width;
        this.height = height;
    }

    @Override
    public void setImage(IBitmapDescriptorDelegate image) {
        Log.v(TAG, "setImage");
        this.image = image;
    }

    @Override
    public void setPosition(ILatLngPrimitive latLng) {
        Log.v(TAG, "setPosition");
        this.position = latLng;
    }

    @Override
    public void setPositionFromBounds(ILatLngBoundsPrimitive bounds) {
        Log.v(TAG, "setPositionFromBounds");
        this.bounds = bounds;
    }

    @Override
    public void setTransparency(float transparency) {
        Log.v(TAG, "setTransparency");
        this.transparency = transparency;
    }

    @Override
    public void setVisible(boolean visible) {
        Log.v(TAG, "setVisible");
        this.visible = visible;
    }

    @Override
    public void setZIndex(float zIndex) {
        Log.v(TAG, "setZIndex");
        this.zIndex = zIndex;
    }
}
