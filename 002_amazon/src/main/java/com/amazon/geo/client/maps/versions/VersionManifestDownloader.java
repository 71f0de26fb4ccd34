package com.amazon.geo.client.maps.versions;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.amazon.geo.client.maps.util.MapsLog;

/**
 * Refreshes the versioning manifest. It falls back to the default stage URL on a 404 and notifies
 * listeners with the parsed manifest, or with null on failure.
 */
public class VersionManifestDownloader extends ManifestDownloader {
    
    private static final String TAG = MapsLog.getTag(VersionManifestDownloader.class) + " [Versioning]";
    
    private final VersioningHelper mVersioningHelper;
    private final VersioningSharedPreferencesManager mSharedPreferences;
    private final long mMinTimeToRefreshManifest;
    
    /**
     * Runs on the main looper, so delayed downloads start their AsyncTask from the UI thread. The
     * file names are read at the time the task runs.
     */
    private final Handler mManifestDownloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case ManifestDownloader.MSG_START_DOWNLOAD:
                    final AsyncTask<String, Void, DownloadResult> downloadManifestAsyncTask = 
                        new ManifestDownloadOperation(mVersioningHelper.getDownloadSwapFileName(), 
                                                      mVersioningHelper.getLocalManifestFileName());
                    downloadManifestAsyncTask.execute(msg.obj.toString());
                    break;
                
                default:
                    break;
            }
        };
    };
    
    public VersionManifestDownloader(final Context context, 
                                     final VersioningHelper versioningHelper,
                                     final VersioningSharedPreferencesManager sharedPreferences, 
                                     final int manifestDownloadConnectTimeout,
                                     final int manifestDownloadReadTimeout, 
                                     final int manifestMaxSize, 
                                     final long minTimeToRefreshManifest,
                                     final int timeToSleepBeforeRetry) {
        super(context, manifestDownloadConnectTimeout, manifestDownloadReadTimeout, manifestMaxSize, timeToSleepBeforeRetry);
        // Must be set before any download, because initateAsyncDownload calls
        // mDownloadHandler.obtainMessage.
        setDownloadHandler(mManifestDownloadHandler);
        mVersioningHelper = versioningHelper;
        mSharedPreferences = sharedPreferences;
        mMinTimeToRefreshManifest = minTimeToRefreshManifest;
    }

    /**
     * Determines whether to download the manifest. Checks if the minimum
     * refresh time has elapsed or if there was reboot, in which case we want to
     * re-download the manifest.
     * 
     * @return true if the manifest should be refreshed now, false otherwise
     */
    public boolean shouldDownloadManifestNow() {

        //Manifest needs refresh if the minimum refresh window has elapsed, or a reboot occurred
        final long currentTime = SystemClock.elapsedRealtime();
        // The stored value is elapsedRealtime, which resets at reboot. A stored value ahead of the
        // current time therefore means the device has rebooted.
        long lastDownloadTime = mSharedPreferences.getLastManifestDownloadTime();
        
        // check if the system was rebooted in which case we want to refresh now
        if (lastDownloadTime > currentTime) {
            MapsLog.info(TAG,
                    "Invalid state of lastDownloadTime, suspecting a recent reboot. Will reload the manifest now");
            lastDownloadTime = 0;
        } 
        // Zero means never downloaded. For example, with last=1000, now=5000 and min=3000, the
        // elapsed 4000 exceeds 3000, so this returns true.
        return ((lastDownloadTime == 0) || (currentTime - lastDownloadTime > mMinTimeToRefreshManifest));
    }

    /**
     * Asynchronously downloads the manifest. If a download is already in
     * progress, or the manifest should not be refreshed right now, nothing
     * is done.
     * 
     * @param forceRedownload
     *            - whether we should refresh the manifest even if the min
     *            refresh window hasn't elapsed
     * @param delayExecutionByMilliseconds
     *            - delay until which the manifest download operation should be
     *            suspended
     */
    public void refreshLocalManifest(final boolean forceRedownload,
                                     final long delayExecutionByMilliseconds) {
        
        // This check gives an early message only; initateAsyncDownload's getAndSet is what
        // actually guards against a second download.
        if (mDownloadInProgress.get()) {
            MapsLog.info(TAG,
                    "Manifest download already in progress. Not refreshing the manifest again");
        } else if (forceRedownload || shouldDownloadManifestNow()) {
            initateAsyncDownload(mVersioningHelper.getManifestUrlForStage(), 
                                 mVersioningHelper.getDownloadSwapFileName(), 
                                 mVersioningHelper.getLocalManifestFileName(), 
                                 delayExecutionByMilliseconds);
        } else {
            MapsLog.info(TAG, "Not refreshing the manifest now, was downloaded recently");
        }
    }

    @Override
    protected void handleDownloadTaskResult(final DownloadResult downloadResult) {
        if (downloadResult.mStatus == DownloadTaskStatus.SUCCESSFUL) {
            mDownloadInProgress.set(false);
            MapsLog.info(TAG, "Manifest download task complete");
            
            if (mParsedManifest != null) {
                for (final ManifestDownloadListener listener : mListeners) {
                    listener.onManifestDownloaded(mParsedManifest);
                }
                // Cleared after notifying, so an old manifest is not delivered again. A successful
                // download with no parsed manifest notifies nobody.
                mParsedManifest = null;
            }
        } else if (downloadResult.mStatus == DownloadTaskStatus.HTTP_NOT_FOUND) {
            MapsLog.error(TAG, "HTTP 404 - Can't connect to the manifest URL");
            final String urlForDefaultStage = mVersioningHelper.getManifestUrlForDefaultStage();
            // Retries only once: a 404 on the default stage URL itself ends the download, so the
            // fallback cannot loop.
            if (!downloadResult.mDownloadUrl.equals(urlForDefaultStage)) {
                MapsLog.info(TAG, "Will fall back to the default stage. " + 
                                  "Downloading the manifest for the default stage");
               
                //Start the download right away; the in-progress flag stays set
                final AsyncTask<String, Void, DownloadResult> downloadManifestAsyncTask = 
                        new ManifestDownloadOperation(mVersioningHelper.getDownloadSwapFileName(), 
                                                      mVersioningHelper.getLocalManifestFileName());
                downloadManifestAsyncTask.execute(urlForDefaultStage);
            } else {
                mDownloadInProgress.set(false);
                // On a 404 from the default stage, listeners are notified with null, like the FAILED
                // case below.
                MapsLog.info(TAG, "Manifest download task failed due to 404");
                for (final ManifestDownloadListener listener : mListeners) {
                    //Pass null to the listener, to indicate that the manifest download failed
                    listener.onManifestDownloaded(null);
                }
            }
        } else {
            mDownloadInProgress.set(false);
            for (final ManifestDownloadListener listener : mListeners) {
                //Pass null to the listener, to indicate that the manifest download failed
                listener.onManifestDownloaded(null);
            }
        }
    }
    
    @Override
    protected void updateLastManifestDownloadTime() {
        mSharedPreferences.updateLastManifestDownloadTime();
    }
}
