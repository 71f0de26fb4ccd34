/*
 * Supplies the binary data of dynamic objects whose content the DynamicLabelLayer builds. When
 * data is read, getDataBegin asks the layer for a stream for the given object, and getDataComplete
 * closes that same stream afterwards. Writing is not supported: setDataBegin offers no output
 * stream and setDataComplete does nothing.
 */
package com.amazon.geo.client.renderer.labeling;

import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;
import com.amazon.geo.client.maps.util.MapsLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CloneLabelHandler extends DynamicObjectHandlers.HandlerBinaryBlob {

    private static final String TAG = MapsLog.getTag(CloneLabelHandler.class);

    private final DynamicLabelLayer dynamicLabelLayer;

    public CloneLabelHandler(final DynamicLabelLayer dme) {
        dynamicLabelLayer = dme;
    }

    @Override
    public InputStream getDataBegin(DynamicObject object) {
        // The stream returned here is the one later passed to getDataComplete for closing.
        return dynamicLabelLayer.getInputStreamForCloneLabel(object);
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
        // Returning null means no output stream exists to write object data into.
        return null;
    }

    @Override
    public void setDataComplete(DynamicObject object, OutputStream outputStream) {
    }

}
