package com.amazon.geo.mapsv2.model;

import android.support.v4.util.LongSparseArray;

import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Implementation object to back a PolylineDelegate's geometry. Keeps one reusable
 * input stream per polyline, keyed by dynamic object ID.
 *
 */
public class PolylinePointHandler extends DynamicObjectHandlers.HandlerBinaryBlob {
    private static final String TAG = MapsLog.getTag(PolylinePointHandler.class);
    /**
     * One stream per object id; the stream is reused and reset by close() after each read.
     */
    private LongSparseArray<LatLngPointInputStream> mInStreams;

    public PolylinePointHandler() {
        mInStreams = new LongSparseArray<LatLngPointInputStream>();
    }

    public void addPolyline(long objId, List<ILatLngPrimitive> path) {
        LatLngPointInputStream is = new LatLngPointInputStream(path);
        mInStreams.put(objId, is);
    }

    public void setPolylinePoints(long objId, List<ILatLngPrimitive> path) {
        // Throws NullPointerException if the id was never added or was already removed.
        mInStreams.get(objId).setPoints(path);
    }

    public void removePolyline(long objId) {
        mInStreams.delete(objId);
    }

    /**
     * Writing is not supported; always returns null.
     */
    @Override
    public OutputStream setDataBegin(DynamicObject dynamicObject) {
        // Writing is unsupported, so callers must handle a null stream.
        return null;
    }

    @Override
    public void setDataComplete(DynamicObject dynamicObject, OutputStream os) {
    }

    /**
     * Returns the stream that encodes the points of the given polyline.
     */
    @Override
    public InputStream getDataBegin(DynamicObject dynamicObject) {
        // Returns null for unknown ids; getDataComplete would then throw on close.
        return mInStreams.get(dynamicObject.getObjectId());
    }

    /**
     * Closes the stream once the data has been read.
     */
    @Override
    public void getDataComplete(DynamicObject dynamicObject, InputStream is) {
        try {
            // close() resets the stream so the same object can be read again from the start.
            is.close();
        } catch (IOException e) {
            MapsLog.error(TAG, "Error closing stream on getDataComplete", e);
        }
    }
}
