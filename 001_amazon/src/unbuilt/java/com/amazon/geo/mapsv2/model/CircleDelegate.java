/*
 * Circle properties are copied from the options and checked in the constructor: a null center, a
 * negative radius or a negative stroke width throws. Every getter and setter except getId and
 * setPrivateId first calls MapContext.ensureMainThread. Setters and remove name the circle to the
 * ShapeLayer only by mPrivateId, which stays 0 until setPrivateId is called. equals and hashCode
 * compare the drawn values and ignore both ids.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.ICircleDelegate;
import com.amazon.geo.mapsv2.model.internal.ICircleOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

/**
 * Holds the properties of a circle drawn by a ShapeLayer.
 * Each setter stores the new value and asks the ShapeLayer to update the circle.
 */
public final class CircleDelegate extends ObjectDelegate implements ICircleDelegate {
    /**
     * Shared by all circles; each construction takes the next value, giving ids "ci0", "ci1" and
     * so on.
     */
    private static int sId = 0;
    /**
     * The key passed to updateCircle and removeShape; it is 0 until setPrivateId runs.
     */
    private long mPrivateId;
    private final String mId = "ci" + sId++;
    private final ShapeLayer mShapeLayer;

    private ILatLngPrimitive mCenter;
    private int mFillColor;
    private double mRadius;
    private int mStrokeColor;
    private float mStrokeWidth;
    private float mZIndex;
    private boolean mVisible;

    /**
     * @param shapeLayer the ShapeLayer used to render this object.
     */
    public CircleDelegate(ICircleOptionsPrimitive options, ShapeLayer shapeLayer) {

        mShapeLayer = shapeLayer;

        mCenter = options.getCenter();
        mFillColor = options.getFillColor();
        mRadius = options.getRadius();
        mStrokeColor = options.getStrokeColor();
        mStrokeWidth = options.getStrokeWidth();
        mZIndex = options.getZIndex();
        mVisible = options.isVisible();

        // The checks run after every field has been copied, so invalid options still throw before
        // the caller gets the instance.
        if (mCenter == null) {
            throw new NullPointerException();
        }
        if (mRadius < 0) {
            throw new IllegalArgumentException("radius is negative");
        }
        if (mStrokeWidth < 0) {
            throw new IllegalArgumentException("line width is negative");
        }
    }

    public void setPrivateId(long privateId) {
        mPrivateId = privateId;
    }

    @Override
    public ILatLngPrimitive getCenter() {
        MapContext.ensureMainThread();
        return mCenter;
    }

    @Override
    public int getFillColor() {
        MapContext.ensureMainThread();
        return mFillColor;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public double getRadius() {
        MapContext.ensureMainThread();
        return mRadius;
    }

    @Override
    public int getStrokeColor() {
        MapContext.ensureMainThread();
        return mStrokeColor;
    }

    @Override
    public float getStrokeWidth() {
        MapContext.ensureMainThread();
        return mStrokeWidth;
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

    @Override
    public void remove() {
        MapContext.ensureMainThread();
        // Removal names the shape by private id and the CIRCLE type instead of passing this
        // object.
        mShapeLayer.removeShape(mPrivateId, ShapeHandlerProtobuf.ShapeType.CIRCLE);
    }

    @Override
    public void setCenter(ILatLngPrimitive center) {
        MapContext.ensureMainThread();

        // Repeats the constructor's null-center rule, so mCenter stays non-null, which equals and
        // hashCode rely on.
        if (center == null) {
            throw new NullPointerException();
        }
        mCenter = center;
        mShapeLayer.updateCircle(mPrivateId);
    }

    @Override
    public void setFillColor(int color) {
        MapContext.ensureMainThread();

        mFillColor = color;
        mShapeLayer.updateCircle(mPrivateId);
    }

    @Override
    public void setRadius(double radius) {
        MapContext.ensureMainThread();

        mRadius = radius;
        mShapeLayer.updateCircle(mPrivateId);
    }

    @Override
    public void setStrokeColor(int color) {
        MapContext.ensureMainThread();

        mStrokeColor = color;
        mShapeLayer.updateCircle(mPrivateId);
    }

    @Override
    public void setStrokeWidth(float width) {
        MapContext.ensureMainThread();

        // A negative width throws before anything is stored, so both the field and the layer keep
        // the old width.
        if (width < 0) {
            throw new IllegalArgumentException("line width is negative");
        }
        mStrokeWidth = width;
        mShapeLayer.updateCircle(mPrivateId);
    }

    @Override
    public void setVisible(boolean visible) {
        MapContext.ensureMainThread();

        mVisible = visible;
        mShapeLayer.updateCircle(mPrivateId);
    }

    @Override
    public void setZIndex(float zIndex) {
        MapContext.ensureMainThread();

        mZIndex = zIndex;
        mShapeLayer.updateCircle(mPrivateId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CircleDelegate)) {
            return false;
        }
        CircleDelegate other = (CircleDelegate) obj;
        // Only drawing properties are compared, so two circles with different ids but the same
        // values are equal.
        return (mFillColor == other.mFillColor && mRadius == other.mRadius && mStrokeColor == other.mStrokeColor
                && mStrokeWidth == other.mStrokeWidth && mZIndex == other.mZIndex && mVisible == other.mVisible && mCenter.equals(other.mCenter));
    }

    @Override
    public int hashCode() {
        // The hash mixes the same seven fields that equals compares. The 64-bit radius is folded
        // to 32 bits by XOR of its halves: for radius 1.0 the bits 0x3FF0000000000000 fold to
        // 0x3FF00000.
        final int prime = 31;
        int result = 17;
        result = prime * result + mFillColor;
        long temp;
        temp = Double.doubleToLongBits(mRadius);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + (int) mStrokeColor;
        result = prime * result + Float.floatToIntBits(mStrokeWidth);
        result = prime * result + Float.floatToIntBits(mZIndex);
        result = prime * result + ((mVisible) ? 1 : 0);
        result = prime * result + mCenter.hashCode();
        return result;
    }
}
