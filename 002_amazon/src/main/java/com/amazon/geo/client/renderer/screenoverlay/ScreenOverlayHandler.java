/*
 * Connects the dynamic-object class to its layer: data reads for an object are answered with the
 * layer's current protobuf for that overlay, while data written back is ignored.
 */
package com.amazon.geo.client.renderer.screenoverlay;

import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;
import com.google.protobuf.MessageLite;

import java.io.InputStream;

public class ScreenOverlayHandler extends DynamicObjectHandlers.HandlerProtobuf {
	protected final ScreenOverlayLayer mScreenOverlayLayer;

    public ScreenOverlayHandler(ScreenOverlayLayer screenOverlayLayer) {
    	mScreenOverlayLayer = screenOverlayLayer;
    }

	@Override
	public MessageLite getData(DynamicObject object) {
		return mScreenOverlayLayer.getProtobuf(object);
	}

	@Override
	public void setData(DynamicObject object, InputStream data) {
		//NOOP
	}
}
