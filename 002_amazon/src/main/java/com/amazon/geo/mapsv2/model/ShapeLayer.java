/*
 * Keeps the map's polylines, polygons and circles as renderer dynamic objects and turns each
 * shape's style into a Shapes protobuf message on request. The first add of each type registers a
 * dynamic object class for it, and for polylines and polygons also a point field handler. Each add
 * then allocates a DynamicObject, gives its object id to the new delegate as its private id, and
 * stores both under that id. The update and remove methods take that id back, push changed points
 * to the point handlers and invalidate or delete the object. Each ShapeHandlerProtobuf is built
 * with this layer, and the get*Protobuf methods find the delegate by the id of the DynamicObject
 * they are given.
 */
package com.amazon.geo.mapsv2.model;

import android.support.v4.util.LongSparseArray;

import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.shapes.Shapes;
import com.amazon.geo.mapsv2.model.internal.ICircleDelegate;
import com.amazon.geo.mapsv2.model.internal.ICircleOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolygonDelegate;
import com.amazon.geo.mapsv2.model.internal.IPolygonOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPolylineDelegate;
import com.amazon.geo.mapsv2.model.internal.IPolylineOptionsPrimitive;

/**
 * The annotation limits this layer to the UI thread; the sparse arrays and lazily created handlers
 * here are used without any locking.
 */
@ThreadRestricted("UI Thread")
@RegisteredComponent("amazon.activity.geo.ShapeLayer")
public class ShapeLayer extends ActivityComponentBase {
    /**
     * Taken from the MapControl at construction; every class definition, field definition,
     * allocation and id comes from this one context.
     */
    private final DynamicObjectContext mDynamicObjectContext;

    /**
     * Every live shape of any type, keyed by DynamicObject id; each add puts the id here and also
     * in the matching typed array below.
     */
    private final LongSparseArray<DynamicObject> mObjects;
    private final LongSparseArray<IPolylineDelegate> mPolylines;
    private final LongSparseArray<IPolygonDelegate> mPolygons;
    private final LongSparseArray<ICircleDelegate> mCircles;

    /**
     * Null until the first shape of its type is added, so each dynamic object class is defined at
     * most once per layer.
     */
    private ShapeHandlerProtobuf mPolylineHandlerProtobuf;
    private PolylinePointHandler mPolylinePointHandler;
    private ShapeHandlerProtobuf mPolygonHandlerProtobuf;
    private PolygonPointHandler mPolygonPointHandler;
    private ShapeHandlerProtobuf mCircleHandlerProtobuf;

    public ShapeLayer(MapContext mapContext, MapControl map) {
        super(mapContext);

        mDynamicObjectContext = map.getDynamicObjectContext();

        mObjects = new LongSparseArray<DynamicObject>();
        mPolylines = new LongSparseArray<IPolylineDelegate>();
        mPolygons = new LongSparseArray<IPolygonDelegate>();
        mCircles = new LongSparseArray<ICircleDelegate>();
    }

    /**
     * Copies only the delegate's current style into a new message; the points stay in the point
     * handler under the same id.
     */
    public Shapes.Polyline getPolylineProtobuf(DynamicObject obj) {
        IPolylineDelegate polyline = mPolylines.get(obj.getObjectId());
        return buildProtobufForPolyline(polyline);
    }

    public Shapes.Polygon getPolygonProtobuf(DynamicObject obj) {
        IPolygonDelegate polygon = mPolygons.get(obj.getObjectId());
        return buildProtobufForPolygon(polygon);
    }

    public Shapes.Circle getCircleProtobuf(DynamicObject obj) {
        ICircleDelegate circle = mCircles.get(obj.getObjectId());
        return buildProtobufForCircle(circle);
    }

    /**
     * On the first polyline, the class and its point field are registered before
     * allocateDynamicObject is ever called with that class name.
     */
    public IPolylineDelegate addPolyline(IPolylineOptionsPrimitive options) {
        if (mPolylineHandlerProtobuf == null) {
            mPolylineHandlerProtobuf = new ShapeHandlerProtobuf(this, ShapeHandlerProtobuf.ShapeType.POLYLINE);
            mDynamicObjectContext.defineDynamicObjectClass("UPNDynamicPolyline",
                    mPolylineHandlerProtobuf);
            if (mPolylinePointHandler == null) {
                mPolylinePointHandler = new PolylinePointHandler();
                mDynamicObjectContext.defineDynamicObjectField("UPNDynamicPolyline",
                        mPolylinePointHandler);
            }
        }
        PolylineDelegate polyline = new PolylineDelegate(options, this);
        // Polylines and polygons are allocated without fade-in, while circles use it.
        final boolean USE_FADE_IN = false;
        DynamicObject object = mDynamicObjectContext.allocateDynamicObject("UPNDynamicPolyline", USE_FADE_IN);
        final long objectId = object.getObjectId();
        // The object id becomes the delegate's private id and is the key for this shape in
        // mObjects, mPolylines and the point handler.
        polyline.setPrivateId(objectId);
        // Points are stored under the id before the object is invalidated, so its point field has
        // data when invalidate(true) runs.
        mPolylinePointHandler.addPolyline(objectId, options.getPoints());
        object.invalidate(true);

        mPolylines.put(objectId, polyline);
        mObjects.put(objectId, object);

        return polyline;
    }

    /**
     * Ignores an id not held as a polyline, for example one already removed. Points are copied
     * only when pointsChanged is true, and the same flag goes to invalidate, so a color-only
     * change invalidates with false.
     */
    public void updatePolyline(long id, IPolylineDelegate polyline, boolean pointsChanged) {
        if (mPolylines.indexOfKey(id) >= 0) {
            if (pointsChanged) {
                mPolylinePointHandler.setPolylinePoints(id, polyline.getPoints());
            }
            DynamicObject object = mObjects.get(id);
            object.invalidate(pointsChanged);
        }
    }

    public IPolygonDelegate addPolygon(IPolygonOptionsPrimitive options) {
        if (mPolygonHandlerProtobuf == null) {
            mPolygonHandlerProtobuf = new ShapeHandlerProtobuf(this, ShapeHandlerProtobuf.ShapeType.POLYGON);
            mDynamicObjectContext.defineDynamicObjectClass("UPNDynamicPolygon", mPolygonHandlerProtobuf);
            if (mPolygonPointHandler == null) {
                mPolygonPointHandler = new PolygonPointHandler();
                mDynamicObjectContext.defineDynamicObjectField("UPNDynamicPolygon",
                        mPolygonPointHandler);
            }
        }
        PolygonDelegate polygon = new PolygonDelegate(options, this);
        final boolean USE_FADE_IN = false;
        DynamicObject object = mDynamicObjectContext.allocateDynamicObject("UPNDynamicPolygon", USE_FADE_IN);
        final long objectId = object.getObjectId();
        polygon.setPrivateId(objectId);
        // Holes are stored with the outline under the same id, and updatePolygon replaces both
        // together.
        mPolygonPointHandler.addPolygon(objectId, options.getPoints(), options.getHoles());
        object.invalidate(true);

        mPolygons.put(objectId, polygon);
        mObjects.put(objectId, object);

        return polygon;
    }

    public void updatePolygon(long id, IPolygonDelegate polygon, boolean pointsChanged) {
        if (mPolygons.indexOfKey(id) >= 0) {
            if (pointsChanged) {
                mPolygonPointHandler.setPolygonPointsAndHoles(id, polygon.getPoints(), polygon.getHoles());
            }
            DynamicObject object = mObjects.get(id);
            object.invalidate(pointsChanged);
        }
    }

    /**
     * Circles get no point field handler: the centre and radius travel in the message from
     * getCircleProtobuf.
     */
    public ICircleDelegate addCircle(ICircleOptionsPrimitive options) {
        if (mCircleHandlerProtobuf == null) {
            mCircleHandlerProtobuf = new ShapeHandlerProtobuf(this, ShapeHandlerProtobuf.ShapeType.CIRCLE);
            mDynamicObjectContext.defineDynamicObjectClass("UPNDynamicCircle", mCircleHandlerProtobuf);
        }
        CircleDelegate circle = new CircleDelegate(options, this);
        final boolean USE_FADE_IN = true;
        DynamicObject object = mDynamicObjectContext.allocateDynamicObject("UPNDynamicCircle", USE_FADE_IN);
        final long objectId = object.getObjectId();
        circle.setPrivateId(objectId);

        mCircles.put(objectId, circle);
        mObjects.put(objectId, object);

        return circle;
    }

    /**
     * With no separate point data, any circle change invalidates with true.
     */
    public void updateCircle(long id) {
        if (mCircles.indexOfKey(id) >= 0) {
            DynamicObject object = mObjects.get(id);
            object.invalidate(true);
        }
    }

    /**
     * Unknown ids are ignored. The shared object is removed and deleted first, then the type picks
     * which typed array and point handler drop the id; CIRCLE has only its array to clear.
     */
    public void removeShape(long id, ShapeHandlerProtobuf.ShapeType type) {
        if (mObjects.indexOfKey(id) >= 0) {
            DynamicObject object = mObjects.get(id);
            mObjects.remove(id);
            object.delete();
            switch (type) {
                case POLYLINE:
                    mPolylines.remove(id);
                    mPolylinePointHandler.removePolyline(id);
                    break;
                case POLYGON:
                    mPolygons.remove(id);
                    mPolygonPointHandler.removePolygon(id);
                    break;
                case CIRCLE:
                    mCircles.remove(id);
                    break;
            }
        }
    }

    /**
     * Point data is removed by walking each typed array's keys before that array is cleared, since
     * clearing first would lose the ids. For polylines 5 and 9 this calls removePolyline(5) and
     * removePolyline(9), then clears. The handlers and class definitions are kept, so later adds
     * reuse them.
     */
    public void removeAllShapes() {
        for (int i = 0; i < mPolylines.size(); i++) {
            long id = mPolylines.keyAt(i);
            mPolylinePointHandler.removePolyline(id);
        }
        mPolylines.clear();
        for (int i = 0; i < mPolygons.size(); i++) {
            long id = mPolygons.keyAt(i);
            mPolygonPointHandler.removePolygon(id);
        }
        mPolygons.clear();
        mCircles.clear();
        // Every allocated object of any type is deleted before the shared array is emptied.
        for (int i = 0; i < mObjects.size(); i++) {
            DynamicObject object = mObjects.valueAt(i);
            object.delete();
        }
        mObjects.clear();
    }

    private Shapes.Polyline buildProtobufForPolyline(IPolylineDelegate polyline) {
        return Shapes.Polyline.newBuilder()
                .setColor(polyline.getColor())
                .setVisible(polyline.isVisible())
                .setWidth(polyline.getWidth())
                .setZIndex(polyline.getZIndex())
                .setGeodesic(polyline.isGeodesic())
                .build();
    }

    /**
     * Only style fields go into the message; the outline and holes live in the polygon point
     * handler.
     */
    private Shapes.Polygon buildProtobufForPolygon(IPolygonDelegate polygon) {
        return Shapes.Polygon.newBuilder()
                .setFillColor(polygon.getFillColor())
                .setStrokeColor(polygon.getStrokeColor())
                .setStrokeWidth(polygon.getStrokeWidth())
                .setVisible(polygon.isVisible())
                .setZIndex(polygon.getZIndex())
                .setGeodesic(polygon.isGeodesic())
                .build();
    }

    /**
     * Unlike the other two, the circle's geometry is in the message: its centre is split into
     * latitude and longitude fields next to the radius.
     */
    private Shapes.Circle buildProtobufForCircle(ICircleDelegate circle) {
        return Shapes.Circle.newBuilder()
                .setFillColor(circle.getFillColor())
                .setLatitude(circle.getCenter().getLatitude())
                .setLongitude(circle.getCenter().getLongitude())
                .setRadius(circle.getRadius())
                .setStrokeColor(circle.getStrokeColor())
                .setStrokeWidth(circle.getStrokeWidth())
                .setVisible(circle.isVisible())
                .setZIndex(circle.getZIndex())
                .build();
    }
}
