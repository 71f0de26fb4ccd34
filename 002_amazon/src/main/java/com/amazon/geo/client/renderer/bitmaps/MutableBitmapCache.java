package com.amazon.geo.client.renderer.bitmaps;

import android.graphics.Bitmap;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * <code>MutableBitmapCache</code> is a bitmap cache that supports insertion and deletion. The cache
 * has a memory component, which consists of {@link UUID} IDs mapped to bitmaps, and a disk
 * component, which consists of a {@link DiskBitmapCache}.
 * <p>
 * When the image of a bitmap in the memory component has been released, it is reloaded from the
 * disk component.
 *
 * @param <T>
 *            the data type
 */
final class MutableBitmapCache<T> extends BitmapCache<T> {
    private static String TAG = MapsLog.getTag(MutableBitmapCache.class);

    /**
     * The map holding the actual bitmaps.
     */
    private final Map<UUID, MarshallableBitmap> mIdToBitmapMap;

    /**
     * The disk cache.
     */
    private final DiskBitmapCache mDiskCache;

    /**
     * Construct a {@link MutableBitmapCache} with the specified {@link BitmapFunctor},
     * {@link DiskBitmapCache}, and null key policy.
     *
     * @param bitmapFunctor
     *            The {@link BitmapFunctor} to use for creating bitmaps.
     * @param diskCache
     *            The disk cache that backs the memory component.
     * @param allowNullKeys
     *            Whether the cache allows null keys.
     */
    MutableBitmapCache(final BitmapFunctor<T> bitmapFunctor, final DiskBitmapCache diskCache, final boolean allowNullKeys) {
        super(bitmapFunctor, allowNullKeys);
        mIdToBitmapMap = new HashMap<UUID, MarshallableBitmap>();
        mDiskCache = diskCache;

        assertClassInvariants();
    }

    /** {@inheritDoc} */
    @Override
    protected void bitmapInserted(final MarshallableBitmap bitmap) {
        mIdToBitmapMap.put(bitmap.id, bitmap);
        // Every bitmap is written to the disk tier at insertion, while its image is still present.
        // This lets doGet reload it after doTrimMemory drops the image.
        mDiskCache.put(bitmap.id, bitmap.image);
    }

    /** {@inheritDoc} */
    @Override
    protected MarshallableBitmap doGet(final UUID id) {
        MarshallableBitmap ret = mIdToBitmapMap.get(id);

        if (ret == null) {
            MapsLog.debugf(TAG, "Cache does not contain source for id %s", id);

        } else if (ret.image == null) {
            // In memory cache but image has been nulled out under memory pressure
            final Bitmap bitmap = mDiskCache.get(id);
            assert bitmap != null; // condition should be caught by assertClassInvariants()
            // The reloaded instance is returned but not stored back. The map keeps the released
            // entry, so each later get reads the disk tier again.
            ret = new MarshallableBitmap(id, bitmap, ret.metadata);
        }

        return ret;
    }

    /** {@inheritDoc} */
    @Override
    protected void bitmapRemoved(final UUID id) {
        mIdToBitmapMap.remove(id);
        // The id leaves both tiers together, which keeps doAssertContains true for every id still
        // in the map.
        mDiskCache.remove(id);
    }

    /** {@inheritDoc} */
    @Override
    protected void doTrimMemory(final int level) {
        for (final Map.Entry<UUID, MarshallableBitmap> entry : mIdToBitmapMap.entrySet()) {
            // setValue is not a structural change, so replacing values while iterating the entry
            // set is allowed. The level is ignored: every level releases every image.
            entry.setValue(entry.getValue().releaseImage());
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void doClear() {
        mIdToBitmapMap.clear();
        // The disk cache is shared with the other mutable caches, so clearing it here drops their
        // disk entries too.
        mDiskCache.clear();
    }

    /** {@inheritDoc} */
    @Override
    protected void doAssertClassInvariants() {
        for (final UUID id : mIdToBitmapMap.keySet()) {
            assertContains(id);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void doAssertContains(final UUID id) {
        assert mIdToBitmapMap.containsKey(id) : "mIdToBitmapMap does not contain key "
                + ObjectUtils.safeToString(id);
        // doGet relies on this. Every id in memory must also be on disk, or a released image
        // cannot be reloaded.
        assert mDiskCache.containsKey(id) : "mDiskCache not contain key "
                + ObjectUtils.safeToString(id);
    }

}
