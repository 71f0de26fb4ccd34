/*
 * Keeps one DoublePointInputStream per route object id, created from the route's points by
 * addRoute and dropped by removeRoute. getDataBegin gives the native side that id's stream, which
 * yields each point's x then y as eight bytes, lowest byte first. getDataComplete closes the
 * stream, which rewinds it to the first point so a later request reads the whole route again.
 */
package com.amazon.geo.client.renderer.overlays;

import android.support.v4.util.LongSparseArray;

import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;
import com.amazon.geo.client.maps.util.MapsLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Dynamic object binary blob handler that returns the point data associated with
 * a route in response to getData() requests issued by the C++ Layer.
 */
public class RoutePointHandler extends DynamicObjectHandlers.HandlerBinaryBlob {
    private static final String TAG = MapsLog.getTag(RoutePointHandler.class);
    private LongSparseArray<DoublePointInputStream> mInStreams;

    public RoutePointHandler() {
        mInStreams = new LongSparseArray<DoublePointInputStream>();
    }

    public void addRoute(long objectId, List<double[]> routePoints) {
        DoublePointInputStream stream = new DoublePointInputStream();
        stream.setCoordinates(routePoints);
        // An id that already has a stream gets a new one, replacing the old.
        mInStreams.put(objectId, stream);
    }

    public void removeRoute(long objectId) {
        mInStreams.delete(objectId);
    }

    @Override
    public InputStream getDataBegin(final DynamicObject obj) {
        // An id that was never added, or was removed, gets null.
        return mInStreams.get(obj.getObjectId());
    }

    @Override
    public void getDataComplete(final DynamicObject obj, final InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            MapsLog.error(TAG, "Error closing stream on getDataComplete", e);
        }
    }

    @Override
    public OutputStream setDataBegin(final DynamicObject obj) {
        // Not implemented
        return null;
    }

    @Override
    public void setDataComplete(final DynamicObject obj, final OutputStream stream) {
        // Not implemented
    }
}
