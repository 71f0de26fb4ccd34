package com.amazon.geo.client.renderer.bitmaps;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.util.MapsLog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A low-level, concurrent object cache for {@link MarshallableBitmap}s.
 * Subclasses will typically want to mediate access to this class with a
 * {@link BitmapProvider} class, which will handle key generation and conflict
 * prevention.
 */
@ThreadSafe
abstract class BitmapCache<T> {

    /**
     * Log tag used by the debug output in put.
     */
    private static final String TAG = MapsLog.getTag(BitmapCache.class);
    /**
     * Turns off put's debug logging unless changed here.
     */
    private static final boolean DEBUG = false;

    private final BitmapFunctor<T> mFunctor;
    /**
     * A single lock guards both maps so that they always change together.
     */
    private final ReentrantReadWriteLock mLock;
    private final boolean mAllowNullKeys;
    /**
     * The two maps are inverses of each other: every source maps to one id and that id maps back
     * to it.
     */
    private final Map<T, UUID> mSourceToIdMap;
    private final Map<UUID, T> mIdToSourceMap;

    /**
     * allowNullKeys controls whether the source-based lookups accept null or throw.
     */
    BitmapCache(BitmapFunctor<T> functor, boolean allowNullKeys) {
        mFunctor = functor;
        mLock = new ReentrantReadWriteLock();
        mAllowNullKeys = allowNullKeys;
        mSourceToIdMap = new HashMap<T, UUID>();
        mIdToSourceMap = new HashMap<UUID, T>();
    }

    /**
     * Determines whether there is a mapping from the given bitmap id to a
     * MarshallableBitmap.
     */
    final boolean contains(UUID bitmapId) {
        // Read lock only: this lookup does not change either map.
        mLock.readLock().lock();
        try {
            return mIdToSourceMap.containsKey(bitmapId);
        } finally {
            assertClassInvariants();
            mLock.readLock().unlock();
        }
    }

    /**
     * Determines whether there is a mapping from the given source object to a
     * MarshallableBitmap.
     */
    final boolean contains(Object src) {
        // Rejects null before taking the lock when null keys are disallowed.
        if (src == null && !mAllowNullKeys) {
            throw new NullPointerException();
        }
        mLock.readLock().lock();
        try {
            return mSourceToIdMap.containsKey(src);
        } finally {
            assertClassInvariants();
            mLock.readLock().unlock();
        }
    }

    /**
     * Returns the bitmap id mapped to by the given source object, or null if
     * such a mapping does not exist.
     */
    final UUID getId(Object src) {
        if (src == null && !mAllowNullKeys) {
            throw new NullPointerException();
        }
        mLock.readLock().lock();
        try {
            return mSourceToIdMap.get(src);
        } finally {
            assertClassInvariants();
            mLock.readLock().unlock();
        }
    }

    /**
     * Maps the given bitmap id to a newly-created MarshallableBitmap constructed
     * using the given source object. During evaluation of this method, the
     * callback function {@link #bitmapInserted(MarshallableBitmap)} will be
     * called if it is overridden. If not, no generalized tracking of inserted
     * bitmaps, or any logic based on these insertions, will be performed.
     */
    final MarshallableBitmap put(UUID bitmapId, Object src) {
        // The write lock is required because createBitmap asserts that it is held.
        mLock.writeLock().lock();
        try {
            // Duplicate ids are caught only when assertions are enabled; otherwise the new entry
            // overwrites the old one.
            assert !mIdToSourceMap.containsKey(bitmapId) : "Illegal to insert duplicate ids into cache";
            // Unchecked cast: a source of the wrong type fails only when it is later used as T.
            T castedSrc = (T) src;
            MarshallableBitmap bitmap = createBitmap(bitmapId, castedSrc);
            assert bitmap != null;
            assert bitmap.image != null;
            // Both maps are updated only after the bitmap is created, so a failure in the functor
            // leaves the cache unchanged.
            mSourceToIdMap.put(castedSrc, bitmapId);
            mIdToSourceMap.put(bitmapId, castedSrc);
            // Runs while the write lock is still held, so subclasses can update their own state
            // atomically.
            bitmapInserted(bitmap);
            MapsLog.debugf(TAG, DEBUG, "Inserted bitmap into cache, src:%s, bitmapId:%s", src, bitmapId);
            assertContains(bitmapId);
            assertContains(castedSrc);
            return bitmap;
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * Returns the MarshallableBitmap mapped to by the given bitmap id.
     */
    final MarshallableBitmap get(UUID bitmapId) {
        // Takes the write lock, not the read lock, because doGet implementations may mutate and
        // are promised write permission.
        mLock.writeLock().lock();
        try {
            return doGet(bitmapId);
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * Removes any mapping from the given bitmap id to a MarshallableBitmap. If
     * some mapping exists, the callback {@link #bitmapRemoved(UUID)} will be
     * invoked.
     */
    final boolean remove(UUID bitmapId) {
        mLock.writeLock().lock();
        try {
            // An unknown id removes nothing, fires no callback and returns false.
            assertContains(bitmapId);
            if (!mIdToSourceMap.containsKey(bitmapId)) {
                return false;
            }
            T src = mIdToSourceMap.remove(bitmapId);
            UUID returnedId = mSourceToIdMap.remove(src);
            assert returnedId != null;
            bitmapRemoved(bitmapId);
            return true;
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * Removes any mapping from the given source object to a MarshallableBitmap.
     * If some mapping exists, the callback {@link #bitmapRemoved(UUID)} will be
     * invoked.
     */
    final boolean remove(Object src) {
        mLock.writeLock().lock();
        try {
            assertContains((T) src);
            // The nested remove reacquires the write lock, which is allowed because
            // ReentrantReadWriteLock is reentrant.
            return remove(mSourceToIdMap.get(src));
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * Removes all mappings between bitmap id's and MarshallableBitmaps. If this
     * class is overridden to track the removal of objects, the callback
     * {@link #doClear()} will be invoked once, before the mappings are cleared.
     */
    final void clear() {
        mLock.writeLock().lock();
        try {
            // doClear runs before the maps are emptied, so subclasses can still read their
            // sources.
            doClear();
            mSourceToIdMap.clear();
            mIdToSourceMap.clear();
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * Trims this cache due to a (possibly) low memory condition. Does nothing
     * if not overridden.
     */
    final void trimMemory(int level) {
        mLock.writeLock().lock();
        try {
            // Holds the write lock so trimming cannot interleave with put or remove.
            doTrimMemory(level);
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * A convenience method for implementors. Allows creation of a new
     * marshallable bitmap. Must be called while holding write permission.
     */
    protected final MarshallableBitmap createBitmap(UUID bitmapId, T src) {
        // Checks the current thread for the write lock, so callers outside the mutating methods
        // fail this assertion.
        assert mLock.writeLock().isHeldByCurrentThread() : "Only allowed to create bitmaps from methods with write permission";
        return mFunctor.create(bitmapId, src);
    }

    /**
     * @param bitmapId
     * @return The source used to create this bitmap, or null if no such source
     *         was created.
     */
    protected final T getSource(UUID bitmapId) {
        // Taking the read lock from a method that already holds the write lock is permitted,
        // because a write-lock holder may also acquire the read lock.
        mLock.readLock().lock();
        try {
            return mIdToSourceMap.get(bitmapId);
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Retrieves the bitmap with the given bitmap ID from the cache. This method
     * is guaranteed to be called from a thread that holds write permission.
     */
    protected abstract MarshallableBitmap doGet(UUID bitmapId);

    /**
     * Callback, executed when a MarshallableBitmap is inserted into this cache.
     * Will occur while this cache holds write permission.
     */
    protected void bitmapInserted(MarshallableBitmap bitmap) {
    }

    /**
     * Callback, executed when a MarshallableBitmap is removed from this cache.
     * Will occur while this cache holds write permission.
     */
    protected void bitmapRemoved(UUID bitmapId) {
    }

    /**
     * Callback, executed when this cache is asked to trim memory contents.
     * Will occur while this cache holds write permission.
     */
    protected void doTrimMemory(int level) {
    }

    /**
     * Callback, executed when this cache is cleared of all entries. Will occur
     * while this cache holds write permission.
     */
    protected void doClear() {
    }

    /**
     * Asserts class invariants of this cache. Does nothing if not overridden.
     */
    protected void assertClassInvariants() {
    }

    /**
     * Asserts that the given source object is cached in this cache. Does
     * nothing.
     */
    protected final void assertContains(T src) {
    }

    /**
     * Asserts that the given bitmap id is cached in this cache. Does nothing if
     * not overridden.
     */
    protected void assertContains(UUID bitmapId) {
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void doAssertClassInvariants() {
    }

    protected void doAssertContains(T src) {
    }

    protected void doAssertContains(UUID bitmapId) {
    }
}
