/*
 * Holds the state of one map polyline and forwards every change to its ShapeLayer by the dynamic
 * object ID given to setPrivateId. That state is its points, colour, width, z-index and the
 * geodesic and visible flags. The path is never closed: only the list and its points are checked
 * for null, and the width for being negative. The options' list is kept as is, so getPoints
 * returns that live list. Setters call updatePolyline after storing the value, and remove asks the
 * layer to drop the POLYLINE shape.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolylineDelegate;
import com.amazon.geo.mapsv2.model.internal.IPolylineOptionsPrimitive;

import java.util.List;

public final class PolylineDelegate extends ObjectDelegate implements IPolylineDelegate {
    /**
     * Shared by all polyline delegates and separate from the polygon counter, giving IDs pl0, pl1
     * and so on in creation order.
     */
    private static int sId = 0;

    /**
     * Stays 0 until setPrivateId is called; remove and every setter send this value to the layer.
     */
    private long mPrivateId; // dynamic object ID

    private final List<ILatLngPrimitive> mPoints;
    private final String mId;
    private final ShapeLayer mShapeLayer;

    private int mColor;
    private float mWidth;
    private float mZIndex;
    private boolean mGeodesic;
    private boolean mVisible;

    public PolylineDelegate(final IPolylineOptionsPrimitive options, ShapeLayer shapeLayer) {
        final String id = "pl" + sId++;
        mId = id;
        mShapeLayer = shapeLayer;
        // Kept, not copied, so later edits to the options' list show up here too.
        mPoints = options.getPoints();
        mColor = options.getColor();
        mWidth = options.getWidth();
        mZIndex = options.getZIndex();
        mGeodesic = options.isGeodesic();
        mVisible = options.isVisible();
        // Checked after every field is set and after the ID counter has advanced; a width of zero
        // passes.
        if (mWidth < 0.0F) {
            throw new IllegalArgumentException("line width is negative");
        }
        // Unlike a polygon ring, the path is left open: [A, B, C] stays exactly as given.
        verifyPoints(mPoints);
    }

    /**
     * Sets the dynamic object ID for the internal protobuf object.
     */
    public void setPrivateId(long dynamicObjectId) {
        mPrivateId = dynamicObjectId;
    }

    /*
     * IPolylineDelegate implementation
     */
    @Override
    public int getColor() {
        MapContext.ensureMainThread();
        return mColor;
    }

    public String getId() {
        return mId;
    }

    @Override
    public List<ILatLngPrimitive> getPoints() {
        MapContext.ensureMainThread();
        return mPoints;
    }

    @Override
    public float getWidth() {
        MapContext.ensureMainThread();
        return mWidth;
    }

    @Override
    public float getZIndex() {
        MapContext.ensureMainThread();
        return mZIndex;
    }

    @Override
    public boolean isGeodesic() {
        MapContext.ensureMainThread();
        return mGeodesic;
    }

    @Override
    public boolean isVisible() {
        MapContext.ensureMainThread();
        return mVisible;
    }

    public void remove() {
        MapContext.ensureMainThread();
        mShapeLayer.removeShape(mPrivateId, ShapeHandlerProtobuf.ShapeType.POLYLINE);
    }

    public void setColor(int color) {
        MapContext.ensureMainThread();
        mColor = color;
        // False for colour, visibility, width and z-index; only setGeodesic and setPoints pass
        // true.
        mShapeLayer.updatePolyline(mPrivateId, this, false);
    }

    public void setGeodesic(boolean geodesic) {
        MapContext.ensureMainThread();
        mGeodesic = geodesic;
        mShapeLayer.updatePolyline(mPrivateId, this, true);
    }

    public void setPoints(final List<ILatLngPrimitive> points) {
        MapContext.ensureMainThread();
        // Verified before mPoints is touched, so a null point leaves the old path in place and
        // sends no update.
        verifyPoints(points);
        // The list from getPoints() already holds the caller's edits, so it is not cleared.
        if (points != mPoints) {
            mPoints.clear();
            mPoints.addAll(points);
        }
        mShapeLayer.updatePolyline(mPrivateId, this, true);
    }

    public void setVisible(boolean visible) {
        MapContext.ensureMainThread();
        mVisible = visible;
        mShapeLayer.updatePolyline(mPrivateId, this, false);
    }

    public void setWidth(float width) {
        MapContext.ensureMainThread();
        if (width < 0.0F) {
            throw new IllegalArgumentException("line width is negative");
        }
        mWidth = width;
        mShapeLayer.updatePolyline(mPrivateId, this, false);
    }

    public void setZIndex(float zIndex) {
        MapContext.ensureMainThread();
        mZIndex = zIndex;
        mShapeLayer.updatePolyline(mPrivateId, this, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PolylineDelegate)) {
            return false;
        }

        final PolylineDelegate that = (PolylineDelegate) obj;
        // Ignores mId, mPrivateId and the layer, so two polylines with the same style and points
        // are equal.
        return (this.mColor == that.mColor && this.mWidth == that.mWidth && this.mZIndex == that.mZIndex
                && this.mGeodesic == that.mGeodesic && this.mVisible == that.mVisible
                && this.mPoints.equals(that.mPoints));
    }

    @Override
    public int hashCode() {
        // Starts at 527 plus the colour, then multiplies by 31 before adding each further field
        // equals compares; floats enter by their bit patterns.
        int hashCode = this.mColor + 0x20f;
        hashCode = hashCode * 0x1f + Float.floatToIntBits(this.mWidth);
        hashCode = hashCode * 0x1f + Float.floatToIntBits(this.mZIndex);
        hashCode = hashCode * 0x1f + (this.mGeodesic ? 1 : 0);
        hashCode = hashCode * 0x1f + (this.mVisible ? 1 : 0);
        hashCode = hashCode * 0x1f + this.mPoints.hashCode();
        return hashCode;
    }

    private static void verifyPoints(List<ILatLngPrimitive> points) {
        // Only null is rejected; an empty list or a single point passes.
        if (points == null) {
            throw new NullPointerException();
        }

        for (ILatLngPrimitive point : points) {
            if (point == null) {
                throw new NullPointerException();
            }
        }
    }
}
