package com.amazon.geo.client.renderer;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.client.framework.acf.util.Preconditions;
import com.amazon.geo.client.maps.annotations.GuardedBy;
import com.amazon.geo.client.maps.util.MapsLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Centralized controller responsible for managing and distributing top-level focal region change notifications
 * for subscribers for which the focal region needs to match the view region.
 */
public class FocalRegionControllerImpl implements FocalRegionController {
    /**
     * The tag is taken from the interface, so logs share one name across implementations.
     */
    private static final String TAG = MapsLog.getTag(FocalRegionController.class);

    /**
     * The order of constants matters: ordinal values travel in Message.arg1 and are decoded
     * through values(). RESET must rank above NORMAL when scheduling.
     */
    private enum UpdateMessageType {
        NONE,
        NORMAL,
        RESET
    }

    private final Object mLock = new Object();

    // Indexed by FocalRegionController.Type ordinal (except for Type.ALL).
    private final FocalRegion[] mFocalRegions = new FocalRegion[FocalRegionController.Type
            .values().length - 1];

    // Padding added to all focal regions.
    @GuardedBy("mLock")
    private final FocalRegionOffset mPadding = new FocalRegionOffset();

    // Flag to specify that all FocalRegion objects will be recalculated on next update
    // because something has changed that will affect the focal region.
    @GuardedBy("mLock")
    private boolean mForceUpdateAllRegions = false;

    // Current state of update message that is scheduled.
    @GuardedBy("mLock")
    private UpdateMessageType mUpdateScheduled = UpdateMessageType.NONE;

    // Scheduled updates are delivered on the thread associated with this handler.
    private HandlerComponent mHandler;

    // ID used when adding message callback.
    private int mUpdateMessageId;

    // Callback executed on the thread associated with controller's handler.
    private final Handler.Callback mUpdateCallback = new UpdateCallback();

    /**
     * The last size given to resize; it is read and written only under mLock.
     */
    private int mMapWidth;
    private int mMapHeight;

    public FocalRegionControllerImpl() {
        for (Type focalRegionType : FocalRegionController.Type.values()) {
            if (focalRegionType != Type.ALL) {
                mFocalRegions[focalRegionType.ordinal()] = new FocalRegion(focalRegionType);
            }
        }
    }

    /**
     * The caller must not pass ALL, or the index is out of range.
     */
    private FocalRegion getFocalRegion(Type type) {
        return mFocalRegions[type.ordinal()];
    }

    @Override
    public void getFocalRegion(Type type, Rect outFocalRegion) {
        // Only returns the cached rect; pending offset changes are not applied.
        Preconditions.checkArgument(type != Type.ALL, "Cannot use Type.ALL for this method");

        synchronized (mLock) {
            getFocalRegion(type).getFocalRegion(outFocalRegion);
        }
    }

    @Override
    public void getLatestFocalRegion(Type type, Rect outFocalRegion) {
        Preconditions.checkArgument(type != Type.ALL, "Cannot use Type.ALL for this method");

        synchronized (mLock) {
            FocalRegion focalRegion = getFocalRegion(type);
            // Recomputes in place with the region's last known size. mForceUpdateAllRegions is not
            // cleared here, so the next scheduled pass still forces all regions.
            focalRegion.updateFocalRegion(
                    focalRegion.mMapWidth,
                    focalRegion.mMapHeight,
                    UpdateMessageType.NORMAL,
                    mPadding,
                    mForceUpdateAllRegions);
            focalRegion.getFocalRegion(outFocalRegion);
        }
    }

    @Override
    public double getFocalRegionRatio(Type type) {
        Preconditions.checkArgument(type != Type.ALL, "Cannot use Type.ALL for this method");

        synchronized (mLock) {
            return getFocalRegion(type).getFocalRegionRatio();
        }
    }

    @Override
    public void addFocalRegionOffset(Type type, String key, int left, int top, int right,
            int bottom) {
        synchronized (mLock) {
            // ALL applies the same key to every region, and a later removal with ALL clears all of
            // them.
            if (type == Type.ALL) {
                for (FocalRegion focalRegion : mFocalRegions) {
                    focalRegion.addFocalRegionOffset(key, left, top, right, bottom);
                }
            } else {
                getFocalRegion(type).addFocalRegionOffset(key, left, top, right, bottom);
            }

            // Recalculation is deferred to the handler, so getFocalRegion stays stale until that
            // runs.
            scheduleUpdate(UpdateMessageType.NORMAL);
        }
    }

    @Override
    public void removeFocalRegionOffset(Type type, String key) {
        synchronized (mLock) {
            boolean removed = false;

            if (type == Type.ALL) {
                for (FocalRegion focalRegion : mFocalRegions) {
                    removed |= focalRegion.removeFocalRegionOffset(key);
                }
            } else {
                removed = getFocalRegion(type).removeFocalRegionOffset(key);
            }

            // Only an actual removal triggers an update, which avoids redundant notifications.
            if (removed) {
                scheduleUpdate(UpdateMessageType.NORMAL);
            }
        }
    }

    @Override
    public FocalRegionController.Offset getFocalRegionOffset(Type type, String key) {
        Preconditions.checkArgument(type != Type.ALL, "Cannot use Type.ALL for this method");

        synchronized (mLock) {
            return getFocalRegion(type).getFocalRegionOffset(key);
        }
    }

    @Override
    public void setFocalRegionPadding(int left, int top, int right, int bottom) {
        synchronized (mLock) {
            mPadding.left = left;
            mPadding.top = top;
            mPadding.right = right;
            mPadding.bottom = bottom;
            // Padding affects every region, so their dirty flags alone would miss it.
            mForceUpdateAllRegions = true;

            scheduleUpdate(UpdateMessageType.NORMAL);
        }
    }

    @Override
    public FocalRegionController.Offset getFocalRegionPadding() {
        synchronized (mLock) {
            // A copy is returned so that callers never alias the guarded padding.
            return new FocalRegionController.Offset(mPadding.left,
                    mPadding.top,
                    mPadding.right,
                    mPadding.bottom);
        }
    }

    /**
     * Sets the handler used to schedule future updates. Scheduled updates
     * will occur on the thread associated with this handler.
     *
     * @param handler The handler to set as our scheduler.
     */
    void setHandler(HandlerComponent handler) {
        synchronized (mLock) {
            // If a handler is already set, first remove the callback
            // and then add the new callback to the newly passed handler.
            if (mHandler != null) {
                // The pending message and callback are removed from the old handler so updates are
                // not delivered twice.
                mHandler.removeMessages(mUpdateMessageId);
                mHandler.removeMessageHandler(mUpdateCallback);
            }

            mHandler = handler;

            if (handler != null) {
                handler.addMessageHandler(mUpdateCallback);

                // Each handler issues a fresh message id, so the id is only valid for the current
                // handler.
                mUpdateMessageId = handler.getNextMessageId();

                // If an update was scheduled, handle it once the handler has been set.
                if (UpdateMessageType.NONE != mUpdateScheduled) {
                    // Replays an update requested while no handler was attached.
                    handler.sendMessage(handler.obtainMessage(mUpdateMessageId,
                            mUpdateScheduled.ordinal(),
                            0));
                }
            }
        }
    }

    /**
     * Listener lists are thread-safe sets, so this does not take the lock.
     */
    @Override
    public void addFocalRegionChangeListener(Type type, FocalRegionChangeListener listener) {
        // Listener sets are copy-on-write, so adding without mLock is allowed.
        if (type == Type.ALL) {
            for (FocalRegion focalRegion : mFocalRegions) {
                focalRegion.addFocalRegionChangeListener(listener);
            }
        } else {
            getFocalRegion(type).addFocalRegionChangeListener(listener);
        }
    }

    @Override
    public void removeFocalRegionChangeListener(Type type, FocalRegionChangeListener listener) {
        if (type == Type.ALL) {
            for (FocalRegion focalRegion : mFocalRegions) {
                focalRegion.removeFocalRegionChangeListener(listener);
            }
        } else {
            getFocalRegion(type).removeFocalRegionChangeListener(listener);
        }
    }

    /**
     * Schedules a reset so that every focal region resends its current focal region to listeners.
     */
    @ThreadSafe
    void forceResetFocalRegion() {
        synchronized (mLock) {
            mForceUpdateAllRegions = true;
            scheduleUpdate(UpdateMessageType.RESET);
        }
    }

    void resize(int mapWidth, int mapHeight) {
        synchronized (mLock) {
            mMapWidth = mapWidth;
            mMapHeight = mapHeight;
            // Runs synchronously on the calling thread instead of through the handler, and clears
            // any pending schedule flag.
            updateFocalRegion(UpdateMessageType.NORMAL);
        }
    }

    @GuardedBy("mLock")
    private void scheduleUpdate(UpdateMessageType updateType) {
        if (updateType == null || UpdateMessageType.NONE == updateType) {
            throw new IllegalArgumentException("A value for updateType other than NONE must be provided.");
        }

        // NORMAL is ignored while any update is pending. RESET upgrades a pending NORMAL so the
        // resend is not lost.
        if (UpdateMessageType.NONE == mUpdateScheduled
                || (UpdateMessageType.NORMAL == mUpdateScheduled
                && UpdateMessageType.RESET == updateType)) {
            forceScheduleUpdate(updateType);
        }
    }

    @GuardedBy("mLock")
    private void forceScheduleUpdate(UpdateMessageType updateType) {
        if (updateType == null || UpdateMessageType.NONE == updateType) {
            throw new IllegalArgumentException("A value for updateType other than NONE must be provided.");
        }

        mUpdateScheduled = updateType;

        // If handler is set, immediately schedule update, otherwise
        // it will be scheduled when a handler is set.
        if (mHandler != null) {
            // Remove all update messages (should be only one).
            mHandler.removeMessages(mUpdateMessageId);

            // Send update message.
            mHandler.sendMessage(mHandler.obtainMessage(mUpdateMessageId,
                    updateType.ordinal(),
                    0));
        }
    }

    /**
     * Recomputes all focal regions and notifies listeners of changes.
     *
     * @param updateType Type of update.
     */
    private void updateFocalRegion(UpdateMessageType updateType) {
        synchronized (mLock) {
            // The flag is cleared before recomputing, so changes requested during listener
            // callbacks schedule a new update.
            mUpdateScheduled = UpdateMessageType.NONE;

            for (FocalRegion focalRegion : mFocalRegions) {
                focalRegion.updateFocalRegion(mMapWidth, mMapHeight, updateType, mPadding, mForceUpdateAllRegions);
            }

            // Cleared only after every region has seen it.
            mForceUpdateAllRegions = false;
        }
    }

    private static class FocalRegion {
        // Current focal region for this type.
        private final Rect mFocalRegion = new Rect();
        /**
         * Reused across updates so merging allocates nothing.
         */
        private final FocalRegionOffset mScratch = new FocalRegionOffset();

        // Ratio between the total map height and the focal region height.
        private double mFocalRegionRatio;

        // Keep track of all listeners that should be notified on focal region updates.
        private final Set<FocalRegionChangeListener> mListeners = new CopyOnWriteArraySet<>();
        /**
         * Only touched under the outer controller's mLock.
         */
        private final Map<String, FocalRegionOffset> mOffsets = new HashMap<>();

        // True if an offset has been added or removed and the focal region not yet recalculated.
        private boolean mDirty = false;
        private final Type mType;

        private int mMapWidth;
        private int mMapHeight;

        public FocalRegion(Type type) {
            mType = type;
        }

        /**
         * Returns cached version of focal region (which may be stale).
         */
        public void getFocalRegion(Rect outFocalRegion) {
            outFocalRegion.set(mFocalRegion);
        }

        /**
         * Returns the focal region height to total height ratio.
         * @return Ratio of focal region height to total height.
         */
        public double getFocalRegionRatio() {
            return mFocalRegionRatio;
        }

        public void addFocalRegionOffset(String key, int left, int top, int right, int bottom) {
            FocalRegionOffset focalRegionOffset = mOffsets.get(key);

            if (focalRegionOffset == null) {
                focalRegionOffset = new FocalRegionOffset(left, top, right, bottom);
                mOffsets.put(key, focalRegionOffset);
            } else {
                focalRegionOffset.left = left;
                focalRegionOffset.top = top;
                focalRegionOffset.right = right;
                focalRegionOffset.bottom = bottom;
            }

            // The ratio is estimated from this offset alone with the old map height. The short
            // cast truncates and is superseded on the next update.
            short focalRegionHeight = (short) (mMapHeight - bottom - top);

            if (focalRegionHeight > 0) {
                mFocalRegionRatio = (double) mMapHeight / focalRegionHeight;
            }

            mDirty = true;
        }

        public boolean removeFocalRegionOffset(String key) {
            boolean removed = false;

            if (mOffsets.remove(key) != null) {
                mDirty = true;
                removed = true;
            }

            return removed;
        }

        public FocalRegionController.Offset getFocalRegionOffset(String key) {
            FocalRegionOffset focalRegionOffset = mOffsets.get(key);

            if (focalRegionOffset == null) {
                return null;
            } else {
                return new FocalRegionController.Offset(focalRegionOffset.left,
                        focalRegionOffset.top,
                        focalRegionOffset.right,
                        focalRegionOffset.bottom);
            }
        }

        /**
         * Can be called on any thread.
         */
        public void addFocalRegionChangeListener(FocalRegionChangeListener listener) {
            mListeners.add(listener);
        }

        /**
         * Can be called on any thread.
         */
        public void removeFocalRegionChangeListener(FocalRegionChangeListener listener) {
            mListeners.remove(listener);
        }

        private void updateFocalRegion(int mapWidth,
                int mapHeight,
                UpdateMessageType updateType,
                FocalRegionOffset padding,
                boolean mForceUpdateAllRegions) {
            boolean focalRegionChanged = false;
            // Skips recomputation unless offsets, size or padding changed, but RESET still
            // notifies below.
            if (mDirty
                    || mapWidth != mMapWidth
                    || mapHeight != mMapHeight
                    || mForceUpdateAllRegions) {
                mDirty = false;
                mMapWidth = mapWidth;
                mMapHeight = mapHeight;

                mScratch.reset();

                for (FocalRegionOffset offset : mOffsets.values()) {
                    // Overlapping offsets take the largest inset per side, not the sum. For
                    // example, bottom insets 100 and 40 give 100.
                    mScratch.merge(offset);
                }

                int newLeft = mScratch.left;
                int newTop = mScratch.top;
                // Right and bottom become coordinates from the map edges, e.g. width 1080 and
                // right inset 80 give 1000.
                int newRight = mapWidth - mScratch.right;
                int newBottom = mapHeight - mScratch.bottom;

                // Add padding if it has been set.
                if (padding != null) {
                    newLeft += padding.left;
                    newTop += padding.top;
                    newRight -= padding.right;
                    newBottom -= padding.bottom;
                }

                focalRegionChanged = newLeft != mFocalRegion.left
                        || newTop != mFocalRegion.top
                        || newRight != mFocalRegion.right
                        || newBottom != mFocalRegion.bottom;

                if (focalRegionChanged) {
                    mFocalRegion.left = newLeft;
                    mFocalRegion.top = newTop;
                    mFocalRegion.right = newRight;
                    mFocalRegion.bottom = newBottom;
                }

                // Recomputed even when the region is unchanged, to replace the estimate that
                // addFocalRegionOffset may have made.
                int focalRegionHeight = mFocalRegion.height();

                // A zero height falls back to a ratio of 1 instead of dividing by zero.
                if (focalRegionHeight != 0) {
                    mFocalRegionRatio = (double) mapHeight / focalRegionHeight;
                } else {
                    mFocalRegionRatio = 1.0;
                }
            }

            // If focal region has changed or a RESET event forced update, send event.
            if (UpdateMessageType.RESET == updateType || focalRegionChanged) {
                if (MapsLog.isLoggableDebug(TAG)) {
                    if (focalRegionChanged) {
                        MapsLog.debug(TAG,
                                mType + " focal region changed",
                                new Object[]{"focalRegion", mFocalRegion});
                    } else {
                        MapsLog.debug(TAG,
                                "Resending " + mType + " focal region changed event for same focal region.",
                                new Object[]{"focalRegion", mFocalRegion});
                    }
                }

                for (FocalRegionChangeListener listener : mListeners) {
                    // The live rect is passed; listeners must copy it, as FocalRegionLayout does.
                    listener.onFocalRegionChanged(mType, mFocalRegion);
                }
            }
        }
    }

    /**
     * Callback that handles scheduled updates on the thread associated with the handler.
     */
    private class UpdateCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;

            if (msg.what == mUpdateMessageId) {
                // arg1 carries the ordinal set when the message was scheduled.
                updateFocalRegion(UpdateMessageType.values()[msg.arg1]);
                handled = true;
            }

            return handled;
        }
    }

    private static class FocalRegionOffset {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public FocalRegionOffset(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public FocalRegionOffset() {
            this(0, 0, 0, 0);
        }

        public void reset() {
            left = 0;
            right = 0;
            top = 0;
            bottom = 0;
        }

        public void merge(FocalRegionOffset offset) {
            // Merging keeps the maximum per side, so offsets never combine additively.
            left = Math.max(left, offset.left);
            top = Math.max(top, offset.top);
            right = Math.max(right, offset.right);
            bottom = Math.max(bottom, offset.bottom);
        }
    }
}
