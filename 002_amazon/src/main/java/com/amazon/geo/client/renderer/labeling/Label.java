/*
 * Wraps a native label handle so tap handling can ask it for a place id and a world anchor point,
 * each read through a native call on the peer. The anchor point is fetched once and then cached. A
 * separate clone slot holds the dynamic object id that DynamicLabelLayer.addCloneLabel assigns.
 */
package com.amazon.geo.client.renderer.labeling;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.landmarks.Tappable;
import com.amazon.geo.client.renderer.math.Vector3d;

/**
 * Wrapper class for C++ native Label, to expose methods in Java.
 */
public class Label implements Tappable {
    private static final String TAG = MapsLog.getTag(Label.class);

    private final long mNativeMapContext;

    // Labels pointer:
    private final long mPeer;
    // Pointer to the clone label, attached to the map layer.
    private long mClone;

    private Vector3d mOverrideCoordinates = null;

    public Label(final long nativeMapContext, final long peer) {
        // Zero means no clone has been attached yet.
        mClone = 0;
        mNativeMapContext = nativeMapContext;
        mPeer = peer;
    }

    @Override
    public String getNokiaPlaceId() {
        return getNokiaPlaceId(mPeer);
    }

    @Override
    public boolean requiresPin() {
        return true;
    }

    @Override
    public Vector3d getAndSaveAnchorPointInWorldCoordinates() {
        // Only the first call goes native; later calls return the cached vector even if the label
        // moves.
        if (mOverrideCoordinates == null) {
            double[] coords = getAnchorPointInWorldCoordinates(mPeer);
            mOverrideCoordinates = new Vector3d(coords);
        }
        return mOverrideCoordinates;
    }

    private native String getNokiaPlaceId(long peer);
    private native double[] getAnchorPointInWorldCoordinates(long peer);

    public long getClonePeer() {
        return mClone;
    }

    public void setClonePeer(long clonePeer) {
        mClone = clonePeer;
    }

    public long getModelPeer() {
        return this.mPeer;
    }
}
