package com.amazon.geo.client.renderer;

import android.graphics.Rect;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;

/**
 * Centralized controller responsible for routing focal region change events
 * to interested subscribers.
 */
public interface FocalRegionController {
    /**
     * ALL is a selector for every concrete type and has no region of its own.
     */
    public enum Type {
        CAMERA, LABEL, BUTTON, ALL
    }

    /**
     * A partial description of a region of the view.
     * Stores the hard offset from each side.
     */
    class Offset {
        /**
         * Offsets are immutable snapshots returned to callers, separate from the controller's
         * mutable state.
         */
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public Offset(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Callbacks are restricted to the UI thread because receivers may run view measure and layout
     * passes.
     */
    public interface FocalRegionChangeListener {
        /**
         * Listener that is notified when the focal region of the view has changed.
         *
         * @param type The type of focal region having changed.
         * @param focalRegion The view size minus the offsets and padding that have been set.
         */
        @ThreadRestricted("UI")
        void onFocalRegionChanged(Type type, Rect focalRegion);
    }

    /**
     * Gets the current focal region and sets it in the passed outFocalRegion object.
     *
     * @param type The focal region type to retrieve.
     * @param outFocalRegion The rect to set focal region in.
     */
    @ThreadSafe
    void getFocalRegion(Type type, Rect outFocalRegion);

    /**
     * Returns the focal region offset for a given key.
     *
     * @param type The focal region type to retrieve.
     * @param key The key used to identify the offset.
     * @return The offset, or null if none is set for the key.
     */
    @ThreadSafe
    Offset getFocalRegionOffset(Type type, String key);

    /**
     * Returns the focal region padding.
     * This padding is a centralized padding applied to all focal region types.
     */
    @ThreadSafe
    Offset getFocalRegionPadding();

    /**
     * Recalculates the focal region and sets it in the passed outFocalRegion
     * object. May only be called on the <b>UI Thread</b>.
     *
     * @param type The focal region type to retrieve.
     * @param outFocalRegion The rect to set focal region in.
     */
    @ThreadRestricted("UI")
    void getLatestFocalRegion(Type type, Rect outFocalRegion);

    /**
     * Returns the focal region height to total height ratio.
     * @param type The focal region type to retrieve.
     * @return Ratio of focal region height to total height.
     */
    @ThreadSafe
    double getFocalRegionRatio(Type type);

    /**
     * Set padding on all sides of the focal region.  Individual offsets will still be honored.
     *
     * @param left Padding on left of focal region.
     * @param top Padding at the top of focal region.
     * @param right Padding on right of focal region.
     * @param bottom Padding at the bottom of focal region.
     */
    @ThreadSafe
    void setFocalRegionPadding(int left, int top, int right, int bottom);

    /**
     * Add a focal region offset that specifies a hard offset for a key.
     *
     * @param type The type of focal region to add the offset to.
     * @param key The key used to uniquely identify offset.
     * @param left Offset from view left edge.
     * @param top Offset from view top edge.
     * @param right Offset from view right edge.
     * @param bottom Offset from view bottom edge.
     */
    @ThreadSafe
    void addFocalRegionOffset(Type type, String key, int left, int top, int right, int bottom);

    /**
     * Remove a focal region offset specified by the specified key.
     *
     * @param type The type of focal region to remove the offset for.
     * @param key The unique identifier for the offset.
     */
    @ThreadSafe
    void removeFocalRegionOffset(Type type, String key);

    /**
     * Add a listener to be notified on focal region change events.
     *
     * @param type The focal region type to observe. ALL means that listener will be notified for all events.
     * @param listener The listener to register.
     */
    @ThreadSafe
    void addFocalRegionChangeListener(Type type, FocalRegionChangeListener listener);

    /**
     * Removes a previously registered listener.
     *
     * @param type The focal region type removing listener from.
     * @param listener The listener to unregister.
     */
    @ThreadSafe
    void removeFocalRegionChangeListener(Type type, FocalRegionChangeListener listener);
}
