package com.amazon.geo.client.renderer.bitmaps;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.debug.DebugUtils;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base class for cache instances. The base cache takes care of book keeping, downstream subclasses
 * are responsible for actually populating the cache.
 * 
 * @param <T> the type of the source object
 */
@ThreadSafe
abstract class BitmapCache<T> {
    private static final String TAG = MapsLog.getTag(BitmapCache.class);
    private static final boolean DEBUG = DebugUtils.isDebug();

    private final BitmapFunctor<T> mFunctor;
    /**
     * The two maps form a bijection between source objects and bitmap IDs; assertClassInvariants
     * checks that every entry appears in both directions.
     */
    private final Map<T, UUID> mSourceToIdMap;
    private final Map<UUID, T> mIdToSourceMap;
    /**
     * Every public operation takes this lock, and readers may run concurrently. Operations that
     * create or remove bitmaps need the write lock.
     */
    private final ReentrantReadWriteLock mLock;
    private final boolean mAllowNullKeys;

    /**
     * Creates a new cache instance.
     * 
     * @param functor the functor which should be used to instantiate bitmaps stored in the cache.
     * @param nullKeys <code>true</code> if it shall be permitted to store <code>null</code> in the
     *            cache.
     */
    BitmapCache(final BitmapFunctor<T> functor, final boolean nullKeys) {
        mFunctor = functor;
        mLock = new ReentrantReadWriteLock();
        mAllowNullKeys = nullKeys;
        mSourceToIdMap = new HashMap<T, UUID>();
        mIdToSourceMap = new HashMap<UUID, T>();
    }

    /**
     * @param id the ID of the bitmap.
     * @return <code>true</code> iff the cache contains an item for the given bitmap ID.
     */
    final boolean contains(final UUID id) {
        mLock.readLock().lock();
        try {
            return mIdToSourceMap.containsKey(id);
        } finally {
            // Invariants are checked before the read lock is released. The check takes the read
            // lock again, which a reentrant lock permits.
            assertClassInvariants();
            mLock.readLock().unlock();
        }
    }

    /**
     * @param data the item which should be checked.
     * @return <code>true</code> iff the cache contains a Bitmap generated from the given key.
     */
    final boolean contains(final Object data) {
        // Null is rejected before locking unless the cache was built to allow null keys, so a
        // disallowed null fails fast instead of matching nothing.
        if (data == null && !mAllowNullKeys) {
            throw new NullPointerException();
        }
        mLock.readLock().lock();
        try {
            return mSourceToIdMap.containsKey(data);
        } finally {
            assertClassInvariants();
            mLock.readLock().unlock();
        }
    }

    /**
     * @param data the source object whose ID should be retrieved
     * @return the ID the cache associated with the given source object, <code>null</code> if that
     *         source object is unknown to the cache
     */
    final UUID getId(final Object data) {
        if (data == null && !mAllowNullKeys) {
            throw new NullPointerException();
        }
        mLock.readLock().lock();
        try {
            return mSourceToIdMap.get(data);
        } finally {
            assertClassInvariants();
            mLock.readLock().unlock();
        }
    }

    /**
     * Caches a new bitmap in the instance.
     * 
     * @param id the ID of the new bitmap
     * @param data the source object for the new bitmap.
     * @return the new bitmap
     */
    @SuppressWarnings("unchecked")
    final MarshallableBitmap put(final UUID id, final Object data) {
        mLock.writeLock().lock();
        try {
            // Duplicate IDs are only caught by the assertion when assertions are enabled;
            // otherwise the new entry silently overwrites the old mapping.
            assert !mIdToSourceMap.containsKey(id) : "Illegal to insert duplicate ids into cache";
            final T key = (T)data;
            // The bitmap is created before either map is touched, so a functor that throws leaves
            // both maps unchanged.
            final MarshallableBitmap bitmap = createBitmap(id, key);
            assert bitmap != null;
            assert bitmap.image != null;

            // Both maps are updated together while the write lock is held, so no reader can see
            // one direction without the other.
            mSourceToIdMap.put(key, id);
            mIdToSourceMap.put(id, key);
            bitmapInserted(bitmap);

            MapsLog.debugf(TAG, "Inserted bitmap into cache, src:%s, bitmapId:%s", data, id);

            assertContains(id);
            assertContains(key);

            return bitmap;
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * Gets a Bitmap associated with a given bitmap ID.
     * 
     * @param id the ID of the Bitmap.
     * @return the associated Bitmap.
     */
    final MarshallableBitmap get(final UUID id) {
        // The write lock is used rather than the read lock because subclasses may create bitmaps
        // in doGet, and createBitmap asserts that the write lock is held.
        mLock.writeLock().lock();
        try {
            return doGet(id);
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * Subclasses must implement this in order to provide the bitmap for a given ID. Called while
     * the write lock is held.
     * 
     * @param bitmapId Bitmap Id
     * @return The bitmap associated with the bitmapID.
     */
    protected abstract MarshallableBitmap doGet(final UUID bitmapId);

    /**
     * Removes the element for a given bitmap ID.
     * 
     * @param id the ID of the Bitmap.
     * @return <code>true</code> iff the Bitmap was removed successfully.
     */
    final boolean remove(final UUID id) {
        mLock.writeLock().lock();
        try {
            assertContains(id);
            // An unknown ID removes nothing, fires no callback and returns false.
            if (!mIdToSourceMap.containsKey(id)) {
                return false;
            }
            final T src = mIdToSourceMap.remove(id);
            UUID removed = mSourceToIdMap.remove(src);
            assert removed != null;

            bitmapRemoved(id);
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }

        // TODO: Should we track all bitmaps and report the result?
        return true;
    }

    /**
     * Removes the element for a given source object.
     * 
     * @param data the source object whose associated Bitmap should be removed
     * @return <code>true</code> iff the Bitmap was removed successfully.
     */
    @SuppressWarnings("unchecked")
    final boolean remove(final Object data) {
        mLock.writeLock().lock();
        try {
            assertContains((T)data);
            final UUID id = mSourceToIdMap.get(data);
            // This re-enters remove(UUID) while already holding the write lock. That is allowed
            // because the lock is reentrant, so the whole removal is one atomic step.
            return remove(id);
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * Removes all items from the cache.
     */
    final void clear() {
        mLock.writeLock().lock();
        try {
            // Subclass state is cleared first, while both maps still describe the old contents.
            doClear();
            mSourceToIdMap.clear();
            mIdToSourceMap.clear();
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * Calls a corresponding method on the sub-class to handle the request to free up memory. See
     * {@link ComponentCallbacks#onTrimMemory(int)}
     * 
     * @param level the level to release the right amount of resources.
     */
    final void trimMemory(final int level) {
        mLock.writeLock().lock();
        try {
            doTrimMemory(level);
        } finally {
            assertClassInvariants();
            mLock.writeLock().unlock();
        }
    }

    /**
     * Override this method if you need a specialized behavior for freeing up memory. See {@link
     * ComponentCallbacks#onTrimMemory(int)}
     * 
     * @param level the level to release the right amount of resources.
     */
    protected void doTrimMemory(final int level) {}

    /**
     * Subclasses shall override this method to implement the logic to remove the element.
     */
    protected void doClear() {}

    /**
     * Creates a bitmap using the bitmap functor.
     * 
     * @param id the ID to use for the new bitmap.
     * @param src the source object to use for the new pixel data.
     * @return the generated bitmap
     */
    protected final MarshallableBitmap createBitmap(final UUID id, final T src) {
        // Bitmap creation must run under the write lock; a read-lock holder cannot upgrade, so
        // calling this from a read-locked path would trip the assertion.
        assert mLock.writeLock().isHeldByCurrentThread() : "Only allowed to create bitmaps from methods " +
                "with write permission";
        return mFunctor.create(id, src);
    }

    /**
     * @param id the bitmap ID to lookup.
     * @return the source object being associated with the given bitmap ID. If no source object can
     *         be found for that ID, <code>null</code> will be returned.
     */
    protected final T getSource(final UUID id) {
        mLock.readLock().lock();
        try {

            // This returns null both for an unknown ID and for an ID mapped to a null source.
            return mIdToSourceMap.get(id);
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * This method shall be called whenever a new bitmap has been inserted into the cache.
     * Subclasses shall override this method if they need to perform some action on the newly
     * inserted object.
     * 
     * @param bitmap The newly inserted bitmap
     */
    protected void bitmapInserted(final MarshallableBitmap bitmap) {}

    /**
     * This method shall be called whenever a bitmap has been successfully removed from the cache.
     * Subclasses shall override this method if they need to perform some action on the removed
     * object.
     * 
     * @param id ID of the removed bitmap
     */
    protected void bitmapRemoved(final UUID id) {}

    /**
     * Called whenever the internal state of the instance has been changed. In debug builds it
     * checks whether the internal invariants of the class are still upheld.
     */
    protected void assertClassInvariants() {
        // All invariant checks are skipped unless the build is a debug build. Each direction uses
        // containsValue, so a single check costs O(n²).
        if (DEBUG) {
            mLock.readLock().lock();
            try {
                for (Map.Entry<UUID, T> entry : mIdToSourceMap.entrySet()) {
                    UUID id = entry.getKey();
                    T data = entry.getValue();
                    assert mSourceToIdMap.containsKey(data) : "mSourceToIdMap does not contain "
                            + "key " + ObjectUtils.safeHashCode(data);
                    assert mSourceToIdMap.containsValue(id) : "mSourceToIdMap does not contain "
                            + "value " + ObjectUtils.safeToString(id);
                }
                for (Map.Entry<T, UUID> entry : mSourceToIdMap.entrySet()) {
                    T data = entry.getKey();
                    UUID id = entry.getValue();
                    assert mIdToSourceMap.containsKey(id) : "mIdToSourceMap does not contain key "
                            + ObjectUtils.safeToString(id);
                    assert mIdToSourceMap.containsValue(data) : "mIdToSourceMap does not contain "
                            + "value " + ObjectUtils.safeHashCode(data);
                }

                doAssertClassInvariants();
            } finally {
                mLock.readLock().unlock();
            }
        }
    }

    /**
     * Checks whether the cache contains the given source object. If it is not found in the cache,
     * an assertion error will be thrown.
     * 
     * @param data The object to look for.
     */
    protected final void assertContains(final T data) {
        // This is a debug-only check, and the asserts also need assertions enabled. In other
        // builds it never rejects anything.
        if (DEBUG) {
            mLock.readLock().lock();
            try {
                assert mSourceToIdMap.containsKey(data) : "mSourceToIdMap does not contain key "
                        + ObjectUtils.safeHashCode(data);
                assert mIdToSourceMap.containsValue(data) : "mIdToSourceMap"
                        + "does not contain value " + ObjectUtils.safeHashCode(data);

                doAssertContains(data);
            } finally {
                mLock.readLock().unlock();
            }
        }
    }

    /**
     * Checks whether the cache contains the ID. If the ID is not found in the cache, an assertion
     * error will be thrown.
     * 
     * @param id to look for
     */
    protected void assertContains(final UUID id) {
        if (DEBUG) {
            mLock.readLock().lock();
            try {
                assert mSourceToIdMap.containsValue(id) : "mSourceToIdMap does not contain value "
                        + ObjectUtils.safeToString(id);
                assert mIdToSourceMap.containsKey(id) : "mIdToSourceMap"
                        + "does not contain key " + ObjectUtils.safeToString(id);

                doAssertContains(id);
            } finally {
                mLock.readLock().unlock();
            }
        }
    }

    /**
     * Subclasses shall override this method to check for downstream invariants.
     */
    protected void doAssertClassInvariants() {}

    /**
     * Subclasses shall override this method to check if the given object is still contained
     * downstream.
     * 
     * @param data The object to check.
     */
    protected void doAssertContains(final T data) {}

    /**
     * Subclasses shall override this method to check if the given id is still contained
     * downstream.
     * 
     * @param id to check.
     */
    protected void doAssertContains(final UUID id) {}
}
