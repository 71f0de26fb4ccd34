package com.amazon.geo.client.renderer.labeling;

import com.amazon.client.framework.acf.annotations.ThreadSafe;

public class LabelLayer {

    /**
     * The minimum/maximum values accepted for label scale factor.
     */
    public static final float MIN_LABEL_SCALE_FACTOR = 0.5f;
    public static final float MAX_LABEL_SCALE_FACTOR = 2.5f;
    /**
     * The default value of the label scale factor.
     */
    public static final float DEFAULT_LABEL_SCALE_FACTOR = 1.0f;
    /**
     * Indicates that a feature does not require deduping behavior to be applied to itself (other than between itself and other zero-deduping priority features.
     */
    public static final int NO_DEDUPING_DEDUP_ID = 0;
    /**
     * Valid deduping values lie between these values, inclusive.
     */
    public static final int MIN_DEDUPING_DEDUP_ID = 1;
    public static final int MAX_DEDUPING_DEDUP_ID = 100;


    /**
     * The range of the dynamic label priorities.
     */
    public static final int BASE_DYNAMIC_LABEL_PRIORITY = 20001;
    public static final int MAX_DYNAMIC_LABEL_PRIORITY = 25000;

    @ThreadSafe
    public static native void setOnlyShowRoutingLabels(boolean onlyShowRoutingLabels, long nMapContext);

    @ThreadSafe
    public static native void setOnlyShowSatelliteLabels(boolean onlyShowSatelliteLabels, long nMapContext);

    @ThreadSafe
    public static native void setCollisionDetectRoutePath(boolean collisionDetectRoutePath, long nMapContext);

    @ThreadSafe
    public static native void setLabelCloseToRoutePath(boolean labelCloseToRoutePath, long nMapContext);

    @ThreadSafe
    public static native void setLabelScaleFactor(float labelScaleFactor, long nMapContext);

    @ThreadSafe
    public static native void setRemoveVerticalLabels(boolean removeVerticalLabels, long nMapContext);

    /**
     * Returns a native pointer that must be passed to removeOcclusionBox or setOcclusionBoxBounds
     * with the same map context.
     */
    @ThreadSafe
    public static native long addOcclusionBox(int left, int top, float width, float height, float paddingX, float paddingY, long nMapContext);

    @ThreadSafe
    public static native void removeOcclusionBox(long occlusionBoxPtr, long nMapContext);

    @ThreadSafe
    public static native void setOcclusionBoxBounds(long occlusionBoxPtr, float left, float top, float width, float height, long nMapContext);

    /**
     * Like addOcclusionBox but sized in world units; the returned pointer is used the same way.
     */
    @ThreadSafe
    public static native long addOcclusionBoxWorld(int pointX, int pointY, double width, double height, float paddingX, float paddingY, long nMapContext);
}
