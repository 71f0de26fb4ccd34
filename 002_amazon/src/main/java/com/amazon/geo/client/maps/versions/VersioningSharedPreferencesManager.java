package com.amazon.geo.client.maps.versions;

import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Thin wrapper over SharedPreferences for stage and manifest bookkeeping; all writes use apply, so
 * they persist asynchronously.
 */
public class VersioningSharedPreferencesManager {
  // These shared preference keys have been used for the device staging
  public static final String SHARED_PREF_MANIFEST_LAST_STAGE_SYNC_TIME_KEY = "manifest.lastStageSyncTime";
  public static final String SHARED_PREF_DEVICE_STAGE_KEY = "manifest.deviceStage";
  public static final String SHARED_PREF_DEFAULT_DEVICE_STAGE = "prod";

  public static final String SHARED_PREF_BYPASS_UPDATE_DIALOG = "versioning.bypassUpdateDialog";
  // default tileset version to use for loading the map. Default is null, which implies
  // the default tileset version in the manifest.
  public final static String SHARED_PREF_TILESET_VERSION_KEY = "manifest.tilesetVersion";
  // indicates the last download time of the manifest.
  public final static String SHARED_PREF_MANIFEST_LAST_DOWNLOAD_TIME_KEY = "manifest.lastDownloadTime";

  private final SharedPreferences mSharedPreferences;

  public VersioningSharedPreferencesManager(final SharedPreferences sharedPreferences) {
    mSharedPreferences = sharedPreferences;
  }

  /**
   * Gets a long representing the last system time we successfully checked for stage info.
   */
  public long getLastSyncTimeForStageInfo() {
    // 0 means no stage sync was ever recorded. Values come from elapsedRealtime, which restarts at
    // boot, so a stored time can be larger than the current clock after a reboot.
    return mSharedPreferences.getLong(SHARED_PREF_MANIFEST_LAST_STAGE_SYNC_TIME_KEY, 0);
  }

  /**
   * Gets current device stage from local persistent storage. Indicates the last stage info response that has been sync'ed.
   */
  public String getCurrentDeviceStage() {
    // Returns an empty string rather than "prod" when nothing is stored; getStageInfoWithDefault
    // gives the prod fallback.
    return mSharedPreferences.getString(SHARED_PREF_DEVICE_STAGE_KEY, "");
  }

  public String getStageInfoWithDefault(){
    return mSharedPreferences.getString(SHARED_PREF_DEVICE_STAGE_KEY, SHARED_PREF_DEFAULT_DEVICE_STAGE);
  }

  /**
   * Updates current device stage in local persistent storage.
   * @param stageIdentifier the stage identifier to be persisted in local SharedPreferences.
   */
  public void updateStageInfo(final String stageIdentifier) {
    SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
    prefEditor.putString(SHARED_PREF_DEVICE_STAGE_KEY, stageIdentifier);
    // Stage and sync time go in one editor, so both are applied together.
    prefEditor.putLong(SHARED_PREF_MANIFEST_LAST_STAGE_SYNC_TIME_KEY, SystemClock.elapsedRealtime());
    prefEditor.apply();
  }

  /**
   * Gets the last updated user override tileset id.
   */
  public String getUserOverrideTilesetId() {
    // null means no user override, so the manifest's default tileset version applies.
    return mSharedPreferences.getString(SHARED_PREF_TILESET_VERSION_KEY, null);
  }

  /**
   * Gets a long representing the last system time the manifest was downloaded.
   */
  public long getLastManifestDownloadTime() {
    // 0 means never downloaded; uses the same boot-relative clock as the stage sync time.
    return mSharedPreferences.getLong(SHARED_PREF_MANIFEST_LAST_DOWNLOAD_TIME_KEY, 0);
  }

  /**
   * Updates the last manifest download time as now.
   */
  public void updateLastManifestDownloadTime() {
    SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
    prefEditor.putLong(SHARED_PREF_MANIFEST_LAST_DOWNLOAD_TIME_KEY, SystemClock.elapsedRealtime());
    prefEditor.apply();
  }

  /**
   * Unlike updateStageInfo, this does not touch the stage sync time.
   */
  public void overrideStageInfo(final String stageIdentifier) {
    SharedPreferences.Editor prefEditor = mSharedPreferences.edit();

    // Save the device stage and drop any user override tileset id
    prefEditor.putString(SHARED_PREF_DEVICE_STAGE_KEY, stageIdentifier);
    // The remove is only queued when a tileset override exists, but it is applied in the same
    // editor as the new stage.
    if (mSharedPreferences.getString(SHARED_PREF_TILESET_VERSION_KEY, null) != null) {
      prefEditor.remove(SHARED_PREF_TILESET_VERSION_KEY);
    }
    prefEditor.apply();
  }

  /**
   * Override the tileset ID persisted in Shared Preferences.
   *
   * @param tilesetVersion - the tileset version as a string
   */
  public void overrideTilesetId(final String tilesetVersion) {
    SharedPreferences.Editor prefEditor = mSharedPreferences.edit();

    // Save the user override tileset id to shared preferences
    prefEditor.putString(SHARED_PREF_TILESET_VERSION_KEY, tilesetVersion);
    prefEditor.apply();

  }
}
