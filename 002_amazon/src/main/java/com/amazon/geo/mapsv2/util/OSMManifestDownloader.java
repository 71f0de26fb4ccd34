/*
 * Fetches a manifest text over HTTP or HTTPS, keeps a local copy on disk, and hands the text to a
 * one-shot callback on the UI thread. getManifest either schedules a download through the shared
 * handler component or, when the stored elapsed-realtime stamp is recent enough, reads the local
 * file on a background task. A scheduled message reaches MessageHandler, which starts either a
 * network task or, when the SD-card resource flag is set, a task that reads a file from external
 * storage; both finish through the same status switch. Downloads are written to a swap file that
 * is renamed over the local file, and failures other than 404 are retried with a doubling delay.
 * The AtomicBoolean flag lets at most one download be queued or running at a time.
 */
package com.amazon.geo.mapsv2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.ssl.TLSSocketFactory;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.mapsv2.internal.ICoverageGapConfigCallback;
import com.amazon.geo.mapsv2.services.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloads the OSM manifest
 */
public class OSMManifestDownloader {

    private static final String TAG = MapsLog.getTag(OSMManifestDownloader.class);

    /**
     * This preferences file holds only the time of the last successful swap, taken from
     * SystemClock.elapsedRealtime, so the value is only meaningful within the same boot.
     */
    private static final String SHARED_PREFS_NAME = "OSMManifestDownloader.prefs";
    private static final String PREF_LAST_DOWNLOAD_TIME = "OSMManifestDownloader.lastDownloadTime";
    private static final String SWAP_POSTFIX = ".swp";

    private final SharedPreferences mSharedPreferences;
    private final HandlerComponent mHandler;
    /**
     * This callback is registered with the shared handler in the constructor and acts only on
     * messages carrying mMessageId.
     */
    private final Handler.Callback mMessageHandler = new MessageHandler();
    /**
     * Set when a download message is queued and cleared only in
     * ManifestDownloadTask.onPostExecute, so it covers the whole span from scheduling, through any
     * retry delay, to completion.
     */
    private final AtomicBoolean mDownloadInProgress = new AtomicBoolean(false);
    /**
     * Id obtained from the handler component that tags this instance's download messages.
     */
    private final int mMessageId;

    private final String mLocalFileName;
    private final String mDebugFileName;
    private final String mManifestUrl;
    // Swap file is used to avoid corruption in case of a crash during manifest write
    private final String mSwapFileName;
    private final int mManifestDownloadConnectTimeoutMs;
    private final int mManifestDownloadReadTimeoutMs;
    private final int mMaxRetryBackoffMs;
    private final long mMinTimeToRefreshManifestMs;
    private final boolean mLoadFromSdCard;
    /**
     * Retry delay state. It starts at 1000 ms and is doubled before each use, so the first retry
     * waits 2000 ms.
     */
    private long mCurrentBackOffMs = 1000L;

    /**
     * Cleared after one successful delivery, so setCallback must be called again before the next
     * manifest can be reported.
     */
    private ICoverageGapConfigCallback mCallback;

    public OSMManifestDownloader(Context context, String packageName) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        mHandler = Components.required(context, HandlerComponent.class);
        mMessageId = mHandler.getNextMessageId();
        mHandler.addMessageHandler(mMessageHandler);

        // Read all runtime config params
        Resources res = context.getResources();
        mManifestDownloadConnectTimeoutMs = res
                .getInteger(R.integer.versioning_manifest_download_connect_timeout_in_millisec);
        mManifestDownloadReadTimeoutMs = res
                .getInteger(R.integer.versioning_manifest_download_read_timeout_in_millisec);
        final long minTimeToRefreshInSec = res
                .getInteger(R.integer.versioning_min_time_to_refresh_manifest_in_sec);
        // The resource is in seconds and the product is computed as a long; for example, 3600
        // becomes 3,600,000 ms.
        mMinTimeToRefreshManifestMs = minTimeToRefreshInSec * 1000L;
        mMaxRetryBackoffMs = res
                .getInteger(R.integer.versioning_manifest_download_max_backoff_in_millisec);
        mLoadFromSdCard = res.getBoolean(R.bool.osm_load_from_sdcard);
        boolean useTestManifest = res.getBoolean(R.bool.osm_use_test_manifest);

        String localFileFormat;
        // The test flag switches both the URL and the local file name format to the test resource
        // strings.
        if (useTestManifest) {
            mManifestUrl = String.format(
                    context.getString(R.string.osm_manifest_url_format_test), packageName);
            localFileFormat = String.format(
                    context.getString(R.string.osm_manifest_local_file_format_test), packageName);
        } else {
            mManifestUrl = String.format(
                    context.getString(R.string.osm_manifest_url_format), packageName);
            localFileFormat = String.format(
                    context.getString(R.string.osm_manifest_local_file_format), packageName);
        }
        // The formatted name is appended directly to the directory path, so the format string must
        // supply its own leading separator. The debug path uses the same suffix under external
        // storage.
        mLocalFileName = context.getApplicationContext().getFilesDir().getAbsolutePath() + localFileFormat;
        mDebugFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + localFileFormat;
        // The swap file sits next to the live file, so the later rename stays within one
        // directory.
        mSwapFileName = mLocalFileName + SWAP_POSTFIX;
    }

    public void setCallback(ICoverageGapConfigCallback callback) {
        mCallback = callback;
    }

    /**
     * Refreshes the manifest if it wasn't recently downloaded. If it was recently downloaded,
     * reads and reports it from the file on disk.
     */
    public void getManifest(boolean forceRefresh) {
        // A queued or running download reports through the callback itself when it succeeds, so
        // this request does nothing.
        if (mDownloadInProgress.get()) {
            MapsLog.info(TAG, "Refresh ignored, download already in progress.");
        } else if (forceRefresh || shouldDownloadManifestNow()) {
            initateAsyncDownload(0L);
        } else {
            MapsLog.info(TAG, "Not refreshing manifest now, was downloaded recently");
            // On this cached path the file is read off the UI thread and the text goes to
            // notifyCallback. If the read fails, the task schedules a download instead.
            new ManifestReadFileTask().execute();
        }
    }

    private void initateAsyncDownload(long delayMs) {
        // getAndSet makes the check and the claim one atomic step, so only the caller that flips
        // the flag from false to true queues a message. The URL travels as the message object.
        if (!mDownloadInProgress.getAndSet(true)) {
            Message msg = mHandler.obtainMessage(mMessageId, mManifestUrl);
            mHandler.sendMessageDelayed(msg, delayMs);
        } else {
            MapsLog.info(TAG, "Download request ignored, already downloading manifest.");
        }
    }

    private boolean shouldDownloadManifestNow() {
        // Elapsed realtime counts from boot, including deep sleep, so changes to the wall clock do
        // not affect the refresh interval.
        final long currentTime = SystemClock.elapsedRealtime();
        long lastDownloadTime = mSharedPreferences.getLong(PREF_LAST_DOWNLOAD_TIME, 0);
        
        // Sanity check on the lastDownloadTime that was written to disk.
        if (lastDownloadTime > currentTime) {
            // Elapsed realtime restarts at boot, so a stored time in the future suggests
            // a reboot. Treat the manifest as never downloaded.
            MapsLog.info(TAG, "Invalid state of lastDownloadTime, suspecting a recent reboot."
                    + " Will reload the manifest now");
            lastDownloadTime = 0;
        }
        // Example with a 3600 s interval: a stored 1,000,000 and a current 4,700,000 give a gap of
        // 3,700,000, which exceeds 3,600,000, so a download starts. A stored 0 means no successful
        // swap has been recorded.
        return lastDownloadTime == 0
                || currentTime - lastDownloadTime > mMinTimeToRefreshManifestMs;
    }

    /**
     * Creates a default HTTP client with SSL support
     * 
     * @return HTTP client object
     */
    private HttpClient buildDefaultHttpClient() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Plain sockets serve http on port 80, and TLSSocketFactory serves https on port 443.
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https",
                TLSSocketFactory.getSocketFactory(), 443));

        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, mManifestDownloadConnectTimeoutMs);
        HttpConnectionParams.setSoTimeout(params, mManifestDownloadReadTimeoutMs);

        // Each call builds a fresh client and connection manager; downloadManifest shuts the
        // manager down after its single request.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(cm, params);
    }

    /**
     * Writes the given input stream to a file on disk
     */
    @ThreadRestricted("Background")
    private String writeStreamToFile(InputStream inStream) throws IOException {
        // The body is always written to the swap file and never to the live file; swapManifestFile
        // moves it into place.
        final String filePath = mSwapFileName;
        BufferedReader reader = null;
        BufferedWriter writer = null;

        try {
            reader = new BufferedReader(new InputStreamReader(inStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            // readLine strips line terminators and the loop adds none back, so both the returned
            // text and the written file are the lines joined end to end.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            // The file is opened only after the whole body is in memory, so an IOException while
            // reading propagates before anything new is written.
            writer = new BufferedWriter(new FileWriter(filePath));
            String manifest = stringBuilder.toString();
            writer.write(manifest);
            return manifest;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    // Ignore
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    // Ignore
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ex) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Moves the temporary manifest file to the actual location
     *
     * @return true if the rename operation was successful and manifest was swapped
     */
    @ThreadRestricted("Background")
    private boolean swapManifestFile() {
        boolean result = false;
        File source = new File(mSwapFileName);
        File dest = new File(mLocalFileName);
        // renameTo reports failure through its return value instead of throwing, which is why the
        // result is checked and retried once.
        boolean success = source.renameTo(dest);
        if (!success) {
            // Rename once more after a short sleep of 100ms.
            MapsLog.warn(TAG, true, "Retrying manifest file rename after sleep");
            SystemClock.sleep(100);
            success = source.renameTo(dest);
            if (!success) {
                MapsLog.error(TAG, "Manifest swapping failed. App will continue to use the existing"
                        + " manifest");
                // After the second failure the swap file is removed and the live manifest stays
                // unchanged. The method returns false, so the caller does not update the
                // timestamp.
                source.delete();
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Downloads the manifest file from the URL
     * @throws IOException if the download or the file write fails
     */
    @SuppressWarnings("resource")
    @ThreadRestricted("Background")
    private DownloadResult downloadManifest(String url) throws IOException {
        HttpClient client = null;
        int status;
        String manifestText;
        try {
            // A new client is built for each download, using the connect and read timeouts taken
            // from resources.
            client = buildDefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);

            HttpResponse httpResponse = client.execute(httpGet);
            // The body is written whatever the status, but only a 200 response body replaces the
            // local manifest and resets the refresh time. The status also decides whether the
            // callback fires.
            status = httpResponse.getStatusLine().getStatusCode();

            HttpEntity responseEntity = httpResponse.getEntity();
            InputStream in = responseEntity.getContent();
            // writeStreamToFile closes this stream in its own finally block.
            manifestText = writeStreamToFile(in);
        } finally {
            // This runs on both success and exception, so an IOException from execute or from the
            // write still releases the connection before it propagates.
            if (client != null) {
                // Shutdown the connection so that it's not pooled for reuse
                client.getConnectionManager().shutdown();
            }
        }
        // Short-circuit evaluation means the rename runs only for status 200. The timestamp is
        // saved only when the rename works, so after a failed swap the old stamp stays and the
        // next getManifest can download again.
        if (status == HttpStatus.SC_OK && swapManifestFile()) {
            SharedPreferences.Editor prefEdit = mSharedPreferences.edit();
            prefEdit.putLong(PREF_LAST_DOWNLOAD_TIME, SystemClock.elapsedRealtime());
            // commit writes synchronously, which is acceptable here because this method runs on a
            // background thread.
            prefEdit.commit();
        }
     
        // The text is returned even when the rename failed. For status 200, onPostExecute still
        // passes it to the callback.
        return new DownloadResult(status, manifestText);
    }

    /**
     * Notifies back to the callback that registered for updates. Sets the callback to null
     */
    @ThreadRestricted("UI")
    private void notifyCallback(String manifest) {
        // In the shown paths a null comes only from ManifestReadFileTask when the local file could
        // not be read. The callback is then kept for the download that task scheduled.
        if (manifest != null) {
            if (mCallback != null) {
                mCallback.onConfigReady(manifest);
                // Clearing the callback makes each registration fire at most once.
                mCallback = null;
            } else {
                MapsLog.warn(TAG, "No callback set");
            }
        } else {
            MapsLog.error(TAG, "notifyCallback received null manifest, ignoring");
        }
    }

    private long calculateCurrentBackoff() {
        // The value is doubled before it is returned: starting from 1000, the delays are 2000,
        // 4000, 8000 and so on. With a 5000 ms cap the sequence is 2000, 4000, 5000, 5000.
        mCurrentBackOffMs = mCurrentBackOffMs * 2;
        if (mCurrentBackOffMs > mMaxRetryBackoffMs) {
            // Just continue with max backoff
            mCurrentBackOffMs = mMaxRetryBackoffMs;
        }
        return mCurrentBackOffMs;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////// Private Classes ///////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static class DownloadResult {
        /**
         * Holds the HTTP status, or -1 when the download threw; -1 falls into the retry branch of
         * onPostExecute.
         */
        final int status;
        final String manifestText;

        DownloadResult(int status, String manifestText) {
            this.status = status;
            this.manifestText = manifestText;
        }
    }

    private class ManifestReadFileTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            BufferedReader reader =  null;

            try {
                StringBuilder stringBuilder = new StringBuilder();
                // Reads the file last swapped in. Line breaks are dropped in the same way as in
                // writeStreamToFile, so cached text and freshly downloaded text have the same
                // form.
                reader = new BufferedReader(new FileReader(mLocalFileName));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                return stringBuilder.toString();
            } catch (IOException e) {
                MapsLog.debug(TAG, "Exception occurred reading coverage gap config", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
            // If reached here, the local manifest could not be read
            // Force refresh the manifest
            initateAsyncDownload(0);
            // A null result makes notifyCallback log an error and keep the callback for the
            // scheduled download.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            notifyCallback(result);
        }
    }

    /**
     * Runs downloadManifest off the UI thread, then on the UI thread decides among delivering the
     * text, giving up, or retrying.
     */
    private class ManifestDownloadTask extends AsyncTask<String, Void, DownloadResult> {

        @Override
        protected DownloadResult doInBackground(String... params) {
            String url = params[0];
            try {
                return downloadManifest(url);
            } catch (IOException ex) {
                MapsLog.error(TAG, "IOException during manifest download", ex);
            } catch (Exception ex) {
                MapsLog.error(TAG, "Exception during manifest download", ex);
            }
            // Any exception, checked or not, is turned into status -1, which leads to a retry with
            // backoff.
            return new DownloadResult(-1, null);
        }

        @Override
        protected void onPostExecute(DownloadResult result) {
            // The flag is cleared before the switch so that the retry branch's
            // initateAsyncDownload can claim it again; otherwise the retry would be ignored.
            mDownloadInProgress.set(false);

            // Retry only when exception happens or failed to download (other than http 404)
            switch (result.status) {
                // A 404 ends the attempt without calling the callback. The flag is already clear,
                // so a later getManifest can try again.
                case HttpStatus.SC_NOT_FOUND:
                    MapsLog.info(TAG, "Manifest download task failed due to 404, not retrying");
                    break;
                case HttpStatus.SC_OK:
                    MapsLog.info(TAG, "Manifest download task complete");
                    notifyCallback(result.manifestText);
                    break;
                default:
                    // For example, after two earlier failures with a large cap, this third failure
                    // waits 8000 ms before the next attempt.
                    long currentBackoffMs = calculateCurrentBackoff();
                    MapsLog.info(TAG, "Manifest download failed with error code " + result.status
                            + ", retrying in " + currentBackoffMs + " ms.");
                    initateAsyncDownload(currentBackoffMs);
                    break;
            }
        }
    }

    /**
     * Reuses the parent's onPostExecute, mapping a readable debug file to 200 and any read failure
     * to 404 so that a missing file is not retried. It never touches the swap file, the local file
     * or the timestamp.
     */
    private class LoadDebugManifestTask extends ManifestDownloadTask {

        @Override
        protected DownloadResult doInBackground(String... params) {
            MapsLog.info(TAG, "Reading OSM manifest from file " + mDebugFileName);
            StringBuffer sb = new StringBuffer();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(mDebugFileName));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return new DownloadResult(HttpStatus.SC_OK, sb.toString());
            } catch (IOException e) {
                MapsLog.debug(TAG, "Exception occurred reading coverage gap config", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        // Ignore
                    }
                }
            }
            return new DownloadResult(HttpStatus.SC_NOT_FOUND, null);
        }
    }

    private class MessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            boolean success = true;
            // Messages with any other id are reported as not handled by returning false.
            if (message.what == mMessageId) {
                if (mLoadFromSdCard) {
                    new LoadDebugManifestTask().execute();
                } else {
                    // message.obj is the URL that initateAsyncDownload attached; the debug branch
                    // ignores it.
                    new ManifestDownloadTask().execute(message.obj.toString());
                }
            } else {
                success = false;
            }
            return success;
        }
    }
}
