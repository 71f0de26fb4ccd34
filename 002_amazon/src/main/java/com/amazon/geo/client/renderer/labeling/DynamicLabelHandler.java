/*
 * Supplies the binary data of dynamic labels to the dynamic object system. On a read, getDataBegin
 * asks the DynamicLabelLayer for the object's stream, and getDataComplete closes that stream once
 * the read ends. Writing is not supported: setDataBegin returns no output stream and
 * setDataComplete does nothing.
 */
package com.amazon.geo.client.renderer.labeling;

import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;
import com.amazon.geo.client.maps.util.MapsLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DynamicLabelHandler extends DynamicObjectHandlers.HandlerBinaryBlob  {

    private static final String TAG = MapsLog.getTag(DynamicLabelHandler.class);

    private final DynamicLabelLayer dynamicLabelLayer;

    public DynamicLabelHandler(final DynamicLabelLayer dme) {
        dynamicLabelLayer = dme;
    }

    @Override
    public InputStream getDataBegin(DynamicObject object) {
        // The returned stream is the one later handed to getDataComplete for closing.
        return dynamicLabelLayer.getInputStreamForDynamicLabel(object);
    }

    @Override
    public void getDataComplete(DynamicObject object, InputStream inputStream) {
        try {
            // A close failure is only logged, so the completion callback never throws.
            inputStream.close();
        } catch (IOException e) {
            MapsLog.error(TAG, "Error closing stream on getDataComplete", e);
        }
    }

    @Override
    public OutputStream setDataBegin(DynamicObject object) {
        // Returning null means no output stream exists for incoming object data.
        return null;
    }

    @Override
    public void setDataComplete(DynamicObject object, OutputStream outputStream) {
    }

}
