/*
 * Wraps a native landmark, identified by a long handle, as a Tappable. Place id lookups and
 * animation are forwarded to native methods with that handle, and the world-space anchor point is
 * read from native code on first request and then kept in Java.
 */
package com.amazon.geo.client.renderer.landmarks;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.renderer.math.Vector3d;

@SuppressWarnings("javadoc" /*JNI*/)
public class Landmark implements Tappable
{
    private final long mPeer;

    private Vector3d mOverrideCoordinates = null;

    // The peer is a native object.
    public Landmark(long peer)
    {
        mPeer = peer;
    }

    @ThreadRestricted("Renderer")
    public void triggerAnimation()
    {
        triggerAnimation(mPeer);
    }

    @Override
    public String getNokiaPlaceId()
    {
        return getNokiaPlaceId(mPeer);
    }

    @Override
    public boolean requiresPin()
    {
        // requiresPin returns false for every landmark.
        return false;
    }

    @Override
    public Vector3d getAndSaveAnchorPointInWorldCoordinates()
    {
        // Fetched from the native peer once and cached afterwards.
        if (mOverrideCoordinates == null)
        {
            // Later calls return this same Vector3d object rather than reading native state again.
            mOverrideCoordinates = new Vector3d(getAnchorPointInWorldCoordinates(mPeer));
        }
        return mOverrideCoordinates;
    }

    private native void triggerAnimation(long peer);
    private native String getNokiaPlaceId(long peer);
    private native double[] getAnchorPointInWorldCoordinates(long peer);
}
