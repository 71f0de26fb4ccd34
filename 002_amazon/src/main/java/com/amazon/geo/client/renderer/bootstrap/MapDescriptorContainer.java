package com.amazon.geo.client.renderer.bootstrap;

import android.content.Context;
import android.os.Looper;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.geo.client.maps.VersionInfo;
import com.amazon.geo.client.maps.util.FileUtils;
import com.amazon.geo.client.maps.util.MapsLog;

import java.io.File;
import java.io.FileFilter;

/**
 * A simple class that groups a MapDescriptor with its local file system data and cache paths.
 */
public final class MapDescriptorContainer {
    /**
     * Logging tag.
     */
    private static final String TAG = "MapDescriptorContainer";

    /**
     * Should we print debug statements?
     */
    private static final boolean DEBUG = true;

    /**
     * Parent directory name for the locale map data.
     */
    public static final String DATA_PARENT_DIR = "locale";

    /**
     * The MapDescriptor of the map represented by this container.
     */
    private final MapDescriptor mMapDescriptor;

    /**
     * A data path for descriptor in zone. (String)
     */
    private final String mDataPath;

    /**
     * A data path for cache (runtime) files, in zone. (String)
     */
    private final String mCachePath;

    /**
     * A flag to determine if the data path directory has existed before or is new.
     */
    private boolean newDirectories = false;

    /**
     * Context
     */
    private final Context mContext;

    /**
     * Handler Component
     */
    private final HandlerComponent mHandler;

    /**
     * Constructor
     *
     * @param context
     *            Context.
     * @param mapDescriptor
     *            MapDescriptor.
     */
    public MapDescriptorContainer(Context context, MapDescriptor mapDescriptor) {
        mContext = context;
        mMapDescriptor = mapDescriptor;

        mHandler = Components.required(mContext, HandlerComponent.class);

        // The root is <filesDir>/locale. The data directory below it is
        // <root>/<zone>/<tileSetId>-<appVersion>, so each tileset and app version gets its own
        // directory.
        String rootDir = buildRootDirectoryPath(mContext.getApplicationContext().getFilesDir().getAbsolutePath());

        // String concatenation turns a null tileset id or zone into the text "null" in the path,
        // rather than throwing.
        String dataDir = buildDataDirectoryPath(rootDir, mMapDescriptor.getZone(), mMapDescriptor.getTileSetId() + "-"
                + getAppVersion());
        File dataDirFile = new File(dataDir);
        // Existence must be checked before setupDataDir runs, because that call creates the
        // directory and would hide the fact that it was new.
        this.newDirectories = !dataDirFile.exists();
        mDataPath = setupDataDir(dataDir);
        String cacheDir = buildDataDirectoryPath(buildRootDirectoryPath(mContext.getApplicationContext().getCacheDir()
                .getAbsolutePath()), mMapDescriptor.getZone(), mMapDescriptor.getTileSetId() + "-" + getAppVersion());
        File cacheDirFile = new File(cacheDir);
        // The |= keeps newDirectories true if either the data or the cache directory was missing.
        this.newDirectories |= !cacheDirFile.exists();
        mCachePath = setupDataDir(cacheDir);
    }

    /**
     * Queues deletion of everything in the root data directory except this container's data directory.
     */
    public void queueDeleteAllButDataDirectory() {
        // Only the files-directory root is cleaned here. The cache root is not included, and the
        // current data path is excluded from deletion.
        Runnable task = new DeleteAllButDirectoryTask(buildRootDirectoryPath(mContext.getApplicationContext().getFilesDir()
                .getAbsoluteFile().toString()), mDataPath);
        // On the main thread the delete runs synchronously before this returns. On any other
        // thread it is posted to the handler and runs later.
        runOnUiThread(task);
    }

    /**
     * Runs the given Runnable on the UI thread, posting it to the handler when called from another thread.
     */
    private void runOnUiThread(Runnable task) {
        // Compares the current thread's looper with the main looper. A thread without a looper
        // gets null, which never equals the main looper, so the task is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mHandler.post(task);
        }
    }

    /**
     * Set up a data directory. Ensures that the directory specified according to dataDirPath exists, creating it if necessary.
     *
     * @param dataDirPath
     *            The path to the data directory.
     */
    private static String setupDataDir(String dataDirPath) {
        // The path is returned even when mkdirs fails. A failure is only logged, so callers may
        // get a path that does not exist.
        boolean ret;
        File dataDirFile = new File(dataDirPath);
        if (!dataDirFile.exists()) {
            if (DEBUG) {
                MapsLog.debug(TAG, true, "Creating new data directory", "dataDirPath", dataDirPath);
            }
            ret = dataDirFile.mkdirs();
            if (!ret) {
                MapsLog.error(TAG, "Failed to create data directory", "dataDirPath", dataDirPath);
            }
        }
        return dataDirPath;
    }

    /**
     * Gets the root app data directory path.
     *
     * @param dataPath
     *            The Android files or cache directory path.
     *
     * @return A String representation of the app root path.
     */
    private static String buildRootDirectoryPath(String dataPath) {
        StringBuilder path = new StringBuilder();
        path.append(dataPath).append("/").append(DATA_PARENT_DIR);
        return path.toString();
    }

    /**
     * Builds the directory path referenced by the given location attributes.
     *
     * @param rootDirPath
     *            The root data directory for this app.
     * @param zone
     *            The zone for the data directory.
     * @param localeInfo
     *            The tileset identifier and app version for the data directory.
     *
     * @return A String representation of the path.
     */
    private static String buildDataDirectoryPath(String rootDirPath, String zone, String localeInfo) {
        StringBuilder path = new StringBuilder(rootDirPath);
        path.append("/").append(zone);
        path.append("/").append(localeInfo);

        return path.toString();
    }

    /**
     * Deletes everything in the path except for the data directory.
     *
     * @param rootPath
     *            The root path.
     * @param dataDirectoryToExclude
     *            The data directory we wish to exclude from this recursive delete.
     */
    private static void deleteAllButDataDirectory(String rootPath, String dataDirectoryToExclude) {
        MapsLog.info(TAG, "Deleting all in root path except one directory", "rootPath", rootPath, "excludedDirector",
                dataDirectoryToExclude);
        // The ExclusionFilter keeps the given data directory out of the recursive delete of
        // rootPath.
        FileFilter fileFilter = new FileUtils.ExclusionFilter(dataDirectoryToExclude);
        boolean ret = FileUtils.recursiveDelete(new File(rootPath), fileFilter);
        // A failed delete is only logged and never rethrown, because this runs inside a Runnable
        // that may be posted to the handler.
        if (!ret) {
            MapsLog.warn(TAG, "Failed to delete old app data");
        }
    }

    /**
     * If VersionInfo is absent or has an empty name, the fixed default string is used, so
     * directory names never end in a bare "-".
     */
    private String getAppVersion() {
        VersionInfo versionInfo = Components.optional(mContext, VersionInfo.class);
        String appVersion = (versionInfo == null ? "" : versionInfo.getName());

        final String DEFAULT_VERSION_STRING = "0.0.0-0-0_000";

        // Returns the default string if appVersion is unknown
        return (appVersion.equals("") ? DEFAULT_VERSION_STRING : appVersion);
    }

    public MapDescriptor getMapDescriptor() {
        return mMapDescriptor;
    }

    public String getDataPath() {
        return mDataPath;
    }

    public String getCachePath() {
        return mCachePath;
    }

    /**
     * True when the data or cache directory did not exist before this container was constructed.
     */
    public boolean areNewDirectories() {
        return this.newDirectories;
    }

    @Override
    public String toString() {
        return "MapDescriptorContainer[ Descriptor tileSetId: " + mMapDescriptor.getTileSetId() + " dataPath: " + mDataPath
                + " cachePath: " + mCachePath;
    }

    private static class DeleteAllButDirectoryTask implements Runnable {
        final String mRootDir;
        final String mDataDir;

        public DeleteAllButDirectoryTask(String rootDir, String dataDir) {
            mRootDir = rootDir;
            mDataDir = dataDir;
        }

        @Override
        public void run() {
            deleteAllButDataDirectory(mRootDir, mDataDir);
        }
    }
}
