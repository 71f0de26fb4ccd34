package com.amazon.geo.client.renderer.overlays;

import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;
import com.google.protobuf.MessageLite;

import java.io.InputStream;

/**
 * Dynamic object handler that returns protobuf blobs associated with
 * dynamic routes in response to getData() requests issued by the C++ Layer.
 */
public class RouteHandlerProtobuf extends DynamicObjectHandlers.HandlerProtobuf {

    private final RouteLayer mLayer;

    public RouteHandlerProtobuf(final RouteLayer layer) {
        mLayer = layer;
    }

    @Override
    public MessageLite getData(final DynamicObject obj) {
        return mLayer.getRouteProtobuf(obj);
    }

    @Override
    public void setData(final DynamicObject obj, final InputStream stream) {
        // Not implemented.
        // This handler only supports Get requests from CPP layer.
    }
}
