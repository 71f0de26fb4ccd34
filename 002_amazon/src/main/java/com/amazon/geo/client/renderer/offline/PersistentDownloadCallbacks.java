package com.amazon.geo.client.renderer.offline;

/**
 * Callbacks associated with persistent downloading.
 */
public interface PersistentDownloadCallbacks {
    /**
     * Callback method for successfully downloading a region.
     */
    void onSuccess();

    /**
     * Callback method for failure to correctly download a region.
     *
     * @param errorMessage An error message describing what went wrong.
     */
    void onFailure(String errorMessage);
}
