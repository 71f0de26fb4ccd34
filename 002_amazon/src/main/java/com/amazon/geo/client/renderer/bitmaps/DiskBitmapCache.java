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
 * Utility class to provide access to a disk-based persistent bitmap cache. Upon creation, an
 * instance of this class owns the bitmap cache on disk content.
 */
@ThreadSafe
class DiskBitmapCache {

    /**
     * The format for the cache path.
     */
    private static final String CACHE_PATH = "%s/.mapsbitmapcache-%d";

    private static final String TAG = MapsLog.getTag(DiskBitmapCache.class);

    /**
     * The global executor service to use.
     */
    private final ExecutorService mExecutor;

    /**
     * The context to use.
     */
    private final Context mContext;

    /**
     * The list of cached files.
     */
    @GuardedBy("mLock")
    private final Map<UUID, Future<String>> mCachedFiles;

    /**
     * The internal lock of this class.
     */
    private final Object mLock;

    /**
     * Creates a new instance of the cache class.
     * 
     * @param context the context of the new cache.
     * @param executor the executor service to use.
     */
    DiskBitmapCache(final Context context, final ExecutorService executor) {
        mContext = context.getApplicationContext();
        mExecutor = executor;
        mLock = new Object();
        mCachedFiles = new HashMap<UUID, Future<String>>();
    }

    /**
     * Inserts a new image into the cache.
     * 
     * @param id the ID of the new bitmap.
     * @param bitmap the actual bitmap contents.
     */
    void put(final UUID id, final Bitmap bitmap) {
        // The directory is derived from this instance's hashCode, so files are found again only
        // through this same instance.
        final PutBitmapTask put = new PutBitmapTask(getCacheDir(mContext, hashCode()), bitmap);
        synchronized (mLock) {
            // The write runs asynchronously; only the Future is stored, so get and remove block
            // until the write finishes.
            mCachedFiles.put(id, mExecutor.submit(put));
        }
    }

    /**
     * Retrieves a given bitmap from the cache.
     * @param id the ID of the bitmap.
     * @return the bitmap decoded or <code>null</code> if it could not be retrieved.
     */
    Bitmap get(final UUID id) {
        Future<String> future = null;
        synchronized (mLock) {
            future = mCachedFiles.get(id);
        }

        String filename = null;
        try {
            // An ID that was never put gives a null future, and the resulting NullPointerException
            // is caught and logged here, giving a null bitmap.
            filename = future.get();
        } catch (Exception e) {
            MapsLog.error(TAG, "Error retrieving cached bitmap filename", e);
        }

        Bitmap bitmap = null;
        if (filename != null) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(filename);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                MapsLog.error(TAG, "Could not open cached file: " + filename, e);
            } finally {
                IOUtils.closeNoThrow(in);
            }
        }
        return bitmap;
    }

    /**
     * Removes the cached file.
     * 
     * @param id the ID to remove.
     * 
     * @return <code>true</code> upon successful deletion, <code>false</code> otherwise.
     */
    boolean remove(final UUID id) {
        Future<String> future = null;
        synchronized (mLock) {
            future = mCachedFiles.get(id);
            // The entry is removed under the lock, but waiting for the write happens outside it,
            // so other callers are not blocked during slow I/O.
            mCachedFiles.remove(id);
        }

        String filename = null;
        try {
            // This waits for any pending write, so the file is deleted only after it has been
            // fully written.
            filename = future.get();
        } catch (Exception e) {
            MapsLog.error(TAG, "Error retrieving cached bitmap filename", e);
        }

        if (filename == null) {
            return false;
        }

        final File file = new File(filename);
        if (file.delete()) {
            return true;
        } else {
            MapsLog.error(TAG, "Could not delete cached file: " + filename);
            return false;
        }
    }

    /**
     * Completely clears the cache.
     */
    void clear() {
        MapsLog.debugf(TAG, "Clearing DiskBitmapCache %d", hashCode());
        synchronized (mLock) {
            final File cacheDir = getCacheDir(mContext, hashCode());
            if (cacheDir.exists()) {
                // Writes still in progress can create files after this loop has run, and those
                // files are then no longer tracked in the map.
                for (File file : cacheDir.listFiles()) {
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

    /**
     * @param id to check for.
     * @return <code>true</code> iff the cache contains a key for the given bitmap.
     */
    boolean containsKey(final UUID id) {
        synchronized (mLock) {
            return mCachedFiles.containsKey(id);
        }
    }

    private static File getCacheDir(final Context context, final int hashCode) {
        final String path = String.format(CACHE_PATH, context.getCacheDir().getAbsolutePath(),
                hashCode);
        return new File(path);

    }

    /**
     * Background runnable to persist a given bitmap to disk.
     */
    private static class PutBitmapTask implements Callable<String> {
        private final File mCacheDir;
        private final Bitmap mBitmap;

        /**
         * Creates a new runnable.
         * 
         * @param cacheDir the directory of the cache. Need not exist yet, it is created if missing.
         * @param bitmap the bitmap to persist on a disk.
         */
        public PutBitmapTask(final File cacheDir, final Bitmap bitmap) {
            mCacheDir = cacheDir;
            // A mutable bitmap is copied to an immutable one so that later caller edits cannot
            // change what gets persisted in the background.
            if (bitmap.isMutable()) {
                mBitmap = bitmap.copy(bitmap.getConfig(), false);
            } else {
                mBitmap = bitmap;
            }
        }

        @Override
        public String call() throws Exception {
            File tempFile = null;
            FileOutputStream out = null;
            String path = null;
            try {
                if (!mCacheDir.exists()) {
                    // mkdir creates only one directory level; this relies on the context cache
                    // directory already existing.
                    if (!mCacheDir.mkdir()) {
                        MapsLog.warnf(TAG, "Failed to create directory %s", mCacheDir
                                .getAbsolutePath());
                        // Returning null makes get give a null bitmap and makes remove return
                        // false.
                        return null;
                    }
                }

                tempFile = File.createTempFile("tmp", ".png", mCacheDir);
                out = new FileOutputStream(tempFile);

                // PNG is lossless, so the quality value of 100 has no effect on the output.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                MapsLog.debugf(TAG, "Persisted bitmap to %s", tempFile.getAbsolutePath());
                path = tempFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                MapsLog.error(TAG, "Could not open file for writing", e);
            } catch (IOException e) {
                MapsLog.error(TAG, "Could not create new temp file", e);
            } finally {
                IOUtils.closeNoThrow(out);
            }
            return path;
        }
    }
}
