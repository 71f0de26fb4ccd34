/*
 * Keeps the state of one circle shape on the map and passes each change on to the owning
 * ShapeLayer. The constructor copies center, colors, radius, stroke width, z-index and visibility
 * from an options object and then validates them. setPrivateId must be called before any setter or
 * remove, because those pass that id to the layer and it stays 0 until set. Every ICircleDelegate
 * method except getId first calls MapContext.ensureMainThread. equals and hashCode use the
 * drawable values and ignore both ids.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.ICircleDelegate;
import com.amazon.geo.mapsv2.model.internal.ICircleOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

/**
 * Defines a circle on the map. This class is not thread-safe.
 */
public final class CircleDelegate extends ObjectDelegate
        implements ICircleDelegate {
    /**
     * Counter shared by all circles. Each construction takes the current value and increments it,
     * so ids run ci0, ci1, ci2 in creation order.
     */
    private static int sId = 0;

    private int mFillColor;

    private float mStrokeWidth;

    private int mStrokeColor;

    private double mRadius;

    private ILatLngPrimitive mCenter;

    private final ShapeLayer mShapeLayer;

    private float mZIndex;

    private boolean mVisible;

    private final String mId = "ci" + sId++;

    
    /**
     * Id the ShapeLayer uses for this circle. It is 0 until setPrivateId is called, and it is
     * passed to both updateCircle and removeShape.
     */
    private long mPrivateId;
    
    public CircleDelegate(final ICircleOptionsPrimitive options, final ShapeLayer shapeLayer) {
        mShapeLayer = shapeLayer;

        // Fields are copied first and checked afterwards. A failed check throws out of the
        // constructor, so no circle with a null center or a negative value is ever returned.
        mCenter = options.getCenter();
        mFillColor = options.getFillColor();
        mRadius = options.getRadius();
        mStrokeColor = options.getStrokeColor();
        mStrokeWidth = options.getStrokeWidth();
        mZIndex = options.getZIndex();
        mVisible = options.isVisible();

        if (mCenter == null) {
            throw new NullPointerException();
        }

        // A radius of exactly 0 passes, and only negative values are rejected. The stroke width
        // check below works the same way.
        if (mRadius < 0) {
            throw new IllegalArgumentException("radius is negative");
        }

        if (mStrokeWidth < 0) {
            throw new IllegalArgumentException("line width is negative");
        }
    }

    public void setPrivateId(final long id) {
        mPrivateId = id;
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#getCenter()
     */
    @Override
    public ILatLngPrimitive getCenter() {
        MapContext.ensureMainThread();
        return mCenter;
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#getFillColor()
     */
    @Override
    public int getFillColor() {
        MapContext.ensureMainThread();
        return mFillColor;
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#getId()
     */
    @Override
    public String getId() {
        return mId;
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#getRadius()
     */
    @Override
    public double getRadius() {
        MapContext.ensureMainThread();
        return mRadius;
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#getStrokeColor()
     */
    @Override
    public int getStrokeColor() {
        MapContext.ensureMainThread();
        return mStrokeColor;
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#getStrokeWidth()
     */
    @Override
    public float getStrokeWidth() {
        MapContext.ensureMainThread();
        return mStrokeWidth;
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#getZIndex()
     */
    @Override
    public float getZIndex() {
        MapContext.ensureMainThread();
        return mZIndex;
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#isVisible()
     */
    @Override
    public boolean isVisible() {
        MapContext.ensureMainThread();
        return mVisible;
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#remove()
     */
    @Override
    public void remove() {
        MapContext.ensureMainThread();
        // Removal passes the private id together with ShapeType.CIRCLE. The fields here are not
        // cleared, so the getters still return the last values after removal.
        mShapeLayer.removeShape(mPrivateId, ShapeHandlerProtobuf.ShapeType.CIRCLE);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#setCenter(com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive)
     */
    @Override
    public void setCenter(final ILatLngPrimitive center) {
        MapContext.ensureMainThread();

        // The null check comes before the assignment, so a rejected call keeps the old center and
        // sends nothing to the layer.
        if (center == null) {
            throw new NullPointerException();
        }

        mCenter = center;

        // Each setter writes the field before calling updateCircle with the private id, so
        // whatever the layer does during that call sees the new value. An update is sent even when
        // the value did not change.
        mShapeLayer.updateCircle(mPrivateId);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#setFillColor(int)
     */
    @Override
    public void setFillColor(final int color) {
        MapContext.ensureMainThread();

        mFillColor = color;

        mShapeLayer.updateCircle(mPrivateId);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#setRadius(double)
     */
    @Override
    public void setRadius(final double radius) {
        MapContext.ensureMainThread();

        mRadius = radius;

        mShapeLayer.updateCircle(mPrivateId);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#setStrokeColor(int)
     */
    @Override
    public void setStrokeColor(final int color) {
        MapContext.ensureMainThread();

        mStrokeColor = color;

        mShapeLayer.updateCircle(mPrivateId);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#setStrokeWidth(float)
     */
    @Override
    public void setStrokeWidth(final float strokeWidth) {
        MapContext.ensureMainThread();

        // Checked before the field is written, so a negative width throws and leaves both the old
        // width and the layer untouched.
        if (strokeWidth < 0) {
            throw new IllegalArgumentException("line width is negative");
        }

        mStrokeWidth = strokeWidth;

        mShapeLayer.updateCircle(mPrivateId);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#setVisible(boolean)
     */
    @Override
    public void setVisible(final boolean visible) {
        MapContext.ensureMainThread();

        mVisible = visible;

        mShapeLayer.updateCircle(mPrivateId);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.ICircleDelegate#setZIndex(float)
     */
    @Override
    public void setZIndex(final float zIndex) {
        MapContext.ensureMainThread();

        mZIndex = zIndex;

        mShapeLayer.updateCircle(mPrivateId);
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        // Two circles are equal when every drawable value and the center match, whatever their
        // ids. Floats and doubles are compared with ==. mCenter is never null here, because the
        // constructor and setCenter both reject null.
        if (obj instanceof CircleDelegate) {
            final CircleDelegate other = (CircleDelegate) obj;
            return mFillColor == other.mFillColor
                    && mRadius == other.mRadius
                    && mStrokeColor == other.mStrokeColor
                    && mStrokeWidth == other.mStrokeWidth
                    && mZIndex == other.mZIndex
                    && mVisible == other.mVisible
                    && mCenter.equals(other.mCenter);
        }

        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts at 17 and folds in each field as 31 times the running value plus the field's
        // hash. The radius double is reduced to an int by XORing the high and low halves of its
        // bit pattern. For radius 1.0 the bits are 0x3FF0000000000000, which gives 0x3FF00000.
        int result = 17;

        result = prime * result + mFillColor;
        long temp = Double.doubleToLongBits(mRadius);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + mStrokeColor;
        result = prime * result + Float.floatToIntBits(mStrokeWidth);
        result = prime * result + Float.floatToIntBits(mZIndex);
        result = prime * result + (mVisible ? 1 : 0);
        result = prime * result + mCenter.hashCode();

        return result;
    }
}
