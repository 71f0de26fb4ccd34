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
 * Implementation object to back a PolygonDelegate's geometry. Keeps one reusable
 * input stream per polygon, keyed by dynamic object ID.
 *
 */
public class PolygonPointHandler extends DynamicObjectHandlers.HandlerBinaryBlob {

    private static final String TAG = MapsLog.getTag(PolygonPointHandler.class);

    /**
     * One stream per object id; the stream is reused across reads and reset by close().
     */
    private final LongSparseArray<PolygonPointInputStream> mInStreams;

    public PolygonPointHandler() {
        mInStreams = new LongSparseArray<PolygonPointInputStream>();
    }

    public void addPolygon(long objId, List<ILatLngPrimitive> path, List<List<ILatLngPrimitive>> holes) {
        PolygonPointInputStream is = new PolygonPointInputStream(path, holes);
        mInStreams.put(objId, is);
    }

    public void setPolygonPointsAndHoles(
            long objId,
            List<ILatLngPrimitive> path,
            List<List<ILatLngPrimitive>> holes) {
        // Throws NullPointerException if the id was never added or was already removed.
        mInStreams.get(objId).setPointsAndHoles(path, holes);
    }

    public void removePolygon(long objId) {
        mInStreams.remove(objId);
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
     * Returns the stream that encodes the geometry of the given polygon.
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
            // close() resets the stream's read position, so the next getDataBegin starts from the
            // beginning.
            is.close();
        } catch (IOException e) {
            MapsLog.error(TAG, "Error closing stream on getDataComplete", e);
        }
    }
}
