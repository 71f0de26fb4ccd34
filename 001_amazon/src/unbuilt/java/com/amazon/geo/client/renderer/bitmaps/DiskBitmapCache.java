/*
 * Stores bitmaps as PNG files in a cache subdirectory named from this instance's hashCode(),
 * writing each one asynchronously on the supplied executor. put submits a write task and records
 * its Future under the caller's UUID. get and remove block on that Future to learn the file path,
 * then decode or delete the file. One lock guards the key-to-future map. File I/O runs outside the
 * lock, except in clear, which deletes the directory's files and forgets every key while holding
 * it.
 */
package com.amazon.geo.client.renderer.bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.annotations.GuardedBy;
import com.amazon.geo.client.maps.util.IOUtils;
import com.amazon.geo.client.maps.util.MapsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * <p>
 * A cache of bitmaps stored on disk as PNG files.
 * </p><p>
 * This class is thread safe.
 * </p>
 */
@ThreadSafe
/*package*/ class DiskBitmapCache {
    /**
     * Filled with the app cache directory's absolute path and a hash code; for example, cache path
     * "C" and hash 42 give "C/.mapsbitmapcache-42".
     */
    private static final String CACHE_PATH = "%s/.mapsbitmapcache-%d";
    private static final String TAG = MapsLog.getTag(DiskBitmapCache.class);

    private final Context mContext;
    private final ExecutorService mExecutor;
    private final Object mLock;
    /**
     * Each future resolves to the absolute path of the written PNG, or to null if the write
     * failed. A second put with the same key replaces the earlier future, and the earlier file is
     * left on disk.
     */
    @GuardedBy("mLock") private final Map<UUID, Future<String>> mCachedFiles;

    /*package*/ DiskBitmapCache(final Context ctx, final ExecutorService executor) {
        // Only the application context is kept, since it outlives any single activity that may
        // have been passed in.
        mContext = ctx.getApplicationContext();
        mExecutor = executor;
        mLock = new Object();
        mCachedFiles = new HashMap<UUID, Future<String>>();
    }

    /*package*/ void put(final UUID key, final Bitmap value) {
        // The task is built on the caller's thread, so a mutable bitmap is snapshotted before put
        // returns; later edits by the caller do not reach the file.
        final Callable<String> task = new PutBitmapTask(getCacheDir(mContext, hashCode()), value);
        synchronized (mLock) {
            // The future is registered before put returns, so a later get or remove for this key
            // waits for the write to finish rather than missing it.
            mCachedFiles.put(key, mExecutor.submit(task));
        }
    }

    /*package*/ Bitmap get(final UUID key) {
        final Future<String> future;
        synchronized (mLock) {
            future = mCachedFiles.get(key);
        }
        String filename = null;
        try {
            // Blocks until the write finishes. A failed write yields null, and an exception from
            // the task or an interrupt is logged and treated the same way.
            filename = future.get();
        } catch (final Exception e) {
            MapsLog.error(TAG, "Error retrieving cached bitmap filename", e);
        }
        if (filename == null) {
            return null;
        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(filename);
            // decodeStream yields null if the file is not a decodable image, and that null is
            // returned to the caller.
            return BitmapFactory.decodeStream(is);
        } catch (final FileNotFoundException e) {
            MapsLog.error(TAG, "Could not open cached file: " + filename, e);
            return null;
        } finally {
            IOUtils.closeNoThrow(is);
        }
    }

    /*package*/ boolean remove(final UUID key) {
        final Future<String> future;
        synchronized (mLock) {
            // Looking up and removing under one lock means concurrent removes of the same key
            // never both get the future. The wait on it happens after the lock is released, so
            // other callers are not blocked by a pending write.
            future = mCachedFiles.get(key);
            mCachedFiles.remove(key);
        }
        String filename = null;
        try {
            filename = future.get();
        } catch (final Exception e) {
            MapsLog.error(TAG, "Error retrieving cached bitmap filename", e);
        }
        if (filename == null) {
            return false;
        }

        final File file = new File(filename);
        // delete() reports false when the file is already gone, and that result is what remove
        // returns.
        final boolean success = file.delete();
        if (!success) {
            MapsLog.error(TAG, "Could not delete cached file: " + filename);
        }
        return success;
    }

    /*package*/ void clear() {
        MapsLog.debugf(TAG, "Clearing DiskBitmapCache %d", hashCode());
        synchronized (mLock) {
            // Only this instance's directory is emptied. The directory itself is kept and
            // recreated lazily if it is missing.
            final File dir = getCacheDir(mContext, hashCode());
            if (dir.exists()) {
                for (final File file : dir.listFiles()) {
                    if (file.delete()) {
                        MapsLog.debugf(TAG, "Deleted file %s", file.getName());
                    } else {
                        MapsLog.warnf(TAG, "Could not delete file %s", file.getName());
                    }
                }
            }
            mCachedFiles.clear();
        }
    }

    /*package*/ boolean containsKey(final UUID key) {
        synchronized (mLock) {
            return mCachedFiles.containsKey(key);
        }
    }

    private static File getCacheDir(final Context ctx, final int hashcode) {
        final File cache = ctx.getCacheDir();
        final String path = String.format(CACHE_PATH, cache.getAbsolutePath(), hashcode);
        return new File(path);
    }

    /**
     * Runs on the executor thread and returns the written file's absolute path, or null on any
     * failure. That null is what get and remove treat as "not cached".
     */
    private static class PutBitmapTask implements Callable<String> {
        private final File mCacheDir;
        private final Bitmap mBitmap;

        public PutBitmapTask(final File cacheDir, final Bitmap bitmap) {
            mCacheDir = cacheDir;
            // Mutable bitmaps are copied into an immutable snapshot so the writer thread reads
            // pixels that cannot change. Immutable bitmaps are shared as they are.
            if (bitmap.isMutable()) {
                mBitmap = bitmap.copy(bitmap.getConfig(), false);
            } else {
                mBitmap = bitmap;
            }
        }

        @Override
        public String call() throws Exception {
            FileOutputStream out = null;
            try {
                // mkdir creates only the last path component, whose parent is the app cache
                // directory.
                if (!mCacheDir.exists() && !mCacheDir.mkdir()) {
                    MapsLog.warnf(TAG, "Failed to create directory %s", mCacheDir.getAbsolutePath());
                    return null;
                }

                // createTempFile picks a unique "tmp…png" name, so concurrent or repeated puts
                // never overwrite each other's files.
                final File file = File.createTempFile("tmp", ".png", mCacheDir);
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                MapsLog.debugf(TAG, "Persisted bitmap to %s", file.getAbsolutePath());
                return file.getAbsolutePath();
            } catch (final FileNotFoundException e) {
                MapsLog.error(TAG, "Could not open file for writing", e);
                return null;
            } catch (final IOException e) {
                MapsLog.error(TAG, "Could not create new temp file", e);
                return null;
            } finally {
                IOUtils.closeNoThrow(out);
            }
        }
    } // class PutBitmapTask
}
