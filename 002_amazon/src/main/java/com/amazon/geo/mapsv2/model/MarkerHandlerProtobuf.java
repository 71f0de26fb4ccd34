/*
 * Read-only handler: the MarkerLayer given at construction answers each data request for a dynamic
 * object by building its protobuf message. Data written to the handler is discarded.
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
public class MarkerHandlerProtobuf extends DynamicObjectHandlers.HandlerProtobuf {

    private final MarkerLayer mMarkerLayer;

    public MarkerHandlerProtobuf(MarkerLayer markerLayer) {
        mMarkerLayer = markerLayer;
    }

    /*
     * DynamicObject.Handler
     */
    @Override
    public MessageLite getData(DynamicObject dynamicObject) {
        return mMarkerLayer.getProtobuf(dynamicObject);
    }

    @Override
    public void setData(DynamicObject dynamicObject, InputStream data) {
        // Do nothing
    }
}
