package com.amazon.geo.client.renderer.overlays;

import android.util.SparseArray;

import com.amazon.geo.client.renderer.math.Vector2f;

import java.util.List;

public class NativeRoute {
    private final String mTag;

    private final List<double[]> mPoints;
    /**
     * Passes and widths are stored per PathType ordinal. The getters return the entry for the
     * current path type, or null if none was set for it.
     */
    private final SparseArray<List<RouteRenderPass>> mRenderPasses;
    private final boolean mPublicTransit;
    private float mZIndex;
    private final SparseArray<float[]> mWidths;
    private PathType mPathType;
    private long mId = -1;

    public static enum PathType {
        NORMAL,
        ALTERNATE;
    }

    public static class RouteRenderPass {
        public final float widthMultiplier;
        public final int color;
        public final Vector2f offset;

        public RouteRenderPass(float widthMultiplier, int color, Vector2f offset) {
            this.widthMultiplier = widthMultiplier;
            this.color = color;
            this.offset = offset;
        }
    }

    public NativeRoute(String tag, boolean isPublicTransit, PathType pathType, List<double[]> points, float zIndex) {
        mTag = tag;
        mZIndex = zIndex;
        mPathType = pathType;
        mPoints = points;
        mPublicTransit = isPublicTransit;

        mWidths = new SparseArray<float[]>();
        mRenderPasses = new SparseArray<List<RouteRenderPass>>();
    }

    /**
     * Set the route render passes for a PathType. The passes are layered first to last
     * bottom to top.
     * @param pathType The path type the passes apply to
     * @param renderPasses List of RouteRenderPass
     */
    public void setRenderPassesForType(final PathType pathType, final List<RouteRenderPass> renderPasses) {
        mRenderPasses.put(pathType.ordinal(), renderPasses);
    }

    public void setWidthsForType(final PathType pathType, final float[] widths) {
        mWidths.put(pathType.ordinal(), widths);
    }

    /**
     * Returns whether the type changed, so callers can choose to refresh rendering only when
     * needed.
     */
    public boolean setPathType(final PathType pathType) {
        boolean hasChanged = mPathType != pathType;

        mPathType = pathType;

        return hasChanged;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * @return True if this route represents public transit.
     */
    public boolean isPublicTransit() {
        return mPublicTransit;
    }

    public List<double[]> getPoints() {
        return mPoints;
    }

    public List<RouteRenderPass> getRenderPasses() {
        return mRenderPasses.get(mPathType.ordinal());
    }

    public float[] getWidths() {
        return mWidths.get(mPathType.ordinal());
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(final float zIndex) {
        mZIndex = zIndex;
    }

    public long getId() {
        return mId;
    }

    /**
     * @return True if this route has been assigned a valid ID by registering it with the RouteLayer.
     */
    public boolean hasValidId() {
        return mId > -1;
    }

    /**
     * Reset the ID of this route. Should not be used unless you know what you're doing.
     */
    public void resetId() {
        mId = -1;
    }

    /**
     * Set the ID of this route. This should only be done by the RouteLayer.
     * @param id New ID of this route
     */
    public void setId(long id) {
        // An id can be set only once. Call resetId before giving a route a new id.
        if (hasValidId()) {
            throw new IllegalStateException("This route's ID has already been set");
        }

        mId = id;
    }
}
