/*
 * Holds ground overlay properties behind getters and setters that each log their own name at
 * verbose level and otherwise only read or write one field. Nothing is forwarded to a renderer or
 * layer, and there is no main-thread check. The constructor sets defaults and then, when options
 * is non-null, overwrites every field from them. equals and hashCode both look only at bearing,
 * bounds, height, position and width.
 */
package com.amazon.geo.mapsv2.model;

import android.util.Log;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;
import com.amazon.geo.mapsv2.model.internal.IGroundOverlayDelegate;
import com.amazon.geo.mapsv2.model.internal.IGroundOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

public class GroundOverlayDelegate extends ObjectDelegate implements IGroundOverlayDelegate {
    private static final String TAG = MapsLog.getTag(GroundOverlayDelegate.class);
    
    private float bearing;
    private ILatLngBoundsPrimitive bounds;
    private float height;
    private ILatLngPrimitive position;
    private float transparency;
    private float width;
    private float zIndex;
    private boolean visible;
    /**
     * Package-private with no getter, so code in this package reads the image field directly.
     */
    IBitmapDescriptorDelegate image;

    /**
     * When options is null the defaults stay: width 10, visible true, the other numbers 0, and
     * bounds, position and image null.
     */
    GroundOverlayDelegate(IGroundOverlayOptionsPrimitive options) {
        bearing = 0;
        bounds = null;
        height = 0;
        position = null;
        transparency = 0;
        width = 10;
        zIndex = 0;
        visible = true;
        image = null;
        
        if(options != null) {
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
        if (this == obj)
            return true;
        if (obj == null)
           return false;
        if (!(obj instanceof GroundOverlayDelegate))
           return false;
        GroundOverlayDelegate other = (GroundOverlayDelegate) obj;
        // Floats are compared by their bits, so NaN equals NaN while 0.0 and -0.0 differ.
        if (Float.floatToIntBits(bearing) != Float.floatToIntBits(other.bearing))
           return false;
        // Null-aware comparison: two null bounds count as equal, and a null against a non-null
        // does not; position is compared the same way.
        if (bounds == null) {
           if (other.bounds != null)
              return false;
        } else if (!bounds.equals(other.bounds))
           return false;
        if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height))
           return false;
        if (position == null) {
           if (other.position != null)
              return false;
        } else if (!position.equals(other.position))
           return false;
        if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width))
           return false;
        // Transparency, z-index, visibility and image are not compared, so overlays differing only
        // in those are equal.
        return true;
    }

    public float getBearing() {
        Log.v(TAG, "getBearing");

        return bearing;
    }

    public ILatLngBoundsPrimitive getBounds() {
        Log.v(TAG, "getBounds");

        return bounds;
    }

    public float getHeight() {
        Log.v(TAG, "getHeight");

        return height;
    }

    public String getId() {
        Log.v(TAG, "getId");

        // The id is whatever toString returns for this object, not a stored field.
        return this.toString();
    }

    public ILatLngPrimitive getPosition() {
        Log.v(TAG, "getPosition");

        return position;
    }

    public float getTransparency() {
        Log.v(TAG, "getTransparency");

        return transparency;
    }

    public float getWidth() {
        Log.v(TAG, "getWidth");

        return width;
    }

    public float getZIndex() {
        Log.v(TAG, "getZIndex");

        return zIndex;
    }

    @Override
    public int hashCode() {
        // The hash uses the same five fields and bit conversions as equals, so overlays that are
        // equal also hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(bearing);
        result = prime * result + ((bounds == null) ? 0 : bounds.hashCode());
        result = prime * result + Float.floatToIntBits(height);
        result = prime * result + ((position != null) ? position.hashCode() : 0);
        result = prime * result + Float.floatToIntBits(width);
        return result;
    }

    public boolean isVisible() {
        Log.v(TAG, "isVisible");

        return visible;
    }

    public void remove() {
        Log.v(TAG, "remove");

        // only logs; the overlay is not detached from anything here
    }

    public void setBearing(float bearing) {
        Log.v(TAG, "setBearing");

        this.bearing = bearing;
    }

    /**
     * The one-argument form changes only the width and keeps the current height.
     */
    public void setDimensions(float width) {
        Log.v(TAG, "setDimensions");

        this.width = width;
    }

    public void setDimensions(float width, float height) {
        Log.v(TAG, "setDimensions");

        this.width = width;
        this.height = height;
    }

    public void setImage(IBitmapDescriptorDelegate image) {
        Log.v(TAG, "setImage");

        this.image = image;
    }

    public void setPosition(ILatLngPrimitive latLng) {
        Log.v(TAG, "setPosition");

        position = latLng;
    }

    /**
     * Only the bounds field is set; position is not recomputed from the bounds.
     */
    public void setPositionFromBounds(ILatLngBoundsPrimitive bounds) {
        Log.v(TAG, "setPositionFromBounds");

        this.bounds = bounds;
    }

    public void setTransparency(float transparency) {
        Log.v(TAG, "setTransparency");

        this.transparency = transparency;
    }

    public void setVisible(boolean visible) {
        Log.v(TAG, "setVisible");

        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        Log.v(TAG, "setZIndex");

        this.zIndex = zIndex;
    }
}
