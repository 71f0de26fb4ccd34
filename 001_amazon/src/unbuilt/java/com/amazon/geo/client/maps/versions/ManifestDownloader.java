package com.amazon.geo.client.maps.versions;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.GlobalJsonFactoryHolderJackson;
import com.amazon.geo.client.maps.ssl.TLSSocketFactory;
import com.amazon.geo.client.maps.util.JensonUtils;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.Timer;
import com.amazon.geo.client.maps.versions.model.Manifest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 *  Abstract base class for objects responsible for downloading and parsing manifests.
 */
public abstract class ManifestDownloader {
    /**
     * Every subclass logs under this class's tag.
     */
    private static final String TAG = MapsLog.getTag(ManifestDownloader.class);

    // Dummy Message ID to schedule download at some time in future
    protected static final int sDummyMessage = 1;

    private final Context mContext;

    /**
     * The timeout in milliseconds that is used when connecting to a server.
     */
    private final int mManifestDownloadConnectTimeout;

    /**
     * The socket timeout(SO_TIMEOUT) in milliseconds, which is the timeout for waiting for data or,
     * put differently, a maximum period inactivity between two consecutive data packets.
     */
    private final int mManifestDownloadReadTimeout;

    /**
     * Maximum accepted content length of a downloaded manifest.
     */
    private final int mManifestMaxSize;

    /**
     * Time in milliseconds to wait before retrying a failed file rename.
     */
    private final int mTimeToSleepBeforeRetry;
    /**
     * Guards against overlapping downloads; getAndSet(true) claims it atomically, so only one
     * caller proceeds until it is set back to false.
     */
    protected final AtomicBoolean mDownloadInProgress = new AtomicBoolean(false);

    /**
     * Handler used to manually trigger download operations
     */
    private Handler mDownloadHandler;

    /**
     * Parsed manifest that is valid only after successful download
     */
    protected volatile Manifest mParsedManifest;

    /**
     * List of listeners who want periodic updates on the manifest.
     */
    protected final List<ManifestDownloadListener> mListeners;


    public void addDownloadListener(ManifestDownloadListener listener) {
        mListeners.add(listener);
    }

    public void removeDownloadListener(ManifestDownloadListener listener) {
        mListeners.remove(listener);
    }

    public ManifestDownloader(Context context, int manifestDownloadConnectTimeout,
            int manifestDownloadReadTimeout, int manifestMaxSize, int timeToSleepBeforeRetry) {

        mContext = context;
        mManifestDownloadConnectTimeout = manifestDownloadConnectTimeout;
        mManifestDownloadReadTimeout = manifestDownloadReadTimeout;
        mManifestMaxSize = manifestMaxSize;
        mTimeToSleepBeforeRetry = timeToSleepBeforeRetry;
        mListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Must be called before any delayed download; initateAsyncDownload uses this handler even when
     * the delay is 0.
     */
    protected void setDownloadHandler(Handler downloadHandler) {
        mDownloadHandler = downloadHandler;
    }

    /**
     * Status of a manifest download task.
     */
    protected enum DownloadTaskStatus {

        SUCCESSFUL, HTTP_NOT_FOUND, FAILED;
    }

    /**
     * Initiate the download, delaying execution if need be.
     * @param manifestURL The URL to download the manifest file from.
     * @param manifestSwapFilename The swap filename.
     * @param manifestPermanentFilename The permanent filename.
     * @param delayExecutionByMilliseconds How long to wait before starting the download.  If 0
     * then the download is initiated immediately.
     */
    public void initateAsyncDownload(final String manifestURL, final String manifestSwapFilename,
            final String manifestPermanentFilename, long delayExecutionByMilliseconds) {

        // This method only sets the in-progress flag and never clears it; handleDownloadTaskResult
        // or the Handler path must reset it, or every later download request is refused.
        if (!mDownloadInProgress.getAndSet(true)) {
            Message msg = mDownloadHandler.obtainMessage(sDummyMessage, manifestURL);
            if (delayExecutionByMilliseconds == 0) {
                ManifestDownloadOperation manifestDownloader = new ManifestDownloadOperation(
                        manifestSwapFilename, manifestPermanentFilename);
                // msg.obj is the manifestURL passed in, so this executes with that same URL; the
                // obtained message is never sent on this path.
                manifestDownloader.execute(msg.obj.toString());
            } else {
                mDownloadHandler.sendMessageDelayed(msg, delayExecutionByMilliseconds);
            }
        } else {
            MapsLog.info(TAG, "Versioning: Device is already downloading manifest. "
                    + "Received another request to download manifest");
        }
    }

    /**
     * Method to download the manifest.
     * @param manifestURL Where to download the manifest from.
     * @param manifestSwapFilename A tempfile to house the manifest while downloading it.
     * @param manifestPermanentFilename The filename that the swap file will be renamed to after a
     * successful download.
     * @param timeout The number of milliseconds to wait before timing out.
     * @return True if successful, false otherwise.
     */
    public boolean downloadManifest(String manifestURL, String manifestSwapFilename,
            String manifestPermanentFilename, long timeout) {

        if (!mDownloadInProgress.getAndSet(true)) {
            boolean result = true;
            try {
                // Download the manifest and block until done or timed out.
                ManifestDownloadOperation manifestDownloader = new ManifestDownloadOperation(
                        manifestSwapFilename, manifestPermanentFilename);
                manifestDownloader.execute(manifestURL);
                // A timeout does not cancel the task; it may keep downloading and swap the file
                // after this method has returned false and cleared the flag.
                result = manifestDownloader.get(timeout, TimeUnit.MILLISECONDS).mStatus
                        == DownloadTaskStatus.SUCCESSFUL;
            } catch (InterruptedException interruptedException) {
                MapsLog.error(TAG, "Downloading the Manifest for interrupted. Ignoring!",
                        interruptedException);
                result = false;
            } catch (ExecutionException executionException) {
                MapsLog.error(TAG, "Execution Exception during Manifest download. Ignoring!",
                        executionException);
                result = false;
            } catch (TimeoutException t) {
                MapsLog.error(TAG, "Timed out downloading the manifest.", t);
                result = false;
            } finally {
                // Reset the mDownloadInProgress flag
                mDownloadInProgress.set(false);
            }
            return result;
        } else {
            // Returns false without trying when another download already holds the flag.
            return false;
        }
    }

    /**
     * Parse the manifest from the filename provided
     * @param filename The filename which contains the manifest.
     * @throws JsonParseException If the JSON cannot be parsed.
     * @throws IOException If the IO operation fails.
     */
    protected void parseManifest(String filename) throws JsonParseException, IOException {

        File manifestFile = new File(filename);

        // The stream is handed to the parser, and parseAndClose is expected to close it along with
        // the parser.
        FileInputStream fis = new FileInputStream(manifestFile);

        JsonParser jsonParser = Components.required(mContext, GlobalJsonFactoryHolderJackson.class)
                .getJsonFactory().createJsonParser(fis);

        mParsedManifest = JensonUtils.parseAndClose(jsonParser, new Manifest());
    }

    /**
     * Method to write the content of the given stream to a file.
     * @param inputStream A stream that we will read until completion or IOError is reached.
     * @param filename The filename to write this stream to.
     * @throws IOException If any errors occur.
     */
    private void writeStreamToFile(final InputStream inputStream, final String filename) throws IOException {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filename);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while (true) {
                if ((bytesRead = inputStream.read(buffer)) == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }

        }
    }

    /**
     * Download a manifest at a given URL and write the results to a file.
     * @param manifestURL The URL where the manifest is to be downloaded from.
     * @param manifestSwapFilename The filename that this URL is to be written to.
     * @param manifestPermanentFilename The filename that the manifest swap file is renamed to
     * after a successful download.
     * @return The status of the download - either successful, HTTP_NOT_Found, or FAILED.
     */
    private DownloadTaskStatus downloadManifest(final String manifestURL, final String manifestSwapFilename,
            final String manifestPermanentFilename) {
        HttpClient httpClient = null;
        try {

            DownloadTaskStatus resultTaskStage = null;

            // Opens an HTTP connection
            httpClient = buildDefaultHttpClient();

            HttpGet httpGet = new HttpGet(manifestURL);

            HttpResponse response = httpClient.execute(httpGet);

            // Only 200 continues; 404 maps to HTTP_NOT_FOUND and every other code maps to FAILED.
            resultTaskStage = getBadStatusCode(response);
            if (resultTaskStage != null) {
                return resultTaskStage;
            }

            HttpEntity httpEntity = getEntityAndCheckSize(response);
            if (httpEntity == null) {
                resultTaskStage = DownloadTaskStatus.FAILED;
                return resultTaskStage;
            }
            // Download the new file to a temporary file. We will swap this
            // file later
            writeStreamToFile(httpEntity.getContent(), manifestSwapFilename);
            // This is called before the swap, so the time is recorded even if the rename below
            // fails.
            updateLastManifestDownloadTime();
        } catch (IOException ioException) {
            // Can't connect. Quit
            MapsLog.error(TAG, "IOException when downloading manifest", "url", manifestURL, ioException);
            return DownloadTaskStatus.FAILED;
        } finally {
            if (httpClient != null) {
                // Each download builds its own client, so its connection manager is shut down here
                // to release the sockets.
                httpClient.getConnectionManager().shutdown();
            }
        }

        // swapping the downloaded file with the manifest file.
        if (swapManifestFile(manifestSwapFilename, manifestPermanentFilename)) {
            return DownloadTaskStatus.SUCCESSFUL;
        } else {
            return DownloadTaskStatus.FAILED;
        }
    }

    /**
     * Method to update the last manifest download time
     */
    protected abstract void updateLastManifestDownloadTime();

    /**
     * Attempt to rename a file.
     * @param manifestSwapFilename The file to be renamed.
     * @param manifestPermanentFilename The target of the rename.
     * @return True if successful, false otherwise.
     */
    private boolean swapManifestFile(String manifestSwapFilename, String manifestPermanentFilename) {
        // swapping the downloaded file with the manifest file.
        File manifestSwapFile = new File(manifestSwapFilename);
        File manifestFile = new File(manifestPermanentFilename);

        // File.renameTo can fail transiently; it is retried once after mTimeToSleepBeforeRetry ms,
        // and the swap file is then deleted so it does not linger.
        if (manifestSwapFile.renameTo(manifestFile)) {
            return true;
        } else {
            // Wait a moment and retry the rename once
            MapsLog.warn(TAG, true, "Retrying manifest file rename after sleep");
            SystemClock.sleep(mTimeToSleepBeforeRetry);
            if (manifestSwapFile.renameTo(manifestFile)) {
                return true;
            } else {
                MapsLog.error(TAG, "Manifest swapping failed. "
                        + "App will continue to use the existing manifest");
                manifestSwapFile.delete();
                return false;
            }
        }
    }

    /**
     * Verify a valid HTTP status code is supplied.
     * @param response The HTTP response.
     * @return The failure status, or null if the status code is OK.
     */
    private DownloadTaskStatus getBadStatusCode(final HttpResponse response) {
        MapsLog.debug(TAG, true, "Reading Manifest Stream");

        StatusLine line = response.getStatusLine();
        DownloadTaskStatus statusCode = null;
        switch (line.getStatusCode()) {
            case HttpStatus.SC_OK:
                statusCode = null;
                break;
            case HttpStatus.SC_NOT_FOUND:
                statusCode = DownloadTaskStatus.HTTP_NOT_FOUND;
                break;
            default:
                statusCode = DownloadTaskStatus.FAILED;
                break;
        }
        return statusCode;
    }

    /**
     * Get the entity and ensure it is of the correct size.
     * @param response The HTTP response.
     * @return The HttpEntity that has proper length, or null if the length is too long.
     */
    private HttpEntity getEntityAndCheckSize(final HttpResponse response) {
        HttpEntity httpEntity = response.getEntity();
        // getContentLength returns -1 when the length is unknown, so a body without a
        // Content-Length passes this check and is not limited.
        if (httpEntity.getContentLength() > mManifestMaxSize) {
            MapsLog.error(TAG, "Manifest file is unexpectedly large, deleting it. "
                    + "App will fallback to the existing manifest");
            httpEntity = null;
        }
        return httpEntity;
    }

    /**
     * Creates {@link HttpClient} instance configured for the versioning service.
     * @return built {@link HttpClient} instance
     */
    private HttpClient buildDefaultHttpClient() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Plain HTTP on port 80 and TLS on port 443; any other scheme in the URL fails when
        // executed.
        registry.register(new Scheme("https", TLSSocketFactory.getSocketFactory(), 443));

        BasicHttpParams params = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(params, mManifestDownloadConnectTimeout);
        HttpConnectionParams.setSoTimeout(params, mManifestDownloadReadTimeout);

        // we use a thread-safe Connection Manager in order to avoid concurrency problems
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
        HttpClient defaultHttpClient = new DefaultHttpClient(manager, params);

        return defaultHttpClient;
    }

    /**
     * An asynchronous task for downloading the manifest and updating variables for consumers.
     */
    protected class ManifestDownloadOperation extends AsyncTask<String, Void, DownloadResult> {

        private final String mManifestSwapFilename;
        private final String mManifestPermanentFilename;

        public ManifestDownloadOperation(String manifestSwapFilename, String manifestPermanentFilename) {

            mManifestSwapFilename = manifestSwapFilename;
            mManifestPermanentFilename = manifestPermanentFilename;
        }

        @Override
        protected DownloadResult doInBackground(String... args) {
            // Times the download and parse steps for logging.
            Timer t = new Timer(TAG, 0, 3);
            final String url = args[0];
            DownloadTaskStatus downloadStatus = DownloadTaskStatus.FAILED;
            try {
                downloadStatus = downloadManifest(url, mManifestSwapFilename, mManifestPermanentFilename);
                t.step("Download manifest");

                // Only a fully swapped file is parsed; on any failure, mParsedManifest keeps its
                // previous value.
                if (downloadStatus == DownloadTaskStatus.SUCCESSFUL) {
                    // Parse the manifest file.
                    parseManifest(mManifestPermanentFilename);
                    t.step("Parse manifest");
                }
            } catch (JsonParseException ex) {
                MapsLog.error(TAG, "Versioning: JSON Parse exception during parsing the manifest", ex);
                downloadStatus = DownloadTaskStatus.FAILED;
            } catch (IOException ex) {
                MapsLog.error(TAG, "Versioning: IOexception during loading manifest", ex);
                downloadStatus = DownloadTaskStatus.FAILED;
            } catch (Exception e) {
                MapsLog.error(TAG, "Versioning: Exception during manifest download", e);
                downloadStatus = DownloadTaskStatus.FAILED;
            }
            return new DownloadResult(url, downloadStatus);
        }

        @Override
        protected void onPostExecute(DownloadResult downloadResult) {
            handleDownloadTaskResult(downloadResult);
        }
    };

    /**
     * All tasks are done. Let's update the status on the main thread.
     * @param downloadResult The result of the asynchronous download operation.
     */
    protected abstract void handleDownloadTaskResult(DownloadResult downloadResult);

    /**
     * An object containing the result of a download task and its URL.
     */
    protected class DownloadResult {
        protected final DownloadTaskStatus mStatus;
        protected final String mDownloadUrl;

        public DownloadResult(String downloadUrl, DownloadTaskStatus status) {

            this.mStatus = status;
            this.mDownloadUrl = downloadUrl;
        }
    }

    @ThreadRestricted("UI")
    public interface ManifestDownloadListener {
        /**
         * Called when a new {@link Manifest} has been successfully downloaded.
         * Note that this is called on the main thread.
         * @param manifest The downloaded manifest.
         */
        void onManifestDownloaded(Manifest manifest);
    }
}
