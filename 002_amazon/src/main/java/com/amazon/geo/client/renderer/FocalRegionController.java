package com.amazon.geo.client.renderer;

import android.graphics.Rect;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;

/**
 * The {@link FocalRegionController} allows clients to add one or more
 * {@link FocalRegionController.Offset offsets} from the edges of the map. We
 * refer to the region of the map remaining after applying these offsets as the
 * focal region. The controller allows the focal region to be retrieved and
 * allows for listening for changes to the region.
 * <p>
 * This class is thread safe for all public methods.
 */
public interface FocalRegionController {
    /**
     * Listener interface for being notified of focal region changes.
     */
    public interface FocalRegionChangeListener {

        /**
         * Fires whenever the focal region changes due to a resize, or due to
         * offsets being added or removed.
         * 
         * @param focalRegion the new focal region rect
         */
        @ThreadRestricted("UI")
        void onFocalRegionChanged(Rect focalRegion);
    }

    /**
     * Class to represent the offsets from the edges of the map that define a
     * focal region.
     */
    public class Offset {
        /**
         * Offsets are measured inward from each map edge in pixels, so left and top are not
         * coordinates of the region's corner unless no other offset or padding applies.
         */
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        /**
         * Constructor.
         */
        public Offset(int left, int top, int right, int bottom) {
            // The fields are final, so an instance handed to a caller is a snapshot that later
            // offset changes cannot alter.
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Gets the calculated focal region.
     * 
     * @param outFocalRegion focalRegion to fill with the return value
     */
    @ThreadSafe
    void getFocalRegion(Rect outFocalRegion);

    /**
     * Gets the latest calculated focal region.
     * 
     * @param outFocalRegion focalRegion to fill with the return value
     */
    @ThreadRestricted("UI")
    void getLatestFocalRegion(Rect outFocalRegion);

    /**
     * Gets the ratio of the focal region to the entire map height.
     * 
     * @return the ratio of the focal region to the entire map height
     */
    @ThreadSafe
    double getFocalRegionRatio();

    /**
     * Adds a new offset from the edges of the map with the specified id.
     * 
     * @param offsetId id of the offset
     * @param left left offset
     * @param top top offset
     * @param right right offset
     * @param bottom bottom offset
     */
    @ThreadSafe
    void addFocalRegionOffset(String offsetId, int left, int top, int right, int bottom);

    /**
     * Removes an offset with the specified id.
     * 
     * @param offsetId id of the offset
     */
    @ThreadSafe
    void removeFocalRegionOffset(String offsetId);

    /**
     * Gets the specified {@link FocalRegionController.Offset offset}.
     * 
     * @param offsetId id of the offset
     * @return offset value, or null if offset isn't present
     */
    @ThreadSafe
    FocalRegionController.Offset getFocalRegionOffset(String offsetId);

    /**
     * Sets the padding of the focal region. Padding is the amount of
     * space between the edge of the map and edge of the focal region.
     * 
     * @param left left padding
     * @param top top padding
     * @param right right padding
     * @param bottom bottom padding
     */
    @ThreadSafe
    void setFocalRegionPadding(int left, int top, int right, int bottom);

    /**
     * Gets the specified padding of the focal region. Padding is the amount of
     * space between the edge of the map and edge of the focal region
     */
    @ThreadSafe
    FocalRegionController.Offset getFocalRegionPadding();

    /**
     * Adds a listener for focal region changes.
     * 
     * @param listener listener that will be notified
     */
    @ThreadSafe
    void addFocalRegionChangeListener(FocalRegionController.FocalRegionChangeListener listener);

    /**
     * Removes a previously added listener for focal region changes.
     * 
     * @param listener listener to remove
     */
    @ThreadSafe
    void removeFocalRegionChangeListener(FocalRegionController.FocalRegionChangeListener listener);
}
