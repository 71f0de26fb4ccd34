/*
 * Holds the state of one polygon on the map, taken from an options object at construction, and
 * pushes each change to a ShapeLayer under a private id. The constructor, setPoints and setHoles
 * close every ring by appending its first point when it differs from the last, and they reject
 * null points. Every getter and setter except getId first calls MapContext.ensureMainThread.
 * Setters store the new value before calling updatePolygon, so the delegate handed to the layer
 * already holds it.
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
     * Public id made of "pg" and a class-wide counter, e.g. "pg0" for the first polygon created
     * and "pg1" for the next.
     */
    private final String mId;
    /**
     * Same list objects the options returned; the constructor wraps them in place and setHoles and
     * setPoints clear and refill them, so they must be modifiable.
     */
    private final List<List<ILatLngPrimitive>> mHoles;
    private final List<ILatLngPrimitive> mPoints;
    private final ShapeLayer mShapeLayer;
    private static int sId = 0;
    private int mFillColor;
    private boolean mGeodesic;
    private float mStrokeWidth;
    private int mStrokeColor;
    private float mZIndex;

    /**
     * Stays 0 until setPrivateId is called; remove and every setter pass it to the shape layer to
     * name this polygon, so the owner must set it before those calls.
     */
    private long mPrivateId;
    private boolean mVisible;

    public PolygonDelegate(IPolygonOptionsPrimitive opts,
                           ShapeLayer shapeLayer) {
        mId = "pg" + (sId++);
        mShapeLayer = shapeLayer;
        mHoles = opts.getHoles();
        mPoints = opts.getPoints();
        mFillColor = opts.getFillColor();
        mStrokeColor = opts.getStrokeColor();
        mStrokeWidth = opts.getStrokeWidth();
        mZIndex = opts.getZIndex();
        mGeodesic = opts.isGeodesic();
        mVisible = opts.isVisible();

        // Checked before wrapping, so a negative width such as -1f throws before the option lists
        // are touched; 0f is allowed.
        if (mStrokeWidth < 0.f) {
            throw new IllegalArgumentException("line width is negative");
        }

        // Wraps the lists from opts in place, e.g. points A,B,C become A,B,C,A, while A,B,A stays
        // as it is.
        wrapAndVerifyPoints(mPoints);
        wrapAndVerifyHoles(mHoles);
    }

    public void setPrivateId(long privateId) {
        mPrivateId = privateId;
    }

    @Override
    public int getFillColor() {
        MapContext.ensureMainThread();
        return mFillColor;
    }

    @Override
    public List<List<ILatLngPrimitive>> getHoles() {
        MapContext.ensureMainThread();
        return mHoles;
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

    @Override
    public void remove() {
        MapContext.ensureMainThread();
        // Removal goes through the shape layer by private id and type; this object keeps its
        // fields afterwards.
        mShapeLayer.removeShape(mPrivateId, ShapeHandlerProtobuf.ShapeType.POLYGON);
    }

    @Override
    public void setFillColor(int fillColor) {
        MapContext.ensureMainThread();
        mFillColor = fillColor;
        // Style-only setters pass false here, while setGeodesic, setHoles and setPoints pass true.
        mShapeLayer.updatePolygon(mPrivateId, this, false);
    }

    @Override
    public void setGeodesic(boolean geodesic) {
        MapContext.ensureMainThread();
        mGeodesic = geodesic;
        mShapeLayer.updatePolygon(mPrivateId, this, true);
    }

    @Override
    public void setHoles(List<? extends List<ILatLngPrimitive>> holes) {
        MapContext.ensureMainThread();
        // Each ring of the caller's list is wrapped in place before copying; a null list or a null
        // point throws before mHoles is cleared.
        wrapAndVerifyHoles(holes);
        // If getHoles' own list is passed back in, clear is skipped, because it would empty the
        // source before addAll could copy it.
        if (holes != mHoles) {
            mHoles.clear();
            mHoles.addAll(holes);
        }
        mShapeLayer.updatePolygon(mPrivateId, this, true);
    }

    @Override
    public void setPoints(List<ILatLngPrimitive> points) {
        MapContext.ensureMainThread();
        // The caller's list gains its closing point here, before any copy into mPoints.
        wrapAndVerifyPoints(points);
        if (points != mPoints) {
            mPoints.clear();
            mPoints.addAll(points);
        }
        mShapeLayer.updatePolygon(mPrivateId, this, true);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        MapContext.ensureMainThread();
        mStrokeColor = strokeColor;
        mShapeLayer.updatePolygon(mPrivateId, this, false);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        MapContext.ensureMainThread();
        if (strokeWidth < 0.f) {
            throw new IllegalArgumentException("line width is negative");
        }

        mStrokeWidth = strokeWidth;
        mShapeLayer.updatePolygon(mPrivateId, this, false);
    }

    @Override
    public void setVisible(boolean visible) {
        MapContext.ensureMainThread();
        mVisible = visible;
        mShapeLayer.updatePolygon(mPrivateId, this, false);
    }

    @Override
    public void setZIndex(float zIndex) {
        MapContext.ensureMainThread();
        mZIndex = zIndex;
        mShapeLayer.updatePolygon(mPrivateId, this, false);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PolygonDelegate)) {
            return false;
        }

        PolygonDelegate other = (PolygonDelegate) o;

        // Same set of points, same fill/stroke & width
        return
                mFillColor   == other.mFillColor   &&
                mStrokeColor == other.mStrokeColor &&
                mStrokeWidth == other.mStrokeWidth &&
                mZIndex      == other.mZIndex      &&
                mGeodesic    == other.mGeodesic    &&
                mVisible     == other.mVisible     &&
                mHoles.equals(other.mHoles)        &&
                mPoints.equals(other.mPoints);
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with hash = field + hash * 31 from a start of 17, so a
        // fill color of 0 gives 17 * 31 = 527 after the first step.
        int hash = 17;
        hash = mFillColor + hash * (31);
        hash = mStrokeColor + hash * (31);
        hash = Float.floatToIntBits(mStrokeWidth) + hash * (31);
        hash = Float.floatToIntBits(mZIndex) + hash * (31);
        hash = (mGeodesic ? 1 : 0) + hash * (31);
        hash = (mVisible ? 1 : 0) + hash * (31);
        hash = mHoles.hashCode() + hash * (31);
        hash = mPoints.hashCode() + hash * (31);
        return hash;
    }

    /**
     * Ensures a list of {@link ILatLngPrimitive} points is "wrapped". The list's first point is
     * added as the last point of the list if it is not already equal to the last point. This method
     * mutates the underlying {@link List}.
     */
    private static List<ILatLngPrimitive> wrapList(List<ILatLngPrimitive> points) {
        // An empty list and a one-point list are left as they are.
        if (points.isEmpty()) {
            return points;
        }
        ILatLngPrimitive firstPoint = points.get(0);
        int size = points.size();

        // Equality here uses ILatLngPrimitive.equals, so a last point that is equal but a
        // different object is not appended again.
        if (size > 1 && !firstPoint.equals(points.get(size - 1))) {
            points.add(firstPoint);
        }

        return points;
    }

    private static void wrapAndVerifyPoints(List<ILatLngPrimitive> points) {
        // Wrapping runs first, so the appended closing point is scanned too; any null point ends
        // in NullPointerException, possibly after the list was already changed.
        wrapList(points);

        for (final ILatLngPrimitive point : points) {
            if (point == null) {
                throw new NullPointerException();
            }
        }
    }

    private static void wrapAndVerifyHoles(List<? extends List<ILatLngPrimitive>> holes) {
        // Rings are handled in order, so a null point in a later ring throws after earlier rings
        // were already wrapped in place.
        for (int i = 0; i < holes.size(); ++i) {
          wrapAndVerifyPoints(holes.get(i));
        }
    }
}
