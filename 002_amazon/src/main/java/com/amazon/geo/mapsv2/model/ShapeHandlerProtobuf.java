/*
 * Answers data requests for one kind of shape by fetching the protobuf message for that dynamic
 * object from the ShapeLayer. The kind is fixed at construction, so each handler serves polylines,
 * polygons or circles but never a mix, and incoming data is ignored.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;
import com.google.protobuf.MessageLite;

import java.io.InputStream;

/**
 * Implementation object to handle protobuf enabled DynamicObjects.
 *
 */
public class ShapeHandlerProtobuf extends DynamicObjectHandlers.HandlerProtobuf {
    /**
     * Selects which ShapeLayer getter getData calls; the delegates also pass it to
     * ShapeLayer.removeShape.
     */
    public enum ShapeType {
        POLYLINE,
        POLYGON,
        CIRCLE
    }

    private final ShapeLayer mLayer;
    private final ShapeType mType;

    public ShapeHandlerProtobuf(final ShapeLayer layer, ShapeType type) {
        mLayer = layer;
        mType = type;
    }

    /*
     * DynamicObject.Handler
     */
    @Override
    public MessageLite getData(final DynamicObject dynamicObject) {
        MessageLite message = null;

        // Each constant has its own case, so a handler built with a valid type never reaches
        // default; a null type makes the switch itself throw NullPointerException.
        switch (mType) {
        case POLYLINE:
            message = mLayer.getPolylineProtobuf(dynamicObject);
            break;

        case POLYGON:
            message = mLayer.getPolygonProtobuf(dynamicObject);
            break;

        case CIRCLE:
            message = mLayer.getCircleProtobuf(dynamicObject);
            break;

        default:
            throw new IllegalStateException("This handler's type is not set");
        }
        return message;
    }

    @Override
    public void setData(final DynamicObject dynamicObject, final InputStream data) {
        // Do nothing
    }
}
