package com.amazon.geo.client.renderer.offline;

/**
 * Interface for reporting download progress and results.
 */
public interface PersistentDownloadCallbacks {
    /**
     * The reason was unknown.
     */
    int FAILURE_UNKNOWN = 0;

    /**
     * The download failed because there is no network available.
     */
    int FAILURE_NO_NETWORK_CONNECTION = 1;

    /**
     * The download failed because of an issue with the remote authentication system.
     */
    int FAILURE_REMOTE_AUTHENTICATION = 2;

    /**
     * The download failed because the server output was missing/invalid.
     */
    int FAILURE_MISSING_DATA = 3;

    /**
     * The download failed because the http response was unexpected.
     */
    int FAILURE_HTTP_INVALID = 4;

    /**
     * The download failed because it timed out.
     */
    int FAILURE_TIMEOUT = 5;

    /**
     * The download failed because the downloaded files failed verification.
     */
    int FAILURE_VERIFICATION = 6;

    /**
     * The download failed because of an issue while signing the requests.
     */
    int FAILURE_REQUEST_SIGNING = 7;

    /**
     * The download failed because of an issue while installing the tiles.
     */
    int FAILURE_INSTALLATION = 8;

    /**
     * The download failed because the request parameters were invalid.
     */
    int FAILURE_INVALID_REQUEST = 9;
    
    /**
     * The download failed because it was not possible to connect to the server.
     */
    int FAILURE_CONNECTIVITY = 10;
    
    /**
     * The download failed because there is no space left.
     */
    int FAILURE_NO_SPACE = 11;


    /**
     * Callback that is invoked when the process is canceled.
     *
     * @param requestId The id that was used to make the request.
     * @param tag The tag associated with the requested tiles.
     */
    void onCancel(long requestId, String tag);

    /**
     * Callback that is invoked when the process makes progress.
     * Will get current progress [0,1].
     *
     * @param requestId The id that was used to make the request.
     * @param tag The tag associated with the requested tiles.
     * @param progress The progress at the time of the callback. From 0 to 1.
     */
    void onProgress(long requestId, String tag, float progress);

    /**
     * Callback that is invoked when the process completes successfully.
     *
     * @param requestId The id that was used to make the request.
     * @param tag The tag associated with the requested tiles.
     */
    void onSuccess(long requestId, String tag);

    /**
     * Callback that is invoked when the process fails in a non-transient way.
     *
     * @param requestId The id that was used to make the request.
     * @param tag The tag associated with the requested tiles.
     * @param failureCode The failure description that is processed.
     * @param message The optional human readable description of the failure.
     */
    void onFailure(long requestId, String tag, int failureCode, String message);

    /**
     * Callback for size calculation requests. Reports any size requirements
     * of the request prior to the download completing.
     *
     * @param requestId The id that was used to make the request.
     * @param tag The tag associated with the requested tiles.
     * @param downloadSize The size of the download, in bytes.
     * @param installedSize The size requirement for persisting the download, in bytes.
     */
    void onSizeRequirements(long requestId, String tag, long downloadSize, long installedSize);
}
