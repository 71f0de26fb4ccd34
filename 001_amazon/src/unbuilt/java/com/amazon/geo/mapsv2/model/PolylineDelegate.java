/*
 * Holds the state of one polyline, taken from an options object at construction, and pushes each
 * change to a ShapeLayer under the private id given by setPrivateId. Unlike a polygon, its points
 * are only checked for null and never closed into a ring. Every getter and setter except getId
 * first calls MapContext.ensureMainThread. Setters store the new value before calling
 * updatePolyline, so the delegate passed to the layer already holds it.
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
     * Public id made of "pl" and a class-wide counter, e.g. "pl0" for the first polyline created.
     */
    private final String mId;
    /**
     * Same list object opts.getPoints returned; setPoints clears and refills it, so it must be
     * modifiable.
     */
    private final List<ILatLngPrimitive> mPoints;
    private final ShapeLayer mShapeLayer;
    private static int sId = 0;
    private int mColor;
    private boolean mGeodesic;
    private float mWidth;
    private float mZIndex;

    /**
     * Stays 0 until setPrivateId is called, and remove and every setter send it to the shape
     * layer, so it must be set before those calls.
     */
    private long mPrivateId;
    private boolean mVisible;

    public PolylineDelegate(IPolylineOptionsPrimitive opts, ShapeLayer shapeLayer) {
        mId = "pl" + (sId++);
        mShapeLayer = shapeLayer;
        mPoints = opts.getPoints();
        mColor = opts.getColor();
        mWidth = opts.getWidth();
        mZIndex = opts.getZIndex();
        mGeodesic = opts.isGeodesic();
        mVisible = opts.isVisible();

        // A width such as -0.5f throws; 0f passes.
        if (mWidth < 0.0f) {
            throw new IllegalArgumentException("line width is negative");
        }

        // A null list or any null point makes construction fail with NullPointerException.
        verifyPoints(mPoints);
    }

    public void setPrivateId(long privateId) {
        mPrivateId = privateId;
    }

    @Override
    public int getColor() {
        MapContext.ensureMainThread();
        return mColor;
    }

    @Override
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

    @Override
    public void remove() {
        MapContext.ensureMainThread();
        mShapeLayer.removeShape(mPrivateId, ShapeHandlerProtobuf.ShapeType.POLYLINE);
    }

    @Override
    public void setColor(int color) {
        MapContext.ensureMainThread();
        mColor = color;
        // Style-only setters pass false here, while setGeodesic and setPoints pass true.
        mShapeLayer.updatePolyline(mPrivateId, this, false);
    }

    @Override
    public void setGeodesic(boolean geodesic) {
        MapContext.ensureMainThread();
        mGeodesic = geodesic;
        mShapeLayer.updatePolyline(mPrivateId, this, true);
    }

    @Override
    public void setPoints(List<ILatLngPrimitive> points) {
        MapContext.ensureMainThread();
        // Runs before mPoints is touched, so a null list or null point leaves the current points
        // unchanged.
        verifyPoints(points);
        // Refilling in place keeps the list returned by getPoints live. Passing the result of
        // getPoints back in keeps its current contents.
        if (points != mPoints) {
            mPoints.clear();
            mPoints.addAll(points);
        }
        mShapeLayer.updatePolyline(mPrivateId, this, true);
    }

    @Override
    public void setVisible(boolean visible) {
        MapContext.ensureMainThread();
        mVisible = visible;
        mShapeLayer.updatePolyline(mPrivateId, this, false);
    }

    @Override
    public void setWidth(float width) {
        MapContext.ensureMainThread();
        if (width < 0.0f) {
            throw new IllegalArgumentException("line width is negative");
        }

        mWidth = width;
        mShapeLayer.updatePolyline(mPrivateId, this, false);
    }

    @Override
    public void setZIndex(float zIndex) {
        MapContext.ensureMainThread();
        mZIndex = zIndex;
        mShapeLayer.updatePolyline(mPrivateId, this, false);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PolylineDelegate)) {
            return false;
        }

        PolylineDelegate other = (PolylineDelegate) o;

        return
                mColor    == other.mColor    &&
                mWidth    == other.mWidth    &&
                mZIndex   == other.mZIndex   &&
                mGeodesic == other.mGeodesic &&
                mVisible  == other.mVisible  &&
                mPoints.equals(other.mPoints);

    }

    @Override
    public int hashCode() {
        // Folds the fields equals compares with hash = field + hash * 31 from 17; a color of 0
        // gives 527 after the first step.
        int hash = 17;
        hash = mColor + hash * (31);
        hash = Float.floatToIntBits(mWidth) + hash * (31);
        hash = Float.floatToIntBits(mZIndex) + hash * (31);
        hash = (mGeodesic ? 1 : 0) + hash * (31);
        hash = (mVisible ? 1 : 0) + hash * (31);
        hash = mPoints.hashCode() + hash * (31);
        return hash;
    }

    /**
     * An empty list passes; only a null list or a null element throws.
     */
    private static void verifyPoints(List<ILatLngPrimitive> points) {
        if (points == null) {
            throw new NullPointerException();
        }

        for (final ILatLngPrimitive point : points) {
            if (point == null) {
                throw new NullPointerException();
            }
        }
    }
}
