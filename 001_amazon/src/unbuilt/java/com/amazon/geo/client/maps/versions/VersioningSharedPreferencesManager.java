package com.amazon.geo.client.maps.versions;

import android.content.SharedPreferences;
import android.os.SystemClock;

public class VersioningSharedPreferencesManager {
    private static final String SHARED_PREF_USER_OVERRIDE_TILESET_KEY =
            "manifest.tilesetVersion";
    private static final String SHARED_PREF_OFFLINE_TILESET_KEY = "offline.tilesetVersion";
    private static final String SHARED_PREF_DEVICE_STAGE_KEY = "manifest.deviceStage";
    private static final String SHARED_PREF_MANIFEST_LAST_DOWNLOAD_TIME_KEY =
            "manifest.lastDownloadTime";
    private static final String SHARED_PREF_MANIFEST_LAST_STAGE_SYNC_TIME_KEY =
            "manifest.lastStageSyncTime";

    /**
     * Public so other classes can use the same key in this preferences file.
     */
    public static final String SHARED_PREF_BYPASS_UPDATE_DIALOG = "versioning.bypassUpdateDialog";
    private final SharedPreferences mSharedPreferences;

    public VersioningSharedPreferencesManager(final SharedPreferences prefs) {
        mSharedPreferences = prefs;
    }

    /**
     * Returns 0 when no stage sync has been recorded.
     */
    public long getLastSyncTimeForStageInfo() {
        return mSharedPreferences.getLong(SHARED_PREF_MANIFEST_LAST_STAGE_SYNC_TIME_KEY, 0L);
    }

    public String getCurrentDeviceStage() {
        return mSharedPreferences.getString(SHARED_PREF_DEVICE_STAGE_KEY, "");
    }

    /**
     * Returns "prod" when no stage has been stored, while getCurrentDeviceStage() returns the
     * empty string for the same case.
     */
    public String getDeviceStageWithDefault() {
        return mSharedPreferences.getString(SHARED_PREF_DEVICE_STAGE_KEY, "prod");
    }

    /**
     * The stage and its sync time are written in one edit so readers never see a new stage paired
     * with an old sync time.
     */
    public void updateStageInfo(final String stageIdentifier) {
        final SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
        prefEditor.putString(SHARED_PREF_DEVICE_STAGE_KEY, stageIdentifier);
        // elapsedRealtime() counts from boot, so a stored time from before a reboot can be larger
        // than the current clock value.
        prefEditor.putLong(SHARED_PREF_MANIFEST_LAST_STAGE_SYNC_TIME_KEY,
                SystemClock.elapsedRealtime());
        prefEditor.apply();
    }

    /**
     * Null means no override has been set or it was cleared.
     */
    public String getUserOverrideTilesetId() {
        return mSharedPreferences.getString(SHARED_PREF_USER_OVERRIDE_TILESET_KEY, null);
    }

    public String getOfflineMapsTilesetId() {
        return mSharedPreferences.getString(SHARED_PREF_OFFLINE_TILESET_KEY, null);
    }

    /**
     * Returns the time of the last manifest download.
     *
     * @return a time like SystemClock.elapsedRealtime() or 0 if no download time has been
     *         recorded before.
     */
    public long getLastManifestDownloadTime() {
        return mSharedPreferences.getLong(SHARED_PREF_MANIFEST_LAST_DOWNLOAD_TIME_KEY, 0L);
    }

    /**
     * Records the current SystemClock.elapsedRealtime() as the time of the last manifest download.
     */
    public void updateLastManifestDownloadTime() {
        final SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
        prefEditor.putLong(SHARED_PREF_MANIFEST_LAST_DOWNLOAD_TIME_KEY,
                SystemClock.elapsedRealtime());
        prefEditor.apply();
    }

    /**
     * Changing the stage always drops the user override tileset in the same edit, so an override
     * is never kept across a stage change.
     */
    public void setDeviceStage(final String stageIdentifier) {
        final SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
        prefEditor.putString(SHARED_PREF_DEVICE_STAGE_KEY, stageIdentifier);
        // clear user override on stage change
        prefEditor.remove(SHARED_PREF_USER_OVERRIDE_TILESET_KEY);
        prefEditor.apply();
    }

    /**
     * @param tilesetId
     *            New value for user override tileset ID.
     */
    public void setUserOverrideTilesetId(final String tilesetId) {
        final SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
        prefEditor.putString(SHARED_PREF_USER_OVERRIDE_TILESET_KEY, tilesetId);
        prefEditor.apply();
    }

    /**
     * @param tilesetId
     *            New value for offline maps tileset ID.
     */
    public void setOfflineMapsTilesetId(final String tilesetId) {
        final SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
        prefEditor.putString(SHARED_PREF_OFFLINE_TILESET_KEY, tilesetId);
        prefEditor.apply();
    }

    /**
     * Clears the user override and offline maps tileset IDs.
     */
    public void clearTilesetOverrides() {
        // commit() is synchronous and reports failure, so the write is attempted up to 10 times
        // and the method returns only after the removal is persisted or all tries have failed.
        for (int tries = 0; tries < 10; tries++) {
            final SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
            prefEditor.remove(SHARED_PREF_USER_OVERRIDE_TILESET_KEY);
            prefEditor.remove(SHARED_PREF_OFFLINE_TILESET_KEY);
            if (prefEditor.commit()) {
                break;
            }

            // Cannot do anything else than try again if writing to prefs fails.
        }
    }

    /**
     * Clears the user override and offline maps tileset IDs asynchronously.
     */
    public void clearTilesetOverridesAsync() {
        // Unlike clearTilesetOverrides(), apply() updates memory at once and writes to disk in the
        // background, so no write failure is seen or retried here.
        final SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
        prefEditor.remove(SHARED_PREF_USER_OVERRIDE_TILESET_KEY);
        prefEditor.remove(SHARED_PREF_OFFLINE_TILESET_KEY);

        prefEditor.apply();
    }
}
