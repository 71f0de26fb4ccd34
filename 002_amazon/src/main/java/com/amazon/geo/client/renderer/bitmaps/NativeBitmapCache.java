package com.amazon.geo.client.renderer.bitmaps;

import android.content.Context;

import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycle;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycleAdapter;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.maps.annotations.GuardedBy;
import com.amazon.geo.client.maps.debug.DebugUtils;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.notificationcenter.NotificationObserver;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate.BitmapSource;
import com.amazon.geo.mapsv2.services.R;
import com.amazon.geo.utils.ObjectUtils;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * {@link NativeBitmapCache} is an activity component that is used to process and cache bitmaps
 * and marshal them through IPC. Mutable bitmaps are cached in two tiers. The first is a memory
 * tier, consisting of the actual bitmaps. The second is a disk tier, which is a disk-backed bitmap
 * cache. This disk cache may trigger long running I/O operations, so to avoid blocking up the main
 * thread, it runs operations on a queue backed by a single thread.
 * <p>
 * For efficiency we do not pass back the actual bitmap through IPC. Rather, the receiving side
 * keeps a set of IDs mapped to the respective bitmaps, and may request this component to re-send
 * a bitmap as necessary.
 */
@RegisteredComponent("amazon.activity.geo.NativeBitmapCache")
@ThreadRestricted("UI")
public class NativeBitmapCache extends ActivityComponentBase {
    private static final String TAG = MapsLog.getTag(NativeBitmapCache.class);
    private static final boolean DEBUG = DebugUtils.isDebug();

    /**
     * Timeout in milliseconds to wait for our cache to respond, in order to avoid blocking the
     * main thread indefinitely.
     */
    private static final long TIMEOUT_MS = 1500;

    /** Whether or not we're fully initialized. */
    private volatile boolean mInitialized = false;

    /** The {@link DynamicObjectContext} we use for IPC. */
    private final DynamicObjectContext mDynamicObjectContext;

    /**
     * The {@link ExecutorService} we use to process cache operations. We penalize ourselves with
     * queue latency here to save on blocking the main thread. Beware of operations that take a
     * really long time to complete!
     */
    private final ExecutorService mExecutor;

    /** Separate thread from {@link #mExecutor} for our disk cache I/O. */
    private final ExecutorService mDiskCacheExecutor;

    /** The internal bitmap caches. */
    @GuardedBy("mLock")
    private final EnumMap<BitmapSource, BitmapCache> mCaches;

    /** Map for keeping track of which bitmaps are in which caches. */
    @GuardedBy("mLock")
    private final Map<UUID, BitmapCache> mKeysToCache;

    /** Map that keeps track of how many client references a bitmap has. */
    @GuardedBy("mLock")
    private final Map<UUID, Integer> mIdToCount;

    /** Object used for IPC marshaling. */
    private final BitmapMarshal mMarshal;

    /**
     * Creates and associates a new {@link NativeBitmapCache} with the specified {@link Context}.
     *
     * @param context
     *            The {@link Context} to associate with.
     * @param dynamicObjectContext
     *            The {@link DynamicObjectContext} to use for IPC.
     */
    public NativeBitmapCache(final Context context, final DynamicObjectContext dynamicObjectContext) {
        super(context);
        mDynamicObjectContext = dynamicObjectContext;

        // There are two single-thread executors. Puts run in order on one; resends and disk I/O
        // run on the other, so a slow disk read does not hold up creating bitmaps.
        mExecutor = Executors.newSingleThreadExecutor(new CacheThreadFactory("NativeBitmapCache_executor"));
        mDiskCacheExecutor = Executors.newSingleThreadExecutor(new CacheThreadFactory("NativeBitmapCache_diskCacheExecutor"));
        // The disk cache queues its blocking work on the disk executor, the same thread that runs
        // ResendBitmapTask.
        mCaches = createCaches(context, mDiskCacheExecutor);
        mKeysToCache = new HashMap<UUID, BitmapCache>();
        mIdToCount = new HashMap<UUID, Integer>();

        // Register our message callback with the notification center
        final NotificationCenter nc = dynamicObjectContext.getNotificationCenter();
        // The observer is live before mInitialized is set, so handleResendBitmap drops
        // notifications that arrive during construction.
        nc.registerObserver("MAP_RESEND_BITMAP", new BitmapNotificationHandler());
        mMarshal = new NotificationBitmapMarshal(nc);

        // mInitialized is volatile and assigned last. A thread that reads it as true therefore
        // also sees every field assigned above.
        assertClassInvariants();

        // Mark as completed initialization.
        mInitialized = true;
    }

    /**
     * Inserts a bitmap into the cache and returns the ID the client can use to reference the bitmap
     * for all other operations that need it. Creates a new bitmap based on the input source and
     * data. Our cache will take responsibility for re-sending the bitmap as necessary. A null ID is
     * returned in the case of an error. {@link #remove} should be called when the client is
     * finished with the bitmap to remove the bitmap.
     *
     * @param source
     *            The source type of the bitmap. Note that is is assumed that the data object
     *            corresponds to the source type.
     * @param data
     *            The data payload. They type of this object depends on the source type.
     *
     * @return the bitmap ID for the created bitmap, or {@code null} if the operation could not be completed
     */
    public String put(final BitmapSource source, final Object data) {
        // Only sources registered in createCaches have a cache. Any other source gives null here,
        // and getId then throws NullPointerException.
        final BitmapCache cache = mCaches.get(source);

        // Get or create the bitmap from the cache, and then try to marshal it over.
        final UUID id;
        final String ret;
        final UUID cachedId = cache.getId(data);
        // An id left untracked by a put that timed out counts as a miss.
        if (cachedId != null && mKeysToCache.containsKey(cachedId)) {
            // Cache hit
            MapsLog.debugf(TAG, "Cache hit for source:%s, data:%s", source, ObjectUtils.safeToString(data));
            // A hit shares the existing id and adds a reference. Nothing is marshaled again, since
            // the receiver already holds it or can request a resend. Each put must be matched by
            // one remove.
            incrementCount(cachedId);
            id = cachedId;
            ret = id.toString();

        } else {
            MapsLog.debugf(TAG, "Cache miss. Creating bitmap for source %s and data %s", source, ObjectUtils.safeToString(data));

            // We use a future so that we do not hold the caller hostage for longer than
            // TIMEOUT_MS when asking our cache to create some data.
            final Future<MarshallableBitmap> future = mExecutor.submit(new PutBitmapTask(cache, data));
            MarshallableBitmap bitmap = null;

            try {
                // Blocks the calling thread for at most TIMEOUT_MS (1500 ms).
                bitmap = future.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (final ExecutionException e) {
                MapsLog.error(TAG, "Error while creating bitmap", e);
                final Throwable cause = e.getCause();
                // Runtime failures from the task reach the caller. Checked exceptions and errors
                // are only logged, and put returns null.
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
            } catch (final TimeoutException e) {
                MapsLog.error(TAG, "Timed out while creating bitmap", e);
                // The task may still complete later; drop its untracked result from the cache.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final MarshallableBitmap late = future.get();
                            if (late != null) {
                                cache.remove(late.id);
                            }
                        } catch (final Exception ex) {
                            MapsLog.error(TAG, "Error while creating bitmap", ex);
                        }
                    }
                });
            } catch (final Exception e) {
                // Any other failure, such as an interrupt while waiting, is logged and put returns
                // null.
                MapsLog.error(TAG, "Error while creating bitmap", e);
            }

            if (bitmap == null) {
                // An error was encountered
                id = null;
                ret = null;

            } else {
                // If we can put the bitmap in the cache then we can marshal it
                MapsLog.debugf(TAG, "Marshaling bitmap id %s", bitmap.id);
                // marshal returns nothing on failure, so the id is tracked and returned even if
                // the blob was not sent. The receiver can ask for a resend.
                mMarshal.marshal(bitmap);

                // The ret is the ID we will use for this bitmap.
                id = bitmap.id;
                // The key and count maps are updated together so the size check in
                // assertClassInvariants holds.
                mKeysToCache.put(id, cache);
                incrementCount(id);

                MapsLog.debugf(TAG, "Added bitmap id %s for source %s and data %s", ObjectUtils.safeToString(id),
                        ObjectUtils.safeToString(source), ObjectUtils.safeToString(data));
                assertClassInvariants();
                ret = id.toString();
            }
        }

        return ret;
    }

    /**
     * Removes the bitmap with the specified ID from the cache, if it exists. Clients should only
     * call this when they are entirely done with the bitmap.
     *
     * @param key
     *            The ID of the bitmap to remove, if it exists.
     */
    public void remove(final String key) {
        // UUID.fromString throws IllegalArgumentException on a malformed key.
        remove(UUID.fromString(key));
        assertClassInvariants();
    }

    /**
     * Removes the bitmap with the specified source and data from the cache, if it exists. Clients
     * should only call this when they are entirely done with the bitmap.
     *
     * @param source
     *            The source of bitmap data.
     * @param data
     *            The specific data payload.
     */
    public void remove(final BitmapSource source, final Object data) {
        final BitmapCache cache = mCaches.get(source);
        // getId may return an id that the per-source cache holds but this class does not track,
        // such as one left by a timed-out put. remove(UUID) then ignores it outside debug builds.
        final UUID id = cache.getId(data);
        if (id == null) {
            MapsLog.debugf(TAG, "Attempted to remove bitmap with source %s and data %s that does not exist in the cache", source, ObjectUtils.safeHashCode(data));
        } else {
            remove(id);
        }

        assertClassInvariants();
    }

    /**
     * Shade the specified bitmap using the specified ARGB value. This method should
     * <b>NOT</b> be called directly by any client.
     *
     * @param bitmapId
     *            The bitmap ID of the bitmap to shade.
     * @param argb
     *            The shade to use.
     */
    public void shadeBitmap(final String bitmapId, final int argb) {
        final MutableNotification msg = new MutableNotification("MAP_SHADE_BITMAP");
        msg.setDictionaryValue("id", bitmapId);
        // argb is sent as a signed decimal string: 0xFF000000 becomes "-16777216".
        msg.setDictionaryValue("argb", Integer.toString(argb));

        mDynamicObjectContext.getNotificationCenter().postNotification(msg);
        // Flushed right away, unlike the put and remove notifications, which are only posted.
        mDynamicObjectContext.flush();
        msg.release();
    }

    /** {@inheritDoc} */
    @Override
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        return new ActivityLifecycle(this);
    }

    /**
     * Attempts to reduce the memory usage of our cache. Called by the associated
     * {@link ActivityLifecycle}.
     *
     * @param level
     *            A value corresponding to one of the android.content.ComponentCallbacks
     *            onTrimMemory() value constants.
     */
    private void trimMemory(final int level) {
        // Lifecycle callbacks that arrive before the constructor completes are ignored.
        if (!mInitialized) {
            MapsLog.warn(TAG, "Received trimMemory() callback before fully initialized");
        } else {
            for (final BitmapCache cache : mCaches.values()) {
                // Every cache sees the same level; the mutable caches release all images
                // regardless of it.
                cache.trimMemory(level);
            }

            assertClassInvariants();
        }
    }

    /**
     * Callback telling us to clean up: clears all caches and shuts down the executors. Called by
     * the associated {@link ActivityLifecycle}.
     */
    private void shutdown() {
        if (!mInitialized) {
            MapsLog.warn(TAG, "Received shutdown() callback before fully initialized");
        } else {
            for (final BitmapCache cache : mCaches.values()) {
                cache.clear();
            }

            assertClassInvariants();

            // The executors stop only after the caches are cleared. shutdown() lets already queued
            // tasks run but accepts no new ones, so a later put throws RejectedExecutionException.
            mExecutor.shutdown();
            mDiskCacheExecutor.shutdown();
        }
    }

    /**
     * Handler callback for resending bitmaps based on their ID. We send back the bitmap based on
     * the supplied ID.
     *
     * @param notification
     *            The notification associated with this callback.
     */
    private void handleResendBitmap(final ImmutableNotification notification) {
        if (!mInitialized) {
            MapsLog.warn(TAG, "Received notification before fully initialized");
        } else {
            // A malformed id throws IllegalArgumentException on this thread.
            final UUID bitmapId = UUID.fromString(notification.getDictionaryValue("id"));
            MapsLog.debugf(TAG, "Received request to resend bitmap id %s", bitmapId);

            // Send in a task to the disk cache executor because the bitmap may need to be
            // reloaded from the disk cache, meaning I/O needs to be done.
            final BitmapCache cache = mKeysToCache.get(bitmapId);
            if (cache == null) {
                MapsLog.debugf(TAG, "Could not resend bitmap id %s because it's not cached", bitmapId);
            } else {
                mDiskCacheExecutor.execute(new ResendBitmapTask(mMarshal, cache, bitmapId));
            }
        }
    }

    /**
     * Removes the bitmap with the specified ID from the cache, if it exists. Clients should only
     * call this when they are entirely done with the bitmap.
     *
     * @param id
     *            The ID of the bitmap to remove, if it exists.
     */
    private void remove(final UUID id) {
        MapsLog.debugf(TAG, "Removing bitmap id %s", id);

        final BitmapCache cache = mKeysToCache.get(id);
        if (cache == null) {
            // An untracked id fails this assertion only in debug builds with assertions enabled;
            // otherwise removal is a no-op.
            assert !DEBUG : String.format("Attempted to remove bitmap id %s that does not exist in cache", id);
        } else if (decrementCount(id) <= 0) {
            // Only delete this bitmap if there are no more clients using it
            final boolean removed = cache.remove(id);
            assert removed : "BitmapCache inconsistent with NativeBitmapCache";
            MapsLog.debugf(TAG, "Removed bitmap id %s", id);
            // decrementCount already dropped the count entry at zero. Removing the key restores
            // equal map sizes before the check below.
            mKeysToCache.remove(id);

            // The receiver is told to drop the bitmap only when the last reference is gone.
            final MutableNotification notification = new MutableNotification("MAP_REMOVE_BITMAP");
            notification.setDictionaryValue("id", id.toString());
            mDynamicObjectContext.getNotificationCenter().postNotification(notification);
            notification.release();
            assertClassInvariants();
        }
    }

    /**
     * Increments the count associated with the specified bitmap ID and returns the new count.
     *
     * @param id
     *            The bitmap ID.
     * @return the number of references to this bitmap (the incremented count)
     */
    private int incrementCount(final UUID id) {
        assert id != null : "id is null";

        final Integer old = mIdToCount.get(id);
        final int cur;
        if (old == null) {
            cur = 1;
        } else {
            cur = old + 1;
        }

        // Fails only if the count for one id wraps negative after Integer.MAX_VALUE puts.
        assert cur > 0 : "count must be positive";
        mIdToCount.put(id, cur);
        MapsLog.debugf(TAG, "Incremented count for bitmap id %s from %d to %d", id, (old == null ? 0 : old), cur);
        return cur;
    }

    /**
     * Decrements the count associated with the specified bitmap ID and returns the new count.
     *
     * @param id
     *            The bitmap ID.
     * @return the number of references to this bitmap (the decremented count)
     */
    private int decrementCount(final UUID id) {
        assert id != null : "id is null";

        // Removed first and put back only while positive, so a count of zero leaves no entry, as
        // assertClassInvariants requires.
        final Integer old = mIdToCount.remove(id);
        assert old != null : "attempted to decrement id that does not exist";
        // With assertions off, an untracked id throws NullPointerException here when old is
        // unboxed.
        final int cur = old - 1;
        assert cur >= 0 : "count cannot be negative";

        if (cur > 0) {
            mIdToCount.put(id, cur);
        }

        MapsLog.debugf(TAG, "Decremented count for bitmap id %s from %d to %d", id, (old == null ? 0 : old), cur);
        return cur;
    }

    /**
     * Ensures all class invariants are true. This should be called before and after every mutative
     * operation.
     */
    private void assertClassInvariants() {
        // Checks run only when DEBUG is set, and the asserts also need assertions enabled.
        if (DEBUG) {
            for (final BitmapCache cache : mKeysToCache.values()) {
                assert mCaches.containsValue(cache);
            }

            for (final UUID id : mKeysToCache.keySet()) {
                assert mIdToCount.containsKey(id) : String.format("mIdToCount does not contain bitmap id %s",
                        id);
            }

            for (final UUID id : mIdToCount.keySet()) {
                assert mKeysToCache.containsKey(id) : String.format("mKeysToCache does not contain bitmap id %s",
                        id);
            }

            for (final Entry<UUID, BitmapCache> entry : mKeysToCache.entrySet()) {
                final UUID id = entry.getKey();
                assert entry.getValue().contains(id) : String.format(
                        "associated BitmapCache does not contain bitmap id %s", id);
            }

            // Together with the two containment loops above, equal sizes mean the two maps hold
            // exactly the same ids.
            assert mIdToCount.size() == mKeysToCache.size();
            for (final Entry<UUID, Integer> entry : mIdToCount.entrySet()) {
                assert entry.getValue() != null : String.format("Value for id %s is null",
                        entry.getKey());
                assert entry.getValue() > 0 : String.format("Value for id %s is not positive but %d",
                        entry.getKey(), entry.getValue());
            }

            MapsLog.debugf(TAG, "Passed invariants check");
        }
    }

    /**
     * Creates the {@link EnumMap} of caches that will comprise the internal caches map.
     *
     * @param context
     *            The {@link Context} the caches should be associated with.
     * @param diskCacheExecutor
     *            The executor on which the disk cache should queue blocking operations.
     */
    private static EnumMap<BitmapSource, BitmapCache> createCaches(final Context context, final ExecutorService diskCacheExecutor) {
        // Create the disk cache that is used for our mutable bitmap caches
        final DiskBitmapCache diskCache = new DiskBitmapCache(context, diskCacheExecutor);

        final Context applicationContext = context.getApplicationContext();
        final EnumMap<BitmapSource, BitmapCache> ret = new EnumMap<BitmapSource, BitmapCache>(BitmapSource.class);

        // DEFAULT is the only cache built to allow null keys.
        ret.put(BitmapSource.DEFAULT, new ImmutableBitmapCache(BitmapFunctor.fromStaticResource(context.getResources(), R.drawable.marker), true));
        ret.put(BitmapSource.DEFAULT_HUE, new ImmutableBitmapCache(BitmapFunctor.fromHue(context.getResources(), R.drawable.marker_huey), false));
        ret.put(BitmapSource.ASSET, new ImmutableBitmapCache(BitmapFunctor.fromAsset(applicationContext.getAssets()), false));
        ret.put(BitmapSource.RSRC_ID, new ImmutableBitmapCache(BitmapFunctor.fromResources(applicationContext.getResources()), false));
        // The three mutable caches share one disk cache. Random UUID ids keep their entries apart,
        // but clearing any one of them clears the shared disk tier.
        ret.put(BitmapSource.BITMAP, new MutableBitmapCache(BitmapFunctor.fromBitmap(), diskCache, false));
        ret.put(BitmapSource.FILE_NAME, new MutableBitmapCache(BitmapFunctor.fromFile(applicationContext), diskCache, false));
        ret.put(BitmapSource.ABS_PATH, new MutableBitmapCache(BitmapFunctor.fromPath(), diskCache, false));

        return ret;
    }

    private static final class CacheThreadFactory implements ThreadFactory {
        /** The name of the threads created from this factory. */
        private final String mThreadName;

        /**
         * Construct a thread factory using the specified thread name.
         *
         * @param threadName
         *            The name for any threads created from this factory.
         */
        public CacheThreadFactory(final String threadName) {
            mThreadName = threadName;
        }

        /** {@inheritDoc} */
        @Override
        public Thread newThread(final Runnable r) {
            // Each executor has one thread, so reusing the name gives no duplicates within an
            // executor.
            return new Thread(r, mThreadName);
        }
    }

    /**
     * Simple adapter class for forwarding activity lifecycle callbacks to the
     * {@link NativeBitmapCache}.
     */
    private static class ActivityLifecycle extends ActivityComponentLifecycleAdapter {
        private final NativeBitmapCache mCache;

        /**
         * Construct an {@link ActivityLifecycle} associated with the specified
         * {@link NativeBitmapCache}.
         *
         * @param cache
         *            The {@link NativeBitmapCache} to pair with.
         */
        public ActivityLifecycle(final NativeBitmapCache cache) {
            mCache = cache;
        }

        /** {@inheritDoc} */
        @Override
        public void onActivityTrimMemory(final int level) {
            mCache.trimMemory(level);
        }

        /** {@inheritDoc} */
        @Override
        public void onActivityDestroy() {
            mCache.shutdown();
        }
    }

    /**
     * Task for resending a bitmap by its given id. This is implemented as a static class so that
     * it holds no reference to the outer {@link NativeBitmapCache}.
     */
    private static class ResendBitmapTask implements Runnable {
        /** The {@link BitmapMarshal} used to send the bitmap. */
        private final BitmapMarshal mMarshal;

        /** The {@link BitmapCache} that handles the caller's {@link UUID}. */
        private final BitmapCache mCache;

        /** The {@link UUID} of the bitmap to send. */
        private final UUID mId;

        /**
         * Construct a {@link ResendBitmapTask} using the specified parameters.
         *
         * @param marshal
         *            The {@link BitmapMarshal} to use for IPC.
         * @param cache
         *            The {@link BitmapCache} that contains the bitmap to be sent over.
         * @param id
         *            The {@link UUID} of the bitmap to send over.
         */
        public ResendBitmapTask(final BitmapMarshal marshal, final BitmapCache cache, final UUID id) {
            mMarshal = marshal;
            mCache = cache;
            mId = id;
        }

        /** {@inheritDoc} */
        @Override
        public void run() {
            // For a mutable cache this may reload the image from disk, which is why the task runs
            // on the disk executor.
            final MarshallableBitmap bitmap = mCache.get(mId);
            if (bitmap == null) {
                MapsLog.debugf(TAG, "Cannot resend bitmap id %s because it is not in the cache", mId);
            } else {
                MapsLog.debugf(TAG, "Resending bitmap id %s", bitmap.id);
                mMarshal.marshal(bitmap);
            }
        }
    }

    /**
     * Task for adding a data payload into a {@link BitmapCache} under a new random ID, checking
     * the class invariants of the outer {@link NativeBitmapCache} afterwards.
     */
    private class PutBitmapTask implements Callable<MarshallableBitmap> {
        /** The {@link BitmapCache} to put the data into. */
        private final BitmapCache mCache;

        /** The payload to be put into the cache. */
        private final Object mSource;

        /**
         * Construct a {@link PutBitmapTask} using the specified cache and payload.
         *
         * @param cache
         *            The {@link BitmapCache} to put the payload into.
         * @param source
         *            The payload to be put into the cache.
         */
        public PutBitmapTask(final BitmapCache cache, final Object source) {
            mCache = cache;
            mSource = source;
        }

        /** {@inheritDoc} */
        @Override
        public MarshallableBitmap call() throws Exception {
            // Create the bitmap and ensure class invariants are always kept in check
            final UUID id = UUID.randomUUID();
            final MarshallableBitmap bitmap = mCache.put(id, mSource);
            // Runs on the executor thread, not the caller's.
            assertClassInvariants();
            return bitmap;
        }
    }

    /**
     * Bitmap notification handler. Dispatches resend requests to
     * {@link NativeBitmapCache#handleResendBitmap}.
     */
    private class BitmapNotificationHandler implements NotificationObserver {
        /** {@inheritDoc} */
        @Override
        public void onNotification(final ImmutableNotification notification) {
            // Only MAP_RESEND_BITMAP is registered for this observer; other types are logged and
            // ignored.
            if (notification.getNotificationType().equals("MAP_RESEND_BITMAP")) {
                handleResendBitmap(notification);
            } else {
                MapsLog.warn(TAG, "BitmapNotificationHandler cannot handle notification of type " + notification.getNotificationType());
            }
        }
    }
}
