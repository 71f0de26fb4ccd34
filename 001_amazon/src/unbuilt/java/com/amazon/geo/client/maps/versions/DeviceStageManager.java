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
 * Class responsible for handling operations related to stages.
 */
public class DeviceStageManager {
    private static final String TAG = MapsLog.getTag(DeviceStageManager.class) + " [Versioning]";
    private final VersionManifestDownloader mManifestDownloader;
    private final VersioningHelper mVersioningHelper;
    private final VersioningSharedPreferencesManager mSharedPreferences;
    /** Whether the manifest refresh following a pending stage sync is forced. */
    private volatile boolean mPendingForceDownload;

    public DeviceStageManager(final VersionManifestDownloader manifestDownloader,
            final VersioningHelper versioningHelper, final VersioningSharedPreferencesManager prefs) {
        mManifestDownloader = manifestDownloader;
        mVersioningHelper = versioningHelper;
        mSharedPreferences = prefs;
    }

    /**
     * Returns true when the stage info has never been synced, when the stored sync time is ahead
     * of the clock, or when more than minTimeToRefreshStageSec seconds have passed.
     */
    public boolean shouldSyncStageInformation(long minTimeToRefreshStageSec) {
        long currentTime = SystemClock.elapsedRealtime();
        long lastSyncTime = mSharedPreferences.getLastSyncTimeForStageInfo();
        // elapsedRealtime restarts from zero at boot, so a stored sync time larger than the
        // current clock can only come from before a reboot; treating it as 0 forces a sync instead
        // of waiting out a negative interval.
        if (lastSyncTime > currentTime) {
            // Unexpected state. Probably the device restarted recently and
            // lastSyncTime wasn't reset
            MapsLog.info(TAG,
                    "Invalid state of last stage info sync time, " + "suspecting a recent reboot. "
                            + "Will refresh the stage info now");

            lastSyncTime = 0; // Reset the minimum time threshold
        }
        // Converts the threshold from seconds to the milliseconds that elapsedRealtime uses, e.g.
        // 3600 s becomes 3,600,000 ms.
        long minTimeToSyncStageInfo = minTimeToRefreshStageSec * 1000;
        // A stored time of 0 means no sync has been recorded, so a sync is always needed;
        // otherwise the elapsed time must strictly exceed the threshold.
        return lastSyncTime == 0 || currentTime - lastSyncTime > minTimeToSyncStageInfo;
    }

    /**
     * Runs on the calling thread for the quick path only; when stage info is due, the manifest
     * step runs later from handleStageSyncResponse on the main thread, and forceDownload is
     * passed along on that path.
     */
    public void refreshDeviceStageInformationAndSyncManifest(boolean forceDownload, long timeToRefreshStageSec) {
        // If more than timeToRefreshStageSec seconds have elapsed, update the stage setting
        // for the device first; otherwise synchronize the manifest directly.
        if (shouldSyncStageInformation(timeToRefreshStageSec)) {
            MapsLog.info(TAG, "Synchronizing stage URL...");
            String stageInfoUrl = mVersioningHelper.getStageInfoURLForDevice();
            // StageSyncOperation continues with the manifest sync when the
            // background thread is done with downloading stage info
            StageSyncOperation stageSyncOperation = new StageSyncOperation();
            mPendingForceDownload |= forceDownload;
            // AsyncTask.execute must be called on the main thread, and each task instance can only
            // be executed once, so a new operation is created per refresh.
            stageSyncOperation.execute(stageInfoUrl);

        } else {
            MapsLog.info(TAG, "Not synchronizing stage URL, synchronizing manifest now...");
            // The 0 passed here is a delay in the same units as initateAsyncDownload's delay
            // argument.
            mManifestDownloader.refreshLocalManifest(forceDownload, 0);
        }
    }

    /**
     * Downloads a stage info file from the provided URL.  If no file is found, then prod is returned.
     * @param stageInfoLocation The URL to download the stage information from if found.
     * @return Stage file found or production if none was found.
     */
    private String downloadStageInfo(final String stageInfoLocation) {
        // The stage file is expected to be short. Read once up to
        // 128 bytes and ignore the download if it fills the whole buffer
        final byte[] stageInfoBuffer = new byte[128];
        URL stageInfoURL;
        try {
            stageInfoURL = new URL(stageInfoLocation);
        } catch (MalformedURLException ex) {
            MapsLog.error(TAG, "URLException - " + ex.getMessage());
            return "prod";
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) stageInfoURL.openConnection();
            in = connection.getInputStream();
            // A single read can return fewer bytes than the server sent, so only the first chunk
            // is used; a read of exactly 128 bytes is treated as an oversized file.
            int bytesRead = in.read(stageInfoBuffer);
            if (bytesRead == stageInfoBuffer.length) {
                // We matched the whole buffer. Unexpectedly large stage file
                MapsLog.error(TAG, "Unexpectedly large stage info file. Ignoring this download");
                return "prod";
            }
            // A read of -1 (empty body) or 0 bytes falls through to "prod".
            if (bytesRead > 0) {
                return new String(stageInfoBuffer, 0, bytesRead, "UTF-8");
            } else {
                return "prod";
            }
        } catch (IOException ioEx) {
            MapsLog.info(TAG, "No stage information available for this device. Will default to prod.");
            return "prod";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    MapsLog.error(TAG, "Error closing streams");
                }
            }
        }
    }

    /**
     * The stage download runs off the main thread; onPostExecute then hands the result to
     * handleStageSyncResponse on the main thread.
     */
    private class StageSyncOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... dataSourceUrls) {
            return downloadStageInfo(dataSourceUrls[0]);
        }

        @Override
        protected void onPostExecute(String stageLocationFromDevice) {
            handleStageSyncResponse(stageLocationFromDevice);
        }

    }

    /**
     * This method handles the postExecute of the stage task. Invoked from the main thread.
     * @param stageIdentifier The identifier of the stage, which should match one of the known stages.
     */
    private void handleStageSyncResponse(String stageIdentifier) {
        String prevDeviceStage = mSharedPreferences.getCurrentDeviceStage();
        final boolean forceDownload = mPendingForceDownload;
        mPendingForceDownload = false;
        // The previous stage is read before updateStageInfo overwrites it, because the comparison
        // below needs the old value.
        mSharedPreferences.updateStageInfo(stageIdentifier);

        MapsLog.info(TAG, "Versioning: Device stage information saved", "stageIdentifier", stageIdentifier);

        // If the stage has changed, we need to download the new manifest file
        if (!prevDeviceStage.equals(stageIdentifier)) {
            MapsLog.info(TAG, "Versioning: Detected a stage change. Will refresh the manifest now", "prevDevStage",
                    prevDeviceStage, "stageIdentifier", stageIdentifier);
            // Start downloading the manifest file from the new URL
            mManifestDownloader.initateAsyncDownload(mVersioningHelper.getManifestUrlForStage(),
                    mVersioningHelper.getDownloadSwapFileName(), mVersioningHelper.getLocalManifestFileName(), 0);
        } else {
            // Device stage is unchanged, so just refresh the local manifest
            mManifestDownloader.refreshLocalManifest(forceDownload, 0);
        }
    }

}
