/*
 * Maps (source, data) pairs to UUIDs of bitmaps shared with the native map client, and
 * reference-counts each id. put asks the per-source BitmapCache for an existing id. On a hit it
 * increments the count; on a miss it builds the bitmap on a single background thread, waits a
 * bounded time, sends the pixels through a notification, and records the new id. remove decrements
 * the count, and at zero drops the bitmap from its cache and posts MAP_REMOVE_BITMAP. The native
 * side can request a resend via MAP_RESEND_BITMAP, which is served on the disk-cache executor.
 * Activity lifecycle callbacks forward memory trims and, on destroy, clear every cache and shut
 * both executors down.
 */
package com.amazon.geo.client.renderer.bitmaps;

import android.content.Context;

import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycle;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycleAdapter;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.maps.annotations.GuardedBy;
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
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Provides an interface to the client for injecting and retrieving bitmaps.
 * </p><p>
 * Each {@link BitmapSource} has its own {@link BitmapCache}. If the source and data are
 * already cached, the existing ID is returned and its reference count is incremented.
 * Otherwise the bitmap is created on a background executor, marshaled to the native map
 * client via a notification, and its new ID is returned.
 * </p>
 */
@RegisteredComponent("amazon.activity.geo.NativeBitmapCache")
@ThreadRestricted("UI")
public class NativeBitmapCache extends ActivityComponentBase {
    private static final boolean DEBUG = false;
    /**
     * Upper bound on how long put blocks waiting for a bitmap to be created. A slower creation
     * makes put return null.
     */
    private static final long TIMEOUT_MS = 1500;
    private static final String TAG = MapsLog.getTag(NativeBitmapCache.class);

    // Indicates whether this class has been constructed
    private volatile boolean mInitialized = false;
    private final DynamicObjectContext mDynamicObjectContext;
    private final ExecutorService mExecutor;
    private final ExecutorService mDiskCacheExecutor;
    /**
     * One BitmapCache per BitmapSource, all built up front by createCaches, so lookups by source
     * never yield null for the sources it registers.
     */
    @GuardedBy("mLock") private final EnumMap<BitmapSource, BitmapCache> mCaches;
    /**
     * Holds ids that have been marshaled and are still referenced. Presence here, not in the
     * per-source cache, is what put treats as a hit.
     */
    @GuardedBy("mLock") private final Map<UUID, BitmapCache> mKeysToCache;
    /**
     * Reference count per id. An entry disappears once its count drops to zero.
     */
    @GuardedBy("mLock") private final Map<UUID, Integer> mIdToCount;
    private final BitmapNotificationHandler mNotificationHandler;
    private final BitmapMarshal mMarshal;

    /**
     * Creates a new NativeBitmapCache with the given context and dynamic object context.
     */
    public NativeBitmapCache(final Context ctx,
            final DynamicObjectContext dynamicObjectContext) {
        super(ctx);
        mDynamicObjectContext = dynamicObjectContext;
        // Bitmap creation gets its own thread, separate from disk writes and resends on the second
        // executor, so work on one does not queue behind the other.
        mExecutor = Executors.newSingleThreadExecutor(new CacheThreadFactory("NativeBitmapCache_executor"));
        mDiskCacheExecutor = Executors.newSingleThreadExecutor(new CacheThreadFactory("NativeBitmapCache_diskCacheExecutor"));

        // The three mutable-source caches share one DiskBitmapCache, which writes on the
        // disk-cache executor.
        mCaches = createCaches(ctx, mDiskCacheExecutor);
        mKeysToCache = new HashMap<UUID, BitmapCache>();
        mIdToCount = new HashMap<UUID, Integer>();

        final NotificationCenter nc = dynamicObjectContext.getNotificationCenter();
        mNotificationHandler = new BitmapNotificationHandler();
        // The observer is registered before mInitialized is set, so notifications arriving before
        // construction finishes hit the initialization check in handleResendBitmap and are
        // dropped.
        nc.registerObserver("MAP_RESEND_BITMAP", mNotificationHandler);

        mMarshal = new NotificationBitmapMarshal(nc);
        assertClassInvariants();
        mInitialized = true;
    }

    public String put(final BitmapSource source, final Object data) {
        String str = null;
        final BitmapCache cache = mCaches.get(source);
        // The per-source cache returns the id previously assigned to equal data, or null if there
        // is none.
        UUID id = cache.getId(data);
        // An id left untracked by a put that timed out counts as a miss.
        if (id != null && mKeysToCache.containsKey(id)) {
            MapsLog.debugf(TAG, DEBUG, "Cache hit for source:%s, data:%s",
                    source, ObjectUtils.safeToString(data));
            // Each successful put adds one reference. Two puts of the same file name return the
            // same id with a count of 2, so two removes are needed to drop it.
            incrementCount(id);
            str = id.toString();
        } else {
            MapsLog.debugf(TAG, DEBUG, "Cache miss. Creating bitmap for source %s and data %s",
                    source, ObjectUtils.safeToString(data));
            // After shutdown, submit would throw a rejection exception; this check returns null
            // instead.
            if (mExecutor.isShutdown()) {
                MapsLog.error(TAG, "Error while creating bitmap: cache already destroyed");
                return null;
            }
            // The task assigns a fresh random UUID and stores the bitmap in the per-source cache
            // on the executor thread.
            final Future<MarshallableBitmap> future = mExecutor.submit(new PutBitmapTask(cache, data));

            MarshallableBitmap bitmap = null;
            try {
                bitmap = future.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (final ExecutionException e) {
                MapsLog.error(TAG, "Error while creating bitmap", e);
                final Throwable cause = e.getCause();
                // Unchecked exceptions from the task reach the caller unchanged. Checked ones are
                // only logged, and put returns null.
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
            } catch (final Exception e) { // interrupted or timeout
                MapsLog.error(TAG, "Error while creating bitmap", e);
                // The task may still finish and cache a bitmap that is never marshaled or tracked.
                // The executor is single-threaded, so this runs after the task and drops it.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final MarshallableBitmap late = future.get();
                            if (late != null) {
                                cache.remove(late.id);
                            }
                        } catch (final Exception ignored) {
                            // The task failed, so nothing was cached.
                        }
                    }
                });
            }
            // A null bitmap, from a failure, a timeout or a null result from the cache, leaves
            // both maps untouched and makes put return null.
            if (bitmap != null) {
                MapsLog.debugf(TAG, DEBUG, "Marshaling bitmap id %s", bitmap.id);
                // The pixels are sent to the native client before the id is recorded and handed
                // back to the caller.
                mMarshal.marshal(bitmap);
                id = bitmap.id;
                // From here on, a later put with equal data is a hit for this id.
                mKeysToCache.put(id, cache);
                incrementCount(id);
                MapsLog.debugf(TAG, DEBUG, "Added bitmap id %s for source %s and data %s",
                        ObjectUtils.safeToString(id), ObjectUtils.safeToString(source),
                        ObjectUtils.safeToString(data));
                assertClassInvariants();
                str = id.toString();
            }
        }

        return str;

    }

    /**
     * UUID.fromString throws IllegalArgumentException for a string that is not a UUID.
     */
    public void remove(final String id) {
        remove(UUID.fromString(id));
        assertClassInvariants();
    }

    public void remove(final BitmapSource source, final Object data) {
        final BitmapCache cache = mCaches.get(source);
        // A null id means nothing with equal data is cached, so nothing is removed or posted.
        final UUID id = cache.getId(data);
        if (id == null) {
            MapsLog.debugf(TAG, DEBUG,
                    "Attempted to remove bitmap with source %s and data %s that does not exist in the cache",
                    source, ObjectUtils.safeHashCode(data));
        } else {
            remove(id);
        }
        assertClassInvariants();
    }

    /**
     * Sends a notification to the native layer to shade in the bitmap
     * with the given id
     * @param id the uuid, expressed as a string
     * @param color the color with which to shade the bitmap, given
     * as an integer in ARGB format
     */
    public void shadeBitmap(final String id, final int color) {
        final MutableNotification msg = new MutableNotification("MAP_SHADE_BITMAP");
        msg.setDictionaryValue("id", id);
        // The color is sent as the decimal form of the signed int, so opaque red 0xFFFF0000 is
        // sent as "-65536".
        msg.setDictionaryValue("argb", Integer.toString(color));
        final NotificationCenter notificationCenter = mDynamicObjectContext.getNotificationCenter();
        notificationCenter.postNotification(msg);
        mDynamicObjectContext.flush();
        msg.release();
    }

    /**
     * Ids that are not tracked, for example after a timed-out put or an earlier final remove, are
     * ignored.
     */
    private void remove(final UUID id) {
        MapsLog.debugf(TAG, DEBUG, "Removing bitmap id %s", id);
        final BitmapCache cache = mKeysToCache.get(id);
        if (cache == null) {
            return;
        }
        // Going from a count of 2 to 1 keeps everything. Going from 1 to 0 evicts the bitmap and
        // tells the native side to drop it.
        final int count = decrementCount(id);
        if (count <= 0) {
            cache.remove(id);
            MapsLog.debugf(TAG, DEBUG, "Removed bitmap id %s", id);
            mKeysToCache.remove(id);
            final MutableNotification msg = new MutableNotification("MAP_REMOVE_BITMAP");
            msg.setDictionaryValue("id", id.toString());
            final NotificationCenter nc = mDynamicObjectContext.getNotificationCenter();
            nc.postNotification(msg);
            msg.release();
            assertClassInvariants();
        }
    }

    @Override
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        return new ActivityLifecycle(this);
    }

    /**
     * The trim level is passed unchanged to every per-source cache.
     */
    private void trimMemory(final int level) {
        if (!mInitialized) {
            MapsLog.warn(TAG, "Received trimMemory() callback before fully initialized");
            return;
        }
        for (final BitmapCache cache : mCaches.values()) {
            cache.trimMemory(level);
        }
        assertClassInvariants();
    }

    private void shutdown() {
        if (!mInitialized) {
            MapsLog.warn(TAG, "Received shutdown() callback before fully initialized");
            return;
        }
        // Caches are cleared before the executors stop. shutdown() lets queued tasks run but
        // rejects new ones, which put detects through isShutdown().
        for (final BitmapCache cache : mCaches.values()) {
            cache.clear();
        }
        assertClassInvariants();
        mExecutor.shutdown();
        mDiskCacheExecutor.shutdown();
    }

    private void handleResendBitmap(final ImmutableNotification n) {
        if (!mInitialized) {
            MapsLog.warn(TAG, "Received notification before fully initialized");
            return;
        }

        // The notification's "id" value must be a UUID string, or fromString throws.
        final UUID id = UUID.fromString(n.getDictionaryValue("id"));
        MapsLog.debugf(TAG, "Received request to resend bitmap id %s", id);
        final BitmapCache cache = mKeysToCache.get(id);
        if (cache == null) {
            MapsLog.debugf(TAG, DEBUG, "Could not resend bitmap id %s because it's not cached", id);
            return; // Hash miss
        }
        // The resend runs off the calling thread, on the same single thread that performs
        // DiskBitmapCache writes.
        mDiskCacheExecutor.execute(new ResendBitmapTask(mMarshal, cache, id));
    }

    private int incrementCount(final UUID id) {
        assert id != null : "id is null";
        final Integer i = mIdToCount.get(id);
        // A missing entry counts as zero, so the first reference stores 1.
        final int count = (i == null) ? 1 : i.intValue() + 1;
        mIdToCount.put(id, count);
        MapsLog.debugf(TAG, DEBUG, "Incremented count for bitmap id %s from %d to %d",
                id, (i == null ? 0 : i.intValue()), count);
        return count;
    }

    /**
     * Returns the count after decrementing. If the count drops to zero
     * or below, the bitmap for the given id should be removed from the cache.
     */
    private int decrementCount(final UUID id) {
        assert id != null : "id is null";
        // The entry is removed and put back only while the count stays positive, so an id at zero
        // leaves no entry. For example, 1 becomes 0 and the map no longer holds the id.
        final Integer i = mIdToCount.remove(id);
        assert i != null : "attempted to decrement id that does not exist";
        final int count = i.intValue() - 1;
        if (count > 0) {
            mIdToCount.put(id, count);
        }
        MapsLog.debugf(TAG, DEBUG, "Decremented count for bitmap id %s from %d to %d",
                id, (i == null ? 0 : i.intValue()), count);
        return count;
    }

    private void assertClassInvariants() {
    }

    /**
     * Seven sources are registered. The four read-only sources get ImmutableBitmapCache instances;
     * the three sources that load bitmaps, files or paths get MutableBitmapCache instances backed
     * by the one shared disk cache.
     */
    private static EnumMap<BitmapSource, BitmapCache> createCaches(final Context ctx,
            final ExecutorService executor) {
        final DiskBitmapCache disk = new DiskBitmapCache(ctx, executor);
        final Context appCtx = ctx.getApplicationContext();
        final EnumMap<BitmapSource, BitmapCache> caches = new EnumMap<BitmapSource, BitmapCache>(BitmapSource.class);
        // The DEFAULT and DEFAULT_HUE sources read drawables through the context that was passed
        // in, while the remaining sources use the application context's assets, resources or
        // files.
        caches.put(BitmapSource.DEFAULT, new ImmutableBitmapCache(
                BitmapFunctor.fromStaticResource(ctx.getResources(), R.drawable.marker),
                true));

        caches.put(BitmapSource.DEFAULT_HUE, new ImmutableBitmapCache(
                BitmapFunctor.fromHue(ctx.getResources(), R.drawable.marker_huey),
                false));

        caches.put(BitmapSource.ASSET, new ImmutableBitmapCache(
                BitmapFunctor.fromAsset(appCtx.getAssets()),
                false));

        caches.put(BitmapSource.RSRC_ID, new ImmutableBitmapCache(
                BitmapFunctor.fromResources(appCtx.getResources()),
                false));

        caches.put(BitmapSource.BITMAP, new MutableBitmapCache(
                BitmapFunctor.fromBitmap(),
                disk,
                false));

        caches.put(BitmapSource.FILE_NAME, new MutableBitmapCache(
                BitmapFunctor.fromFile(appCtx),
                disk,
                false));

        caches.put(BitmapSource.ABS_PATH, new MutableBitmapCache(
                BitmapFunctor.fromPath(),
                disk,
                false));

        return caches;
    }

    /**
     * Gives each executor thread a fixed name so the two threads can be told apart.
     */
    private static final class CacheThreadFactory implements ThreadFactory {
        private final String mThreadName;

        public CacheThreadFactory(final String threadName) {
            mThreadName = threadName;
        }

        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, mThreadName);
        }
    } // class CacheThreadFactory

    /**
     * Forwards the activity's memory-trim and destroy callbacks to the owning cache.
     */
    private static class ActivityLifecycle extends ActivityComponentLifecycleAdapter {
        private final NativeBitmapCache mCache;

        public ActivityLifecycle(final NativeBitmapCache cache) {
            mCache = cache;
        }

        @Override
        public void onActivityTrimMemory(final int level) {
            mCache.trimMemory(level);
        }

        @Override
        public void onActivityDestroy() {
            // Shuts the cache down first, then stops listening for resend requests.
            mCache.shutdown();
            final NotificationCenter nc = mCache.mDynamicObjectContext.getNotificationCenter();
            nc.deregisterObserver("MAP_RESEND_BITMAP", mCache.mNotificationHandler);
        }
    } // class ActivityLifecycle

    /**
     * Declared as an inner class so it can call the outer instance's invariant check after storing
     * the bitmap.
     */
    private class PutBitmapTask implements Callable<MarshallableBitmap> {
        private final BitmapCache mCache;
        private final Object mSource;

        public PutBitmapTask(final BitmapCache cache, final Object source) {
            mCache = cache;
            mSource = source;
        }

        @Override
        public MarshallableBitmap call() throws Exception {
            // Every creation gets a new random id, so data created again after a timeout gets a
            // different id from the abandoned attempt.
            final UUID id = UUID.randomUUID();
            final MarshallableBitmap bitmap = mCache.put(id, mSource);
            assertClassInvariants();
            return bitmap;
        }
    } // class PutBitmapTask

    private static class ResendBitmapTask implements Runnable {
        private final BitmapMarshal mMarshal;
        private final BitmapCache mCache;
        private final UUID mId;

        public ResendBitmapTask(final BitmapMarshal marshal, final BitmapCache cache, final UUID id) {
            mMarshal = marshal;
            mCache = cache;
            mId = id;
        }

        @Override
        public void run() {
            // Returns null if the id was evicted between the resend request and this task running,
            // and then nothing is sent.
            final MarshallableBitmap bitmap = mCache.get(mId);
            if (bitmap == null) {
                MapsLog.debugf(TAG, DEBUG,
                        "Cannot resend bitmap id %s because it is not in the cache", mId);
                return; // Hash miss
            }
            MapsLog.debugf(TAG, DEBUG, "Resending bitmap id %s", bitmap.id);
            mMarshal.marshal(bitmap);
        }
    } // class ResendBitmapTask

    private class BitmapNotificationHandler implements NotificationObserver {
        @Override
        public void onNotification(final ImmutableNotification notification) {
            // Only MAP_RESEND_BITMAP is handled, the one type this observer is registered for; any
            // other type is logged and ignored.
            if (notification.getNotificationType().equals("MAP_RESEND_BITMAP")) {
                handleResendBitmap(notification);
            } else {
                MapsLog.warn(TAG, "BitmapNotificationHandler cannot handle notification of type "
                        + notification.getNotificationType());
            }
        }
    } // class BitmapNotificationHandler
}
