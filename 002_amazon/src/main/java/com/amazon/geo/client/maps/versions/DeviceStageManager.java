package com.amazon.geo.client.maps.versions;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.amazon.geo.client.maps.util.MapsLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Component responsible for processing the device stage information.
 */
public class DeviceStageManager {

    /** Log tag. */
    private static final String TAG = MapsLog.getTag(DeviceStageManager.class) + " [Versioning]";

    /** Version manifest downloader instance. */
    private final VersionManifestDownloader mManifestDownloader;

    /** Versioning helper utilities. */
    private final VersioningHelper mVersioningHelper;

    /** Shared preferences provider. */
    private final VersioningSharedPreferencesManager mSharedPreferences;

    /** Whether the manifest refresh following a pending stage sync is forced. */
    private volatile boolean mPendingForceRefresh;

    /**
     * Create device stage manager.
     * 
     * @param versionManifestDownloader
     *            Version manifest downloader for refreshing manifest file.
     * @param versioningHelper
     *            Version related helper methods and resources.
     * @param sharedPreferencesManager
     *            Versioning shared preferences provider.
     */
    public DeviceStageManager(final VersionManifestDownloader versionManifestDownloader,
            final VersioningHelper versioningHelper,
            final VersioningSharedPreferencesManager sharedPreferencesManager) {
        this.mManifestDownloader = versionManifestDownloader;
        this.mVersioningHelper = versioningHelper;
        this.mSharedPreferences = sharedPreferencesManager;
    }

    /**
     * Checks whether stage information should be synced: if it hasn't been synced before or if the given interval has elapsed since the last sync.
     * 
     * @param refreshStageInformationIntervalSeconds
     *            Minimum wait time before refreshing stage information (if previously downloaded).
     * @return True if the stage information should be synced now.
     */
    public boolean shouldSyncStageInformation(final long refreshStageInformationIntervalSeconds) {
        // elapsedRealtime restarts at 0 on boot, so stored times are compared on the same
        // since-boot clock.
        final long currentTimeMs = SystemClock.elapsedRealtime();
        long lastStageInfoSyncTime = mSharedPreferences.getLastSyncTimeForStageInfo();
        if (lastStageInfoSyncTime > currentTimeMs) {
            // This situation can happen on devices that have just been rebooted. In this case lastStageInfoSyncTime holds a very large value
            // corresponding to the time prior to reboot, while elapsedRealTime() starts from 0. In this case, lastStageInfoSyncTime should be reset,
            // and info will be refreshed.
            MapsLog.info(
                    TAG,
                    "Invalid state of last stage info sync time, suspecting a recent reboot. Will refresh the stage info now");
            // Zero means never synced and forces an immediate sync below.
            lastStageInfoSyncTime = 0;
        }
        // Seconds to milliseconds; an interval of 3600 needs more than 3,600,000 ms since the last
        // sync.
        final long minimumMsBetweenSync = refreshStageInformationIntervalSeconds * 1000;
        return lastStageInfoSyncTime == 0
                || (currentTimeMs - lastStageInfoSyncTime) > minimumMsBetweenSync;
    }

    /**
     * Refresh the device information and the local manifest.
     * 
     * @param forceRefresh
     *            Whether the local manifest refresh is forced.
     * @param refreshStageInformationIntervalSeconds
     *            Minimum wait time before refreshing stage information (if previously downloaded).
     */
    public void refreshDeviceStageInformationAndSyncManifest(final boolean forceRefresh,
            final long refreshStageInformationIntervalSeconds) {

        // check if we need to sync stage information, this is mainly to update the current device stage.
        if (shouldSyncStageInformation(refreshStageInformationIntervalSeconds)) {
            MapsLog.info(TAG, "Synchronizing stage URL...");

            // get the stage info URL for the device
            final String stageInfoUrl = mVersioningHelper.getStageInfoURLForDevice();
            // An AsyncTask runs only once, so each sync gets a new one; the manifest refresh then
            // happens in handleStageSyncResponse.
            final StageSyncOperation stageSyncTask = new StageSyncOperation();
            mPendingForceRefresh |= forceRefresh;
            stageSyncTask.execute(stageInfoUrl);
        } else {
            MapsLog.info(TAG, "Not synchronizing stage URL, synchronizing manifest now...");
            // stage information is fresh, can go ahead and refresh the manifest.
            mManifestDownloader.refreshLocalManifest(forceRefresh, 0);
        }
    }

    /**
     * Download the stage information file.
     * 
     * @param stageInfoUrl
     *            Stage information url string.
     * @return Stage information.
     */
    private String downloadStageInfo(final String stageInfoUrl) {

        URL url;
        try {
            url = new URL(stageInfoUrl);
        } catch (final MalformedURLException e) {
            MapsLog.error(TAG, "URLException - " + e.getMessage());
            // Every failure path, malformed URL included, falls back to the "prod" stage.
            return "prod";
        }

        HttpURLConnection urlConnection = null;
        InputStream is = null;
        String stage = "prod";

        // assuming stage info file is relatively small.
        final byte[] buffer = new byte[128];

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            is = urlConnection.getInputStream();
            // A single read call; a file that fills all 128 bytes is taken as too large and
            // dropped, leaving "prod".
            final int bytesRead = is.read(buffer);

            if (bytesRead == buffer.length) {
                MapsLog.error(TAG,
                        "Unexpectedly large stage info file. Ignoring this download");
            } else if (bytesRead > 0) {
                // Trailing whitespace or a newline is not part of the stage name.
                stage = new String(buffer, 0, bytesRead, "UTF-8").trim();
            }
        } catch (final IOException e) {
            // Any IO failure, including an HTTP error from getInputStream, gives "prod".
            MapsLog.info(TAG, "No stage information available for this device. Will default to prod.");
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e2) {
                    MapsLog.error(TAG, "Error closing streams");
                }
            }
        }
        return stage;
    }

    /**
     * Handle the response from a stage sync request.
     * 
     * @param stageIdentifier
     *            Stage identifier.
     */
    private void handleStageSyncResponse(final String stageIdentifier) {
        // first save the stage information to the device
        // this ensures that the stage information is used to read the manifest file from this point onwards
        final String prevDeviceStage = mSharedPreferences.getCurrentDeviceStage();
        final boolean forceRefresh = mPendingForceRefresh;
        mPendingForceRefresh = false;
        // Saved before the manifest step so the manifest URL chosen below already uses the new
        // stage.
        mSharedPreferences.updateStageInfo(stageIdentifier);
        MapsLog.info(TAG, "Versioning: Device stage information saved", "stageIdentifier",
                stageIdentifier);

        // If there is a stage change detected, need to download the respective manifest file.
        if (!prevDeviceStage.equals(stageIdentifier)) {
            MapsLog.info(TAG, "Versioning: Detected a stage change. Will refresh the manifest now",
                    "prevDevStage", prevDeviceStage, "stageIdentifier", stageIdentifier);
            // A stage change downloads the new stage's manifest directly instead of a normal
            // refresh.
            mManifestDownloader.initateAsyncDownload(
                    mVersioningHelper.getManifestUrlForStage(),
                    mVersioningHelper.getDownloadSwapFileName(),
                    mVersioningHelper.getLocalManifestFileName(), 0);
        } else {
            // refresh the manifest now
            mManifestDownloader.refreshLocalManifest(forceRefresh, 0);
        }
    }

    /**
     * Async task to get the stage information for the current device and update the shared preferences accordingly, paving the way for downloading manifest.
     */
    private class StageSyncOperation extends AsyncTask<String, Void, String> {

        /**
         * Execute the stage sync operation in a worker thread.
         */
        @Override
        protected String doInBackground(final String... urls) {
            // Runs on a worker thread; only the first URL is used.
            return downloadStageInfo(urls[0]);
        }

        /**
         * Process the response from the stage sync operation.
         */
        @Override
        protected void onPostExecute(final String stageIdentifier) {
            // Runs on the UI thread after the download, so preference and manifest updates start
            // from there.
            handleStageSyncResponse(stageIdentifier);
        }
    }
}
