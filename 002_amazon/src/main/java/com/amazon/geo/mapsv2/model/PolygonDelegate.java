/*
 * Holds the state of one map polygon and pushes each change to its ShapeLayer under the dynamic
 * object ID set through setPrivateId. That state is the outer ring, the holes, the fill and stroke
 * colours, the stroke width, the z-index and the geodesic and visible flags. The constructor
 * copies values from the options but keeps the options' point and hole lists themselves. It closes
 * each ring by appending its first point and rejects null points and a negative stroke width.
 * Every getter and setter except getId and setPrivateId first calls MapContext.ensureMainThread.
 * Setters store the value and then call updatePolygon, and remove asks the layer to drop the
 * shape.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolygonDelegate;
import com.amazon.geo.mapsv2.model.internal.IPolygonOptionsPrimitive;

import java.util.List;

public final class PolygonDelegate extends ObjectDelegate implements IPolygonDelegate {
    /**
     * Shared by all polygon delegates, so IDs run pg0, pg1, pg2 in creation order.
     */
    private static int sId = 0;

    /**
     * Stays 0 until setPrivateId is called; remove and every setter pass this value to the layer.
     */
    private long mPrivateId; // dynamic object ID

    private final List<List<ILatLngPrimitive>> mHoles;
    private final String mId;
    private final ShapeLayer mShapeLayer;
    private final List<ILatLngPrimitive> mPoints;

    private int mFillColor;
    private int mStrokeColor;
    private float mStrokeWidth;
    private float mZIndex;
    private boolean mGeodesic;
    private boolean mVisible;

    public PolygonDelegate(IPolygonOptionsPrimitive options, ShapeLayer shapeLayer) {
        // The counter advances before any validation, so a constructor that throws still uses up a
        // number.
        mId = "pg" + sId++;
        mShapeLayer = shapeLayer;
        // The option lists are kept, not copied, and wrapping may append to them, so an
        // unmodifiable list with an open ring fails on add.
        mHoles = options.getHoles();
        mPoints = options.getPoints();
        mFillColor = options.getFillColor();
        mStrokeColor = options.getStrokeColor();
        mStrokeWidth = options.getStrokeWidth();
        mZIndex = options.getZIndex();
        mGeodesic = options.isGeodesic();
        mVisible = options.isVisible();

        // Zero is accepted; only a negative width is rejected, after all fields are already set.
        if (mStrokeWidth < 0.0F) {
            throw new IllegalArgumentException("line width is negative");
        }
        // The outer ring is wrapped and checked before the holes, so a null point in it throws
        // before any hole is touched.
        wrapAndVerifyPoints(mPoints);
        wrapAndVerifyHoles(mHoles);
    }

    /**
     * Sets the dynamic object ID for the internal protobuf object.
     */
    public void setPrivateId(long dynamicObjectId) {
        mPrivateId = dynamicObjectId;
    }

    /*
     * IPolygonDelegate
     */
    @Override
    public int getFillColor() {
        MapContext.ensureMainThread();
        return mFillColor;
    }

    @Override
    public List<List<ILatLngPrimitive>> getHoles() {
        MapContext.ensureMainThread();
        // Returns the live list, not a copy; getPoints does the same, and edits reach the layer
        // only through a later setHoles or setPoints.
        return mHoles;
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
        // Uses the same private ID as the updates; the delegate's own fields are left unchanged.
        mShapeLayer.removeShape(mPrivateId, ShapeHandlerProtobuf.ShapeType.POLYGON);
    }

    public void setFillColor(int fillColor) {
        MapContext.ensureMainThread();
        mFillColor = fillColor;
        // Style setters pass false; only setGeodesic, setHoles and setPoints pass true.
        mShapeLayer.updatePolygon(mPrivateId, this, false);
    }

    public void setGeodesic(boolean geodesic) {
        MapContext.ensureMainThread();
        mGeodesic = geodesic;
        mShapeLayer.updatePolygon(mPrivateId, this, true);
    }

    public void setHoles(List<? extends List<ILatLngPrimitive>> holes) {
        MapContext.ensureMainThread();
        // Wraps each of the caller's holes in place, so those lists gain their closing points
        // before being copied into mHoles.
        wrapAndVerifyHoles(holes);
        // Cleared before addAll, unless holes is mHoles itself, which the closing above has
        // already updated in place. Same for setPoints with mPoints.
        if (holes != mHoles) {
            mHoles.clear();
            mHoles.addAll(holes);
        }
        mShapeLayer.updatePolygon(mPrivateId, this, true);
    }

    public void setPoints(List<ILatLngPrimitive> points) {
        MapContext.ensureMainThread();
        wrapAndVerifyPoints(points);
        if (points != mPoints) {
            mPoints.clear();
            mPoints.addAll(points);
        }
        mShapeLayer.updatePolygon(mPrivateId, this, true);
    }

    public void setStrokeColor(int strokeColor) {
        MapContext.ensureMainThread();
        mStrokeColor = strokeColor;
        mShapeLayer.updatePolygon(mPrivateId, this, false);
    }

    public void setStrokeWidth(float strokeWidth) {
        MapContext.ensureMainThread();
        // Checked before the field is set, so a rejected width keeps the old value and sends no
        // update.
        if (strokeWidth < 0.0F) {
            throw new IllegalArgumentException("line width is negative");
        }
        mStrokeWidth = strokeWidth;
        mShapeLayer.updatePolygon(mPrivateId, this, false);
    }

    public void setVisible(boolean visible) {
        MapContext.ensureMainThread();
        mVisible = visible;
        mShapeLayer.updatePolygon(mPrivateId, this, false);
    }

    public void setZIndex(float zIndex) {
        MapContext.ensureMainThread();
        mZIndex = zIndex;
        mShapeLayer.updatePolygon(mPrivateId, this, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PolygonDelegate)) {
            return false;
        }

        final PolygonDelegate that = (PolygonDelegate) obj;
        // Compares style and geometry only, ignoring mId, mPrivateId and the layer, so two
        // delegates drawn identically are equal even with different IDs.
        return (this.mFillColor == that.mFillColor && this.mStrokeColor == that.mStrokeColor
                && this.mStrokeWidth == that.mStrokeWidth && this.mZIndex == that.mZIndex
                && this.mGeodesic == that.mGeodesic && this.mVisible == that.mVisible
                && this.mHoles.equals(that.mHoles) && this.mPoints.equals(that.mPoints));
    }

    @Override
    public int hashCode() {
        // Starts at 527 (17 times 31) plus the fill colour, then multiplies by 31 before adding
        // each further field that equals uses; floats enter by their bit patterns.
        int hashCode = this.mFillColor + 0x20f;
        hashCode = hashCode * 0x1f + this.mStrokeColor;
        hashCode = hashCode * 0x1f + Float.floatToIntBits(this.mStrokeWidth);
        hashCode = hashCode * 0x1f + Float.floatToIntBits(this.mZIndex);
        hashCode = hashCode * 0x1f + (this.mGeodesic ? 1 : 0);
        hashCode = hashCode * 0x1f + (this.mVisible ? 1 : 0);
        hashCode = hashCode * 0x1f + this.mHoles.hashCode();
        hashCode = hashCode * 0x1f + this.mPoints.hashCode();
        return hashCode;
    }

    private static List<ILatLngPrimitive> wrapList(List<ILatLngPrimitive> points) {
        // An empty outer ring or hole is left as it is.
        if (points.isEmpty()) {
            return points;
        }
        final ILatLngPrimitive first = points.get(0);
        final int size = points.size();
        final ILatLngPrimitive last = points.get(size - 1);

        // Closes the ring: [A, B, C] becomes [A, B, C, A], while [A, B, A] and a lone [A] stay
        // unchanged; sameness is decided by ILatLngPrimitive.equals.
        if (size > 1 && !first.equals(last)) {
            points.add(first);
        }

        return points;
    }

    private static void wrapAndVerifyPoints(List<ILatLngPrimitive> points) {
        // Wrapping runs first, so a null first point in a list of two or more throws from its
        // equals call before the loop is reached.
        wrapList(points);

        for (ILatLngPrimitive point : points) {
            if (point == null) {
                throw new NullPointerException();
            }
        }
    }

    private static void wrapAndVerifyHoles(List<? extends List<ILatLngPrimitive>> holes) {
        // An empty hole list does nothing; a null hole throws when wrapList calls isEmpty on it.
        for (int i = 0; i < holes.size(); i++) {
            final List<ILatLngPrimitive> hole = holes.get(i);
            wrapAndVerifyPoints(hole);
        }
    }
}
