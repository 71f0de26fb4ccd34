package com.amazon.geo.client.renderer.bootstrap;

import android.content.Context;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.BackgroundExecutor;
import com.amazon.geo.client.maps.util.FileUtils;
import com.amazon.geo.client.maps.util.MapsLog;

import java.io.File;
import java.io.FileFilter;

/**
 * A POJO containing the {@link com.amazon.geo.client.renderer.bootstrap.MapDescriptor}, data path
 * and cache path.
 */
public final class MapDescriptorContainer {

    private static final boolean DEBUG = true;

    private static final String TAG = MapDescriptorContainer.class.getSimpleName();

    /** The name of the parent data directory */
    public static final String DATA_PARENT_DIR = "locale";

    /**
     * The storage version appended to the data and cache directory names.
     */
    public static final String TILE_STORAGE_VERSION = "1";

    /**
     * The storage version used by legacy data directories.
     */
    private static final String LEGACY_STORAGE_VERSION = "0.0.0-0-0_000";

    /* Context used to get internal storage directories */
    private final Context mContext;

    /* The map descriptor this container manages paths for */
    private final MapDescriptor mMapDescriptor;

    /* The full path of the locale's data directory */
    private final String mDataPath;

    /* The full path of the directory containing the locale's tile cache */
    private final String mCachePath;

    /**
     * Flag that determines if data and cache directories were created as part of container
     * initialization. Only set to true if the directories did not already exist.
     */
    private boolean newDirectories;

    /**
     * Resolves both directories from the application context and creates them if missing. Each
     * path has the form <root>/locale/<zone>/<tileSetId>-1. For zone "z" and tileSetId "t", the
     * data path is <filesDir>/locale/z/t-1 and the cache path is <cacheDir>/locale/z/t-1.
     */
    public MapDescriptorContainer(final Context context, final MapDescriptor mapDescriptor) {
        mContext = context;
        mMapDescriptor = mapDescriptor;

        Context appContext = mContext.getApplicationContext();

        // Allocate the data path
        String dataDirPath = buildDataDirectoryPath(buildRootDirectoryPath(appContext.getFilesDir().getAbsolutePath()), mMapDescriptor.getZone(),
                mMapDescriptor.getTileSetId());
        File dataDir = new File(dataDirPath);
        // Existence must be checked before setupDataDir, because setupDataDir creates the
        // directory. Checked afterwards, it would always report false.
        newDirectories = !dataDir.exists();
        mDataPath = setupDataDir(dataDirPath);

        // Allocate the cache path
        String cachePath = buildDataDirectoryPath(buildRootDirectoryPath(appContext.getCacheDir().getAbsolutePath()), mMapDescriptor.getZone(),
                mMapDescriptor.getTileSetId());
        File cacheDir = new File(cachePath);
        // OR-ed in, so a missing cache directory alone flags the container as new, even when the
        // data directory already existed.
        newDirectories |= !cacheDir.exists();
        mCachePath = setupDataDir(cachePath);
    }

    /**
     * Ask the {@link BackgroundExecutor} to delete all stored data that is not in the active
     * {@link MapDescriptor}'s data or cache directories. Legacy data is kept as well if it still
     * contains offline drops.
     */
    public void queueDeleteAllButDataDirectory() {
        final BackgroundExecutor bgExecutor =
                Components.required(mContext, BackgroundExecutor.class);

        Context appContext = mContext.getApplicationContext();

        // Both tasks run later on the background executor, so this method returns before anything
        // is deleted. Everything under <filesDir>/locale except the current data directory is
        // removed, including data for other zones and tile sets.
        bgExecutor.execute(new DeleteOldDataTask(
                buildRootDirectoryPath(appContext.getFilesDir().getAbsolutePath()),
                mDataPath, getLegacyDataPath()));
        // The cache root gets no legacy exemption; only the current cache directory survives.
        bgExecutor.execute(new DeleteAllButDirectoryTask(
                buildRootDirectoryPath(appContext.getCacheDir().getAbsolutePath()), mCachePath));
    }

    /**
     * Make the given directory and logs the debug info. Will log an error if the directory couldn't
     * be created (but will not fail).
     * 
     * @param dataDirPath new directory to create
     * @return the same directory path that was provided
     */
    private static String setupDataDir(final String dataDirPath) {
        File dataDir = new File(dataDirPath);
        // mkdirs also creates missing parents such as the locale and zone directories. A failure
        // is only logged, so callers can receive a path that does not exist. Directories are also
        // counted as new in that case.
        if (!dataDir.exists()) {
            MapsLog.debug(TAG, DEBUG, "Creating new data directory",
                    "dataDirPath", dataDirPath);
            boolean success = dataDir.mkdirs();
            if (!success) {
                MapsLog.error(TAG, "Failed to create data directory",
                        "dataDirPath", dataDirPath);
            }
        }
        return dataDirPath;
    }

    /**
     * Build the path of the Maps data parent dir. This will return a string to a directory
     * structure like:
     * <p>
     * <code><mapsDir> = <androidFilesDirPath>/locale</code>
     * 
     * @return directory path where all maps data should be stored for this app
     */
    private static String buildRootDirectoryPath(final String androidFilesDirPath) {
        // Yields <androidFilesDirPath>/locale, the root that all data paths and both delete tasks
        // are built from.
        StringBuilder path = new StringBuilder();
        path.append(androidFilesDirPath);
        path.append("/").append(DATA_PARENT_DIR);

        return path.toString();
    }

    /**
     * @return the directory name that should be used for offline tile storage for the {@code zone}
     *         and {@code tileSetId} data configuration. Uses the current {@code TILE_STORAGE_VERSION}
     *         constant.
     */
    private static String buildDataDirectoryPath(final String rootDirPath,
            final String zone, final String tileSetId) {
        return buildDataDirectoryPath(rootDirPath, zone, tileSetId, TILE_STORAGE_VERSION);
    }

    private static String buildDataDirectoryPath(final String rootDirPath,
            final String zone, final String tileSetId, final String storageVersion) {
        StringBuilder path = new StringBuilder(rootDirPath);
        path.append("/").append(zone);
        path.append("/").append(tileSetId);
        // The storage version is joined with "-". Tile set "t" becomes "t-1" with the current
        // version and "t-0.0.0-0-0_000" with the legacy one. Changing TILE_STORAGE_VERSION moves
        // data to a new directory, and that new directory becomes the only one
        // queueDeleteAllButDataDirectory keeps.
        path.append("-").append(storageVersion);

        return path.toString();
    }

    /**
     * @return the {@code MapDescriptor} this data container is managing data path info for
     */
    public MapDescriptor getMapDescriptor() {
        return mMapDescriptor;
    }

    /**
     * @return the current path to the data directory for tiles and resources as configured in the
     *         {@code MapDescriptor}
     */
    public String getDataPath() {
        return mDataPath;
    }

    /**
     * @return the current path to the cache directory for tiles and resources as configured in the
     *         {@code MapDescriptor}
     */
    public String getCachePath() {
        return mCachePath;
    }

    /**
     * Gets the legacy data path for the map descriptor's locale, built with the legacy storage
     * version instead of the current one. Used to determine if legacy offline maps exist.
     */
    public String getLegacyDataPath() {
        Context appContext = mContext.getApplicationContext();
        // Same zone and tile set as mDataPath, so the two paths differ only in the version suffix
        // of the last directory name.
        return buildDataDirectoryPath(buildRootDirectoryPath(appContext.getFilesDir().getAbsolutePath()),
                mMapDescriptor.getZone(), mMapDescriptor.getTileSetId(), LEGACY_STORAGE_VERSION);
    }

    /**
     * Gets the path of the offline_drops.db entry under the given data path if it is a directory
     * that could not be deleted; returns null otherwise. Interacts with the filesystem and may block.
     *
     * @param dataPath The data path of the offline locale to search for the offline drops in
     */
    @ThreadRestricted("Background")
    public static String getOfflineDropsPath(final String dataPath) {
        // File.delete removes a directory only when it is empty. An empty offline_drops.db
        // directory is therefore deleted here as a side effect, and null is returned. A non-empty
        // directory survives and its path is returned. A regular file or a missing entry returns
        // null.
        final String offlineDropStorage = dataPath + "/offline_drops.db";
        File file = new File(offlineDropStorage);
        if (file.isDirectory() && !file.delete()) {
            return offlineDropStorage;
        }
        return null;
    }

    /**
     * @return true if either or both the data and cache directories were created as part of the
     *         container's initialization logic.
     */
    public boolean areNewDirectories() {
        return newDirectories;
    }

    @Override
    public String toString() {
        return "MapDescriptorContainer[ Descriptor tileSetId: " + mMapDescriptor.getTileSetId()
                + " dataPath: " + mDataPath + " cachePath: " + mCachePath;
    }

    /**
     * Task that deletes everything under a directory except the current data path, and also keeps
     * the legacy data path if it still contains offline drops.
     */
    private static class DeleteOldDataTask implements Runnable {

        /* Full path of the directory whose contents will be deleted */
        final String mDeleteDir;

        /* Full path of the current data directory (excluded from delete) */
        final String mExclusionDir;

        /* Full path of legacy data directory which might contain offline drops */
        final String mLegacyDir;

        public DeleteOldDataTask(final String deleteDir, final String exclusionDir,
                final String legacyDir) {
            mDeleteDir = deleteDir;
            mExclusionDir = exclusionDir;
            mLegacyDir = legacyDir;
        }

        @Override
        public void run() {
            FileFilter filter;
            // Checked when the task runs, not when it is queued. The legacy directory is kept only
            // if it holds a non-empty offline_drops.db directory at that moment.
            if (MapDescriptorContainer.getOfflineDropsPath(mLegacyDir) == null) {
                filter = new FileUtils.ExclusionFilter(mExclusionDir);
                MapsLog.infof(TAG, "Deleting all in [%s] except [%s]", mDeleteDir, mExclusionDir);
            } else {
                MapsLog.debug(TAG, "Found legacy offline drops, keeping legacy data");
                filter = new FileUtils.ExclusionFilter(mExclusionDir, mLegacyDir);
                MapsLog.infof(TAG, "Deleting all in [%s] except [%s, %s]", mDeleteDir, mExclusionDir,
                        mLegacyDir);
            }
            // A failed or partial delete leaves whatever was not removed in place and is only
            // logged.
            boolean success = FileUtils.recursiveDelete(new File(mDeleteDir), filter);
            if (!success) {
                MapsLog.warn(TAG, "Failed to delete old tile data");
            }
        }
    }

    /**
     * Task that deletes everything under a directory except the given directory.
     */
    private static class DeleteAllButDirectoryTask implements Runnable {

        /* Full path of the directory whose contents will be deleted */
        final String mDeleteDir;

        /* Full path to exclude from deletion */
        final String mExclusionDir;

        public DeleteAllButDirectoryTask(final String deleteDir, final String exclusionDir) {
            mDeleteDir = deleteDir;
            mExclusionDir = exclusionDir;
        }

        @Override
        public void run() {
            MapsLog.infof(TAG, "Deleting all in [%s] except [%s]", mDeleteDir, mExclusionDir);
            FileFilter filter = new FileUtils.ExclusionFilter(mExclusionDir);
            boolean success = FileUtils.recursiveDelete(new File(mDeleteDir), filter);
            if (!success) {
                MapsLog.warn(TAG, "Failed to delete old tile caches");
            }
        }
    }
}
