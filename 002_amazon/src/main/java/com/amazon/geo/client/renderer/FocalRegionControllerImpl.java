/*
 * Keeps named edge offsets and a padding under one lock and recomputes a focal rectangle from them
 * and the map size, then tells listeners when it changes. Offset and padding setters mark the
 * region dirty and queue at most one update message on the handler given to setHandler; the
 * handler's callback runs the recompute. resize and getLatestFocalRegion recompute on the calling
 * thread instead. The region is the map bounds minus the largest offset on each edge across all
 * ids, minus the padding. An update asked for before any handler is set is recorded and posted
 * once setHandler supplies one.
 */
package com.amazon.geo.client.renderer;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.annotations.GuardedBy;
import com.amazon.geo.client.maps.util.MapsLog;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Concrete implementation of the {@link FocalRegionController} that allows
 * clients to add one or more {@link FocalRegionController.Offset offsets} from
 * the edges of the map. We refer to the region of the map remaining after
 * applying these offsets as the focal region. The controller allows the focal
 * region to be retrieved and allows for listening for changes to the region.
 * <p>
 * This class is thread safe for all public methods.
 */
public class FocalRegionControllerImpl implements FocalRegionController {
    private static final String TAG = MapsLog.getTag(FocalRegionController.class);
    /**
     * Guards the offset map, padding, focal rect, dirty flag, pending update type and the ratio.
     */
    private final Object mLock = new Object();

    /**
     * Null until setHandler is called; while null, scheduled updates are only recorded in
     * mUpdateScheduled.
     */
    private HandlerComponent mHandler;
    /**
     * Taken from the current handler so UpdateCallback can tell this controller's messages from
     * others on the same handler.
     */
    private int mUpdateMessageId;
    /**
     * Last size used for a recompute; both start at 0, and a size change alone forces a recompute.
     */
    private int mMapWidth;
    private int mMapHeight;
    private final Handler.Callback mUpdateCallback =
            new FocalRegionControllerImpl.UpdateCallback();
    @GuardedBy("mLock")
    private final FocalRegionOffset mPadding = new FocalRegionOffset();
    @GuardedBy("mLock")
    private final FocalRegionOffset mFocalRegionOffset = new FocalRegionOffset();
    @GuardedBy("mLock")
    private final Rect mFocalRegion = new Rect();
    @GuardedBy("mLock")
    private final HashMap<String, FocalRegionOffset> mFocalRegionOffsetMap =
            new HashMap<String, FocalRegionOffset>();
    /**
     * Starts true so the first recompute runs even if the first size seen is 0 by 0.
     */
    @GuardedBy("mLock")
    private boolean mFocalRegionDirty = true;
    /**
     * Map height divided by focal region height; estimated by addFocalRegionOffset and recomputed
     * in updateFocalRegion.
     */
    private double mFocalRegionRatio;
    /**
     * Type of the update message currently queued, or NONE; cleared at the start of each
     * recompute.
     */
    @GuardedBy("mLock")
    private FocalRegionControllerImpl.UpdateMessageType mUpdateScheduled =
            FocalRegionControllerImpl.UpdateMessageType.NONE;

    /**
     * A copy-on-write set lets updateFocalRegion iterate listeners without the lock while others
     * add or remove them; adding the same listener twice keeps one entry.
     */
    private final Set<FocalRegionController.FocalRegionChangeListener> mListeners =
            new CopyOnWriteArraySet<FocalRegionController.FocalRegionChangeListener>();

    @Override
    public void getFocalRegion(Rect outFocalRegion) {
        synchronized (mLock) {
            // Copied under the lock so the caller never sees a half-written rect.
            outFocalRegion.set(mFocalRegion);
        }
    }

    @Override
    public void getLatestFocalRegion(Rect outFocalRegion) {
        // Recomputes at the current size on the calling thread, so listeners may be notified from
        // inside this call before the copy is made.
        updateFocalRegion(mMapWidth, mMapHeight, FocalRegionControllerImpl.UpdateMessageType.NORMAL);
        outFocalRegion.set(mFocalRegion); // copy, because the caller might save the rect
    }

    @Override
    public double getFocalRegionRatio() {
        synchronized (mLock) {
            return mFocalRegionRatio;
        }
    }

    @Override
    public void addFocalRegionOffset(String offsetId, int left, int top, int right, int bottom) {
        synchronized (mLock) {
            // A repeated id updates the stored offset in place rather than adding a second entry.
            FocalRegionOffset offset = mFocalRegionOffsetMap.get(offsetId);
            if (offset == null) {
                offset = new FocalRegionOffset(left, top, right, bottom);
                mFocalRegionOffsetMap.put(offsetId, offset);
            } else {
                offset.left = left;
                offset.top = top;
                offset.right = right;
                offset.bottom = bottom;
            }

            // Quick estimate from this call's top and bottom alone, not the merged offsets; e.g.
            // height 1000, top 100, bottom 200 gives 700 and a ratio of 1000/700 ≈ 1.43. When the
            // result is not positive the previous ratio is kept; the next recompute replaces it
            // either way.
            int focalRegionHeight = (short) (mMapHeight - bottom - top);
            if (focalRegionHeight > 0) {
                mFocalRegionRatio = (double) (mMapHeight) / focalRegionHeight;
            }

            mFocalRegionDirty = true;
            // Coalesced with any update already queued, so many offset changes before the handler
            // runs cost one recompute.
            scheduleUpdate(FocalRegionControllerImpl.UpdateMessageType.NORMAL);
        }
    }

    @Override
    public void removeFocalRegionOffset(String offsetId) {
        synchronized (mLock) {
            FocalRegionOffset removedValue = mFocalRegionOffsetMap.remove(offsetId);
            // An unknown id changes nothing and schedules no update.
            if (removedValue != null) {
                mFocalRegionDirty = true;
                scheduleUpdate(FocalRegionControllerImpl.UpdateMessageType.NORMAL);
            }
        }
    }

    @Override
    public FocalRegionController.Offset getFocalRegionOffset(String offsetId) {
        FocalRegionOffset value;
        synchronized (mLock) {
            value = mFocalRegionOffsetMap.get(offsetId);
        }
        // Returns a new Offset holding the values, so callers cannot change the stored offset
        // through it.
        FocalRegionController.Offset offset = value == null ? null : new FocalRegionController.Offset(
                value.left, value.top, value.right, value.bottom);
        return offset;
    }

    @Override
    public void setFocalRegionPadding(int left, int top, int right, int bottom) {
        synchronized (mLock) {
            mPadding.left = left;
            mPadding.top = top;
            mPadding.right = right;
            mPadding.bottom = bottom;

            mFocalRegionDirty = true;
            scheduleUpdate(FocalRegionControllerImpl.UpdateMessageType.NORMAL);
        }
    }

    @Override
    public FocalRegionController.Offset getFocalRegionPadding() {
        FocalRegionController.Offset focalRegionPadding;

        synchronized (mLock) {
            // Built under the lock so all four edges come from the same setFocalRegionPadding
            // call.
            focalRegionPadding = new FocalRegionController.Offset(mPadding.left, mPadding.top,
                    mPadding.right, mPadding.bottom);
        }
        return focalRegionPadding;
    }

    /**
     * Sets the handler on which to run the focal region computations. This
     * allows the users of this class to ensure state changes to and calls on
     * subscribed listeners from this class are thread safe.
     * 
     * @param handler message handler on which to run focal region changes.
     */
    /* package */void setHandler(HandlerComponent handler) {
        synchronized (mLock) {
            // Drops queued messages and the callback from the old handler so it no longer triggers
            // recomputes.
            if (mHandler != null) {
                mHandler.removeMessages(mUpdateMessageId);
                mHandler.removeMessageHandler(mUpdateCallback);
            }
            mHandler = handler;
            if (handler != null) {
                handler.addMessageHandler(mUpdateCallback);
                // A fresh id is taken per handler; messages queued under the old id were removed
                // above.
                mUpdateMessageId = handler.getNextMessageId();

                // any updates scheduled before the handler could be set?
                if (FocalRegionControllerImpl.UpdateMessageType.NONE != mUpdateScheduled) {
                    // mUpdateScheduled is left as is, so further NORMAL requests stay coalesced
                    // until this message runs.
                    handler.sendMessage(handler.obtainMessage(mUpdateMessageId,
                            mUpdateScheduled.ordinal(), 0));
                }
            }
        }
    }

    @Override
    public void addFocalRegionChangeListener(FocalRegionController.FocalRegionChangeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeFocalRegionChangeListener(
            FocalRegionController.FocalRegionChangeListener listener) {
        mListeners.remove(listener);
    }

    @ThreadSafe
    /* package */void forceResetFocalRegion() {
        // schedule a forced update
        synchronized (mLock) {
            // Marked dirty so the recompute runs; RESET also makes listeners fire even when the
            // rect ends up unchanged.
            mFocalRegionDirty = true;
            // repeat the last update
            scheduleUpdate(FocalRegionControllerImpl.UpdateMessageType.RESET);
        }
    }

    /* package */void resize(int width, int height) {
        // Runs on the caller's thread; FocalRegionLayout calls it from onMeasure and
        // setController.
        updateFocalRegion(width, height, FocalRegionControllerImpl.UpdateMessageType.NORMAL);
    }

    @GuardedBy("mLock")
    private void scheduleUpdate(FocalRegionControllerImpl.UpdateMessageType updateType) {
        // NONE or null would leave nothing to run, so they are rejected.
        if (updateType == null || FocalRegionControllerImpl.UpdateMessageType.NONE == updateType) {
            throw new IllegalArgumentException(
                    "A value for updateType other than NONE must be provided.");
        }

        // Queues only when nothing is pending, or upgrades a pending NORMAL to RESET; a pending
        // RESET already covers any request, and a second NORMAL adds nothing.
        if (FocalRegionControllerImpl.UpdateMessageType.NONE == mUpdateScheduled
                || (FocalRegionControllerImpl.UpdateMessageType.NORMAL == mUpdateScheduled && FocalRegionControllerImpl.UpdateMessageType.RESET == updateType)) {
            forceScheduleUpdate(updateType);
        }
    }

    @GuardedBy("mLock")
    private void forceScheduleUpdate(FocalRegionControllerImpl.UpdateMessageType updateType) {
        if (updateType == null || FocalRegionControllerImpl.UpdateMessageType.NONE == updateType) {
            throw new IllegalArgumentException(
                    "A value for updateType other than NONE must be provided.");
        }

        mUpdateScheduled = updateType;
        if (mHandler != null) {
            // Removing first keeps at most one update message for this controller in the queue.
            mHandler.removeMessages(mUpdateMessageId);
            mHandler.sendMessage(mHandler.obtainMessage(mUpdateMessageId, updateType.ordinal(), 0));
        }
    }

    private void updateFocalRegion(int width, int height,
            FocalRegionControllerImpl.UpdateMessageType updateType) {
        boolean focalRegionChanged = false;
        synchronized (mLock) {
            // Cleared before computing so any change made after this point queues a new message
            // instead of being absorbed.
            mUpdateScheduled = FocalRegionControllerImpl.UpdateMessageType.NONE;

            // With nothing dirty and the same size the rect is left alone, though a RESET still
            // re-sends the old rect below.
            if (mFocalRegionDirty || width != mMapWidth || height != mMapHeight) {
                mFocalRegionDirty = false;

                mMapWidth = width;
                mMapHeight = height;

                int focalRegionLeft;
                int focalRegionTop;
                int focalRegionRight;
                int focalRegionBottom;

                // Per-edge maximum: offsets {left 30, top 50} and {left 10, bottom 80} on a
                // 400x800 map merge to left 30, top 50, right 0, bottom 80, giving (30, 50, 400,
                // 720); padding 5 on every side then gives (35, 55, 395, 715).
                mFocalRegionOffset.reset();
                for (FocalRegionOffset offset : mFocalRegionOffsetMap.values()) {
                    mFocalRegionOffset.merge(offset);
                }
                focalRegionLeft = mFocalRegionOffset.left;
                focalRegionTop = mFocalRegionOffset.top;
                focalRegionRight = width - mFocalRegionOffset.right;
                focalRegionBottom = height - mFocalRegionOffset.bottom;

                // Add padding
                if (mPadding != null) {
                    focalRegionLeft += mPadding.left;
                    focalRegionTop += mPadding.top;
                    focalRegionRight -= mPadding.right;
                    focalRegionBottom -= mPadding.bottom;
                }

                // fire event if focal region has effectively changed
                focalRegionChanged = mFocalRegion.left != focalRegionLeft;

                focalRegionChanged |= mFocalRegion.top != focalRegionTop;
                focalRegionChanged |= mFocalRegion.right != focalRegionRight;
                focalRegionChanged |= mFocalRegion.bottom != focalRegionBottom;

                if (focalRegionChanged) {
                    mFocalRegion.left = focalRegionLeft;
                    mFocalRegion.top = focalRegionTop;
                    mFocalRegion.right = focalRegionRight;
                    mFocalRegion.bottom = focalRegionBottom;
                }

                // Recomputed even when the region is unchanged, as addFocalRegionOffset may have
                // replaced the ratio with its estimate. The height can be zero or negative when
                // offsets exceed the map; only exactly zero falls back to a ratio of 1.0.
                int fcpHeight = mFocalRegion.height();
                if (fcpHeight != 0) {
                    // For example a map height of 800 and a focal height of 660 give a ratio of
                    // about 1.21.
                    mFocalRegionRatio = (double) height / fcpHeight;
                } else {
                    mFocalRegionRatio = 1.0;
                }
            }
        }

        // Listeners run after the lock is released and receive the controller's own Rect, so they
        // copy it rather than keep or change it.
        if (FocalRegionControllerImpl.UpdateMessageType.RESET == updateType
                || focalRegionChanged) {
            if (MapsLog.isLoggableDebug(TAG)) {
                if (focalRegionChanged) {
                    MapsLog.debug(TAG, "Focal region changed", "focalRegion", mFocalRegion);
                } else {
                    MapsLog.debug(TAG,
                            "Resending focal region changed event for same focal region.",
                            "focalRegion", mFocalRegion);
                }
            }
            // Runs on whichever thread called updateFocalRegion: the handler's thread, or the
            // caller of resize or getLatestFocalRegion.
            for (FocalRegionController.FocalRegionChangeListener l : mListeners) {
                l.onFocalRegionChanged(mFocalRegion);
            }
        }
    }

    /**
     * Class to represent the offsets from the edges of the map that define a
     * focal region.
     */
    private class FocalRegionOffset {
        public int left;
        public int top;
        public int right;
        public int bottom;

        /**
         * Constructor.
         */
        public FocalRegionOffset(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        /**
         * Default Constructor.
         */
        public FocalRegionOffset() {
            this.left = 0;
            this.right = 0;
            this.top = 0;
            this.bottom = 0;
        }

        public void reset() {
            this.left = 0;
            this.right = 0;
            this.top = 0;
            this.bottom = 0;
        }

        /**
         * Because the accumulator starts from 0, negative offsets never shrink an edge below 0.
         */
        public void merge(FocalRegionOffset offset) {
            this.left = Math.max(this.left, offset.left);
            this.top = Math.max(this.top, offset.top);
            this.right = Math.max(this.right, offset.right);
            this.bottom = Math.max(this.bottom, offset.bottom);
        }
    }

    /**
     * Recovers the update type from the ordinal in arg1 and recomputes at the stored map size; it
     * returns false for other message ids so they are left for other callbacks.
     */
    private class UpdateCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            if (msg.what == mUpdateMessageId) {
                updateFocalRegion(mMapWidth, mMapHeight,
                        FocalRegionControllerImpl.UpdateMessageType.values()[msg.arg1]);
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Ordinals travel in Message.arg1 and are turned back with values(), so constant order defines
     * what queued messages mean.
     */
    private enum UpdateMessageType {
        NONE,
        NORMAL,
        RESET
    }
}
