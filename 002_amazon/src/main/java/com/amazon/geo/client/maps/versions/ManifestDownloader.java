/*
 * Downloads a JSON manifest over HTTP or HTTPS on a background AsyncTask, writes it to a swap
 * file, renames that file over the permanent manifest file, and then parses the permanent file
 * into mParsedManifest. A download can start asynchronously through initateAsyncDownload, either
 * at once or later through the handler the subclass installs, or synchronously through the public
 * downloadManifest, which blocks until the task ends or a timeout passes. mDownloadInProgress
 * stops a second download from starting while one is running. Each task's result goes on the UI
 * thread to the subclass's handleDownloadTaskResult, which in the asynchronous path is the only
 * place the flag can be cleared.
 */
package com.amazon.geo.client.maps.versions;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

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
import java.io.OutputStream;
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
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * Subclasses supply the handler for delayed starts, the bookkeeping done after a completed write,
 * and the handling of each task's result.
 */
public abstract class ManifestDownloader {
    
    private static final String TAG = MapsLog.getTag(ManifestDownloader.class);
    /**
     * The message's obj carries the manifest URL as a string, which the handler's receiver turns
     * back into the task argument.
     */
    protected static final int MSG_START_DOWNLOAD = 1;
    
    private final Context mContext;
    /**
     * Passed to HttpConnectionParams.setConnectionTimeout, so it is in milliseconds.
     */
    private final int mManifestDownloadConnectTimeout;
    /**
     * Passed to HttpConnectionParams.setSoTimeout, so it is the socket read timeout in
     * milliseconds.
     */
    private final int mManifestDownloadReadTimeout;
    /**
     * Compared with the entity's declared content length in bytes; a larger manifest is rejected
     * before anything is written.
     */
    private final int mManifestMaxSize;
    /**
     * Milliseconds to sleep before the single retry of a failed rename in swapManifestFile.
     */
    private final int mTimeToSleepBeforeRetry;
    /**
     * initateAsyncDownload dereferences this in both of its branches, so setDownloadHandler has to
     * run before the first asynchronous request.
     */
    private Handler mDownloadHandler;
    
    /**
     * getAndSet(true) in both start methods lets exactly one caller win when several race. In the
     * synchronous path the finally block clears the flag; in the asynchronous path this class
     * never clears it.
     */
    protected final AtomicBoolean mDownloadInProgress = new AtomicBoolean(false);
    
    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop is
     * iterating over it.
     */
    protected final List<ManifestDownloadListener> mListeners;
    
    /**
     * Adds a {@link ManifestDownloadListener} to the list of observers. These
     * listeners are notified when a manifest download completes.
     * 
     * @param downloadListener the listener for manifest downloads
     */
    public void addDownloadListener(final ManifestDownloadListener downloadListener) {
        mListeners.add(downloadListener);
    }
    
    /**
     * Removes a {@link ManifestDownloadListener}.
     * 
     * @param downloadListener the listener for manifest downloads
     */
    public void removeDownloadListener(final ManifestDownloadListener downloadListener) {
        mListeners.remove(downloadListener);
    }
    
    /**
     * Written on the background thread by parseManifest and read on the UI thread after the task
     * posts its result; volatile makes the write visible across those threads.
     */
    protected volatile Manifest mParsedManifest;
    
    /**
     * Listener is notified when the device has finished downloading the
     * manifest.
     * 
     */
    @ThreadRestricted("UI")
    public interface ManifestDownloadListener {
        void onManifestDownloaded(final Manifest parsedManifest);
    }
    
    public ManifestDownloader(final Context context, final int manifestDownloadConnectTimeout,
                              final int manifestDownloadReadTimeout, final int manifestMaxSize,
                              final int timeToSleepBeforeRetry) {
        mContext = context;
        mManifestDownloadConnectTimeout = manifestDownloadConnectTimeout;
        mManifestDownloadReadTimeout = manifestDownloadReadTimeout;
        mManifestMaxSize = manifestMaxSize;
        mTimeToSleepBeforeRetry = timeToSleepBeforeRetry;
        // Each add or remove copies the backing array, so iterations that are already running keep
        // seeing the old snapshot.
        mListeners = new CopyOnWriteArrayList<ManifestDownloadListener>();
    }
    
    protected void setDownloadHandler(final Handler downloadHandler) {
        mDownloadHandler = downloadHandler;
    }
    
    /**
     * Starts the asynchronous manifest download. If a delay is given, the
     * download is scheduled through the download handler, otherwise a
     * separate AsyncTask is started right away to fetch the manifest.
     * 
     * @param urlToDownloadManifest
     *            - URL of the manifest to download
     * @param delayExecutionByMilliseconds
     *            - delay before the download starts
     */
    public void initateAsyncDownload(final String urlToDownloadManifest, 
                                     final String manifestSwapFilename,
                                     final String manifestPermanentFilename,
                                     final long delayExecutionByMilliseconds) {
        //Initiate the async manifest download task if another task is not already in progress.
        if (!mDownloadInProgress.getAndSet(true)) {
            // The URL is packed into the message in both branches: the delayed branch hands the
            // message to the handler, and the immediate branch reads the URL back out of obj.
            final Message msgToSend = mDownloadHandler.obtainMessage(MSG_START_DOWNLOAD,
                    urlToDownloadManifest);
            
            //If delay is 0, then start the manifest download AsyncTask immediately
            if (delayExecutionByMilliseconds == 0) {
                final AsyncTask<String, Void, DownloadResult> downloadManifestAsyncTask = 
                        new ManifestDownloadOperation(manifestSwapFilename, 
                                                      manifestPermanentFilename);
                // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main
                // thread, so the result handler always runs on the UI thread.
                downloadManifestAsyncTask.execute(msgToSend.obj.toString());
            } else {//Otherwise schedule the manifest download future AsyncTask
                // The handler delivers the message after the delay, and its handleMessage is
                // expected to start the task with the URL from obj.
                mDownloadHandler.sendMessageDelayed(msgToSend, 
                        delayExecutionByMilliseconds);
            }
        } else {
            // When the flag is already set, the request is dropped rather than queued.
            MapsLog.info(TAG, "Versioning: Device is already downloading manifest. Received another request to download manifest");
        }
        
    }
    
    /**
     * Downloads the manifest synchronously and returns a boolean to indicate if the 
     * download finished in time.
     * 
     * @param manifestSwapFilename the temporary file name used to download manifest
     * @param manifestPermanentFilename the permanent filename for manifest
     * @param millisecondsToWaitForDownloadToComplete timeout after which waiting for
     *                                                the download stops
     * @return true if the download finished within the timeout, false otherwise
     */
    public boolean downloadManifest(final String urlToLoadManifest,
                                    final String manifestSwapFilename,
                                    final String manifestPermanentFilename,
                                    final long millisecondsToWaitForDownloadToComplete) {
        
        //Initiate the async manifest download task if another task is not already in progress.
        if (!mDownloadInProgress.getAndSet(true)) {
            // The task still posts its result to handleDownloadTaskResult through onPostExecute,
            // exactly as it does in the asynchronous path.
            try {
                final AsyncTask<String, Void, DownloadResult> downloadManifestAsyncTask = 
                        new ManifestDownloadOperation(manifestSwapFilename, 
                                                      manifestPermanentFilename);
                downloadManifestAsyncTask.execute(urlToLoadManifest);
                
                /*
                 * Wait for the download to finish. If the download doesn't finish
                 * in {millisecondsToWaitForDownloadToComplete} milliseconds,  it
                 * will throw an exception.
                 */
                downloadManifestAsyncTask.get(millisecondsToWaitForDownloadToComplete, 
                        TimeUnit.MILLISECONDS);
                // Reached only when get returns in time. The task's DownloadResult is ignored, so
                // true means the task finished, not that the manifest was downloaded or parsed.
                return true;
            } catch (InterruptedException e) {
                MapsLog.error(TAG, "Downloading the Manifest for interrupted. Ignoring!", e);
            } catch (ExecutionException e) {
                MapsLog.error(TAG, "Execution Exception during Manifest download. Ignoring!", e);
            } catch (TimeoutException e) {
                MapsLog.error(TAG, "Timed out downloading the manifest.", e);
            } finally {
                // Clears the flag on every exit from the try block, including the return true.
                mDownloadInProgress.set(false);
            }
        }
        // Returned when another download already held the flag, or when waiting was interrupted,
        // failed or timed out.
        return false;
    }
    
    /**
     * Parses whatever is at the permanent path. It is called only after a successful swap, so it
     * reads the freshly renamed file. The JsonFactory comes from the component registry attached
     * to mContext.
     */
    protected void parseManifest(final String manifestPermanentFileName) throws JsonParseException,
                                                 IOException {
        final File f = new File(manifestPermanentFileName);
        final FileInputStream fis = new FileInputStream(f);
        final JsonFactory jsonFactory = Components.required(mContext,
                GlobalJsonFactoryHolderJackson.class).getJsonFactory();
        
        // We have a manifest on disk so attempt to parse it
        final JsonParser parser = jsonFactory.createJsonParser(fis);
        // Replaces any earlier parsed manifest. A parse exception propagates before the
        // assignment, so the field keeps its old value.
        mParsedManifest = JensonUtils.parseAndClose(parser, new Manifest());
    }
    
    /**
     * Copies the stream in 1024-byte chunks until read returns -1. Both streams are closed in
     * finally, including the input stream, which the caller opened.
     */
    private void writeStreamToFile(final InputStream is, final String manifestSwapFilename)
                                                                                           throws IOException {
        OutputStream output = null;
        try {
            output = new FileOutputStream(manifestSwapFilename);
            final byte[] buffer = new byte[1024];
            while (true) {
                final int bytesRead = is.read(buffer);
                if (bytesRead == -1) {
                    break;
                } else {
                    output.write(buffer, 0, bytesRead);
                }
            }
        } finally {
            if (output != null) {
                output.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }
    
    /**
     * The order is: request, status check, size check, write to the swap file, record the download
     * time, shut down the client, then rename the swap file over the permanent file. Any failure
     * before the rename leaves the permanent manifest as it was.
     */
    private DownloadTaskStatus downloadManifest(final String url, 
                                                final String manifestSwapFilename, 
                                                final String manifestPermanentFilename) {
        DownloadTaskStatus downloadTaskStatus = null;
        HttpClient client = null;
        
        try {
            client = buildDefaultHttpClient();
            final HttpGet httpGet = new HttpGet(url);
            
            // An IOException here, or during the write below, is caught further down and becomes
            // FAILED.
            final HttpResponse httpResponse = client.execute(httpGet);

            //Bail out if we got an invalid response back from the server
            downloadTaskStatus = getBadStatusCode(httpResponse);
            // A non-null status means the response was not 200, so the body is never read.
            if (downloadTaskStatus != null) {
                return downloadTaskStatus;
            }
            
            //Bail out if the response size it too large
            final HttpEntity entity = getEntityAndCheckSize(httpResponse);
            
            // getEntityAndCheckSize returns null only when the declared length exceeds
            // mManifestMaxSize.
            if (entity == null) {
                return DownloadTaskStatus.FAILED;
            }
            
            // Writing to the swap file instead of the permanent one means a partial or interrupted
            // body never replaces the existing manifest.
            writeStreamToFile(entity.getContent(), manifestSwapFilename);
            
            // reset time of last download
            updateLastManifestDownloadTime();
        } catch (IOException e) {
            MapsLog.error(TAG, "IOException when downloading manifest", "url", url, e);
            return DownloadTaskStatus.FAILED;
        } finally {
            if (client != null) {
                // Each download builds its own client, so its connection manager is shut down here
                // to release that client's connections.
                client.getConnectionManager().shutdown();
            }
        }

        //Swap the new manifest with the existing one
        if (!swapManifestFile(manifestSwapFilename, manifestPermanentFilename)) {
            return DownloadTaskStatus.FAILED;
        }
        
        return DownloadTaskStatus.SUCCESSFUL;
    }
    
    /**
     * Tries File.renameTo, and if it returns false, sleeps mTimeToSleepBeforeRetry milliseconds
     * and tries once more. If both attempts fail, the swap file is deleted, false is returned, and
     * the permanent file is left untouched.
     */
    private boolean swapManifestFile(final String manifestSwapFilename, 
                                     final String manifestPermanentFilename) {
        boolean swapSuccess = false;
        // Rename the downloaded file to the permanent manifest file
        final File fileToSwap = new File(manifestSwapFilename);
        final File fileToWriteTo = new File(manifestPermanentFilename);
        swapSuccess = fileToSwap.renameTo(fileToWriteTo);
        // retry if we were unsuccessful
        if (!swapSuccess) {
            MapsLog.warn(TAG, true, "Retrying manifest file rename after sleep");
            SystemClock.sleep(mTimeToSleepBeforeRetry);
            if (!fileToSwap.renameTo(fileToWriteTo)) {
                MapsLog.error(
                        TAG,
                        "Manifest swapping failed. App will continue to use the existing manifest");
                fileToSwap.delete();
                // swapSuccess is still false here, so this returns false.
                return swapSuccess;
            }
        }
        return true;
    }
    
    /**
     * Returns null only for 200, which tells the caller to go on. 404 maps to HTTP_NOT_FOUND and
     * every other code to FAILED; for example, 304 or 500 both give FAILED.
     */
    private DownloadTaskStatus getBadStatusCode(final HttpResponse httpResponse) {
        MapsLog.debug(TAG, true, "Reading Manifest Stream");
        DownloadTaskStatus downloadTaskStatus = null;
        final StatusLine statusLine = httpResponse.getStatusLine();
        switch (statusLine.getStatusCode()) {
        case HttpStatus.SC_OK:
            downloadTaskStatus = null;
            break;
        case HttpStatus.SC_NOT_FOUND:
            downloadTaskStatus = DownloadTaskStatus.HTTP_NOT_FOUND;
            break;
        default:
            downloadTaskStatus = DownloadTaskStatus.FAILED;
            break;
        }
        return downloadTaskStatus;
    }
    
    /**
     * HttpEntity reports -1 when the length is unknown, and -1 is never greater than the limit, so
     * such a body passes. With a limit of 1000, a declared length of 1500 returns null.
     */
    private HttpEntity getEntityAndCheckSize(final HttpResponse httpResponse) {
        
        final HttpEntity entity = httpResponse.getEntity();
        if (entity.getContentLength() > mManifestMaxSize) {
            MapsLog.error(TAG,
                    "Manifest file is unexpectedly large, deleting it. "
                            + "App will fallback to the existing manifest");
            return null;
        }
        return entity;
    }
    
    /**
     * Registers plain sockets for http on port 80 and the project's TLSSocketFactory for https on
     * port 443. The connect and read timeouts from the constructor go into the shared params.
     */
    private HttpClient buildDefaultHttpClient() {
        final SchemeRegistry supportedSchemes = new SchemeRegistry();
        
        // Register the "http" protocol scheme, it is required
        supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        // Register the "https" protocol scheme
        supportedSchemes.register(new Scheme("https", TLSSocketFactory.getSocketFactory(), 443));
        
        final HttpParams connectionParams = new BasicHttpParams();
        
        HttpConnectionParams.setConnectionTimeout(connectionParams,
                mManifestDownloadConnectTimeout);
        HttpConnectionParams.setSoTimeout(connectionParams, mManifestDownloadReadTimeout);
        
        // The thread-safe manager is built on the same params and schemes as the client.
        // downloadManifest shuts it down after each request.
        final ClientConnectionManager cm = new ThreadSafeClientConnManager(connectionParams,
                supportedSchemes);
        
        return new DefaultHttpClient(cm, connectionParams);
    }
    
    //Overrideable methods for the subclass
    protected abstract void updateLastManifestDownloadTime();
    
    /**
     * Called on the UI thread from onPostExecute with every task's outcome. In the asynchronous
     * path this is the only place mDownloadInProgress can be reset.
     */
    protected abstract void handleDownloadTaskResult(final DownloadResult downloadResult);
    
    /**
     * Pairs the outcome with the URL that produced it, so the handler can tell which URL failed,
     * for example to retry a different one after a 404.
     */
    protected class DownloadResult {
        
        protected final DownloadTaskStatus mStatus;
        
        protected final String mDownloadUrl;
        
        public DownloadResult(final String inDownloadUrl, final DownloadTaskStatus inStatus) {
            mStatus = inStatus;
            mDownloadUrl = inDownloadUrl;
        }
        
    }
    
    // TODO: Do we need to handle any other responses?
    protected enum DownloadTaskStatus {
        /**
         * HTTP_NOT_FOUND is kept separate from FAILED so that the result handler can treat a 404
         * differently from other failures.
         */
        SUCCESSFUL, HTTP_NOT_FOUND, FAILED
    }
    
    /**
     * Each instance holds the swap and permanent file names for one download. Like any AsyncTask,
     * it can be executed only once.
     */
    protected class ManifestDownloadOperation extends
            AsyncTask<String, Void, DownloadResult> {
        
        private final String mManifestSwapFilename;
        private final String mManifestPermanentFilename;
        
        public ManifestDownloadOperation(final String manifestSwapFilename, final String manifestPermanentFilename) {
            mManifestSwapFilename = manifestSwapFilename;
            mManifestPermanentFilename = manifestPermanentFilename;
        }
        
        @Override
        protected DownloadResult doInBackground(final String... urls) {
            // Timestamps the download and parse steps through step calls, logging at debug level.
            final Timer t = new Timer(TAG, 0, Log.DEBUG);
            // TODO: Support multiple downloads for testing
            final String downloadUrl = urls[0];
            
            // TODO: add support for multiple download of the manifest for the
            // given urls
            DownloadTaskStatus downloadTaskStatus = DownloadTaskStatus.FAILED;
            
            try {
                // Only urls[0] is downloaded; any further URLs passed to execute are ignored.
                downloadTaskStatus = downloadManifest(downloadUrl, 
                                                      mManifestSwapFilename,
                                                      mManifestPermanentFilename);
                t.step("Download manifest");
                
                //Only try parsing the manifest if it was downloaded successfully
                if (downloadTaskStatus == DownloadTaskStatus.SUCCESSFUL) {
                    // Parsing runs only after a successful download and swap. A parse failure
                    // turns the status into FAILED even though the permanent file has already been
                    // replaced.
                    parseManifest(mManifestPermanentFilename);
                    t.step("Parse manifest");
                }
            } catch (JsonParseException e) {
                MapsLog.error(TAG,
                        "Versioning: JSON Parse exception during parsing the manifest", e);
                downloadTaskStatus = DownloadTaskStatus.FAILED;
            } catch (IOException e) {
                MapsLog.error(TAG, "Versioning: IOexception during loading manifest", e);
                downloadTaskStatus = DownloadTaskStatus.FAILED;
            } catch (Exception e) {
                MapsLog.error(TAG, "Versioning: Exception during manifest download", e);
                downloadTaskStatus = DownloadTaskStatus.FAILED;
            }
            
            // The returned result carries the URL that was actually used, so a handler that
            // retries another URL can tell the attempts apart.
            final DownloadResult resultForMultipleUrls = new DownloadResult(downloadUrl,
                    downloadTaskStatus);
            return resultForMultipleUrls;
        }
        
        @Override
        protected void onPostExecute(final DownloadResult downloadResult) {
            // Runs on the main thread, so subclasses can notify listeners that are restricted to
            // the UI thread directly.
            handleDownloadTaskResult(downloadResult);
        }
    }
    
}
