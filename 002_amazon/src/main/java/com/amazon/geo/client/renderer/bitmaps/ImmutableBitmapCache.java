package com.amazon.geo.client.renderer.bitmaps;

import com.amazon.geo.client.maps.util.MapsLog;

import java.util.UUID;

/**
 * Specialization of a bitmap cache where the contents of the cache <b>never</b> change once
 * inserted into the cache.
 * 
 * @param <T> the type of the source objects.
 */
final class ImmutableBitmapCache<T> extends BitmapCache<T> {
    private static String TAG = MapsLog.getTag(ImmutableBitmapCache.class);

    /**
     * Creates a new cache instance.
     * 
     * @param functor the functor which should be used to instantiate bitmaps stored in the cache.
     * @param nullKeys <code>true</code> if it shall be permitted to store <code>null</code> in the
     *            cache.
     */
    ImmutableBitmapCache(final BitmapFunctor<T> functor, final boolean nullKeys) {
        super(functor, nullKeys);
        // The invariants are checked right away, so a debug build confirms the base class starts
        // consistent.
        assertClassInvariants();
    }

    @Override
    protected MarshallableBitmap doGet(final UUID id) {
        assertContains(id);
        // Obtain the source object associated with the cached id
        final T src = getSource(id);
        assertContains(id);
        assertContains(src);

        // Nothing is stored. Each get decodes the bitmap again from its source, which only works
        // because the sources never change.
        final MarshallableBitmap bitmap = createBitmap(id, src);
        assert bitmap != null;
        assertClassInvariants();
        return bitmap;
    }
}
