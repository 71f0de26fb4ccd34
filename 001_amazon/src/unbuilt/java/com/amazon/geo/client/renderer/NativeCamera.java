package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.renderer.math.Vector3d;

/**
 * Top level access to the native bridge to the map peer. Tiles also use this
 * class to access the View.
 */
public class NativeCamera {

    /**
     * Syncs internals threads with Native camera parameters.
     *
     * @param ex X Eye point.
     * @param ey Y Eye point.
     * @param ez Z Eye point.
     * @param tx X Focal point of camera.
     * @param ty Y Focal point of camera.
     * @param tz Z Focal point of camera.
     * @param matrix A 3D affine matrix defining the camera transformation.
     * @param bounds A bounding box for the camera Axis aligned.
     * @param fogRange Fog range parameters.
     * @param minClip Minimum clipping distance in world units.
     * @param maxClip Maximum clipping distance in world units.
     * @param fogR Red color component of the fog.
     * @param fogG Green color component of the fog.
     * @param fogB Blue color component of the fog.
     * @param fogA Alpha color component of the fog.
     * @param tiles the visible tiles.
     * @param placemarks the array of placemarks.
     */
    @ThreadRestricted("Renderer")
    static native void syncPeer(double ex, double ey, double ez, double tx, double ty, double tz,
            float[] matrix, double[] bounds, float[] fogRange, float minClip, float maxClip,
            float fogR, float fogG, float fogB, float fogA, short[] tiles, short[] placemarks,
            boolean moving, int cameraFlags);

    /**
     * Called on the renderer thread with the z value at which the camera glide completes.
     */
    @ThreadRestricted("Renderer")
    static native void firePeerCameraGlideCompletion(double z);

    /**
     * mapExported is an int array filled or read by native code; its expected length is fixed on
     * the native side.
     */
    @ThreadRestricted("Renderer")
    static native void syncPeerDimensions(float fpX, float fpY, float width, float height,
            double bottomRight, int[] mapExported);

    /**
     * Has no thread restriction annotation, unlike the other sync calls; the zoom and clip limits
     * are passed as plain floats in this fixed order.
     */
    static native void syncKnobs(boolean allowZoom, float minTileZoom, float minZoom,
            float minHysteresis, float maxTileZoom, float maxZoom, float maxHysteresis,
            float fogStart, float fogEnd, float nearClip, float farLimit, float farClip);

    /**
     * Returns a native handle as a long; it is only meaningful on the renderer thread.
     */
    @ThreadRestricted("Renderer")
    static native long getNodeUnderCamera();

    /**
     * Returns the top (near) of a detail level in Zoom units.
     *
     * The detail level means something different to the rendering system than
     * to the internal base tile system, so we have this conversion function. The
     * code has a declaration of these values in C++ code, so we need to do a
     * JNI call to find out this boundary.
     */
    @ThreadSafe
    public static native float getTopOfDetail(int detailLevel);
    /**
     * Counterpart of getTopOfDetail for depth levels; it carries no thread annotation.
     */
    public static native float getTopOfDepthLevel(int depthLevel);

    /**
     * Inverse direction of getTopOfDetail: maps a zoom z to a detail level.
     */
    @ThreadSafe
    static native int getDetailForZ(float z);
    /**
     * Takes a double, unlike getDetailForZ, which takes a float.
     */
    @ThreadSafe
    static native int getDepthLevelForZ(double z);
    /**
     * Marks native camera state dirty so it is recomputed later.
     */
    @ThreadRestricted("Renderer")
    static native void setToDirty();
    /**
     * Renderer thread only; passes the new origin vector to native code.
     */
    @ThreadRestricted("Renderer")
    static native void firePeerCameraMoved(Vector3d newOrigin);
}
