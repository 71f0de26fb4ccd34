package com.amazon.geo.client.renderer.interactivity.overlays;

import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;
import com.google.protobuf.MessageLite;

import java.io.InputStream;

/**
 * Supplies the protobuf representation of overlays held by an {@link OverlayLayer}.
 */
public class OverlayHandler extends DynamicObjectHandlers.HandlerProtobuf {
    /**
     * The layer that maps each dynamic object to its overlay protobuf.
     */
    private final OverlayLayer mOverlayLayer;

    public OverlayHandler(final OverlayLayer overlayLayer) {
        mOverlayLayer = overlayLayer;
    }

    @Override
    public MessageLite getData(DynamicObject what) {
        // Builds on every request, which clears any pending transform chain of that overlay.
        return mOverlayLayer.getProtobuf(what);
    }

    /**
     * Data coming in from the dynamic object system is ignored.
     */
    @Override
    public void setData(DynamicObject what, InputStream data) {
        // No op, not currently implemented
    }
}
