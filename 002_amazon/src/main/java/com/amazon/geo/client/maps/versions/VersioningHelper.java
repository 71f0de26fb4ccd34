package com.amazon.geo.client.maps.versions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.amazon.geo.client.maps.util.MapsLog;

import java.lang.reflect.Method;

/**
 * A collection of helper methods used for resolving paths and information about the platform for
 * use by the versioning code.
 */
public class VersioningHelper {

  /**
   * Plain settings bag copied field by field into VersioningHelper; maxRetryBackoff is never read
   * by the helper.
   */
  public static class VersioningHelperConfig {
    public int[] supportedTileBinaryFormatVersions;

    public String versioning_manifest_local_name;
    public String versioning_manifest_swap_file_name;
    public int versioning_product_code;
    public String versioning_stage_info_url_prefix;
    public String versioning_delivery_manifest_url_prefix;
    public int maxRetryBackoff;
  }

  private static final boolean DEBUG = true;

  // glEsVersion corresponding to GLES30
  private static final int kGLES_30 = 0x30000;

  /**
   * GL version is probed once per instance; checkGL clears this flag even when the probe fails, so
   * a failure is never retried.
   */
  private boolean needsGLCheck = true;
  /**
   * Holds the raw ro.opengles.version value, major version in the high 16 bits; stays 0 until
   * checkGL runs or when the lookup fails.
   */
  private int mGLESVersion = 0;

  private final VersioningSharedPreferencesManager mSharedPreferences;

  // the root data directory for the app specific to Android
  private final String mAndroidRootDirectory;

  // supported tile format versions
  private final int[] mSupportedTileBinaryFormatVersions;

  // current manifest local name
  private final String versioning_manifest_local_name;

  private final String versioning_manifest_swap_file_name;

  private static final String TAG = MapsLog.getTag(VersioningHelper.class);
  private static final String DEFAULT_DEVICE_IDENTIFIER = "default";
  private static final String ETC2_DEVICE_IDENTIFIER = "etc2";

  // stage info fragment url
  private final String versioning_stage_info_url_prefix;

  // manifest delivery fragment url
  private final String versioning_delivery_manifest_url_prefix;

  /**
   * Config fields are read once here, so later changes to the config object do not reach this
   * helper.
   */
  public VersioningHelper(String rootDataDirectory,
                          VersioningSharedPreferencesManager sharedPreferenceManager,
                          VersioningHelperConfig config) {
    mAndroidRootDirectory = rootDataDirectory;
    mSharedPreferences = sharedPreferenceManager;
    // get supported tile binary format versions for the application
    mSupportedTileBinaryFormatVersions = config.supportedTileBinaryFormatVersions;

    // get the local manifest name
    versioning_manifest_local_name = config.versioning_manifest_local_name;
    versioning_manifest_swap_file_name = config.versioning_manifest_swap_file_name;
    versioning_stage_info_url_prefix = config.versioning_stage_info_url_prefix;
    versioning_delivery_manifest_url_prefix = config.versioning_delivery_manifest_url_prefix;
  }

  public String getLocalManifestFileName() {
    // Plain concatenation with no separator added, so the root directory must end with a path
    // separator or the local name must start with one.
    return mAndroidRootDirectory + versioning_manifest_local_name;
  }

  public String getDownloadSwapFileName() {
    // Same joining rule as the local manifest name: no separator is inserted.
    return mAndroidRootDirectory + versioning_manifest_swap_file_name;
  }

  public int[] getSupportedTileBinaryFormatVersions() {
    // Returns the config's own array, not a copy, so changes by a caller are seen by every user of
    // this helper.
    return mSupportedTileBinaryFormatVersions;
  }

  /**
   * Builds "world_headers_<device>" with "_<prefix>" appended only when a prefix is given; for
   * example ("etc2", null) gives "world_headers_etc2".
   */
  public static String getWorldHeadersKey(String deviceIdentifier, String pathPrefix) {
    final StringBuilder headerKey = new StringBuilder("world_headers_");
    headerKey.append(deviceIdentifier);
    if (pathPrefix != null) {
      headerKey.append("_").append(pathPrefix);
    }
    return headerKey.toString();
  }

  public void checkGL() {
    if (!needsGLCheck) {
      return;
    }

    // SystemProperties is reached through reflection because the class is not part of the public
    // SDK; any failure leaves the version at 0.
    try {
      // Since the getter using ro.opengles.version is hidden, we need to use this silly interface to stop compatibility
      // checks from crashing us.
      Class<?> SystemProperties = getClass().getClassLoader().loadClass("android.os.SystemProperties");
      Method getIntMethod = SystemProperties.getMethod("getInt", String.class, Integer.TYPE);
      // The second argument is the fallback, so a missing property also yields 0 and selects the
      // default key.
      mGLESVersion = (Integer) getIntMethod.invoke(null, "ro.opengles.version", 0);
    } catch (Exception e) {
      // getInt can theoretically throw an StringIndexOutOfBoundsException, IllegalArgumentException, ClassNotFoundException, NoSuchElementException
      MapsLog.error(TAG, "Failed to get ro.opengles.version from SystemProperties", e);
      mGLESVersion = 0;
    }

    // Cleared after both success and failure, so the next call returns at once.
    needsGLCheck = false;
  }

  /**
   * Get device class.
   * this is the hierarchy of device identification - it represents the capability of the GPU,
   *
   * @return - device class - the package name containing the device specific assets
   */
  public String getDeviceClass(String packageName, Resources packageResources) {

    // MANUFACTURER followed by DEVICE, with no separator, is the first key tried.
    StringBuilder deviceIdentifierBuilder = new StringBuilder();
    deviceIdentifierBuilder.append(android.os.Build.MANUFACTURER);
    deviceIdentifierBuilder.append(android.os.Build.DEVICE);

    // remove the special characters
    final String deviceIdentifier = deviceIdentifierBuilder.toString().replaceAll("[^a-zA-Z0-9]+", "");
    MapsLog.info(TAG, "Using device identifier [" + deviceIdentifier + "] to determine device class");

    // getIdentifier returns 0 when no string resource has this name, which is the signal to fall
    // back.
    int worldHeadersResourceId =
        packageResources.getIdentifier(getWorldHeadersKey(deviceIdentifier, null), "string", packageName);

    // We were unable to find the tile cache and binary headers for this device, so lets see if they exist under the
    // default key.
    String deviceClass;
    if (worldHeadersResourceId == 0) {
      MapsLog.debug(TAG, DEBUG, "DeviceClass not found for deviceIdentifier - " + deviceIdentifier);

      // The GL probe runs only on this fallback path, so devices with their own key never touch
      // SystemProperties.
      checkGL();
      // Figure out the names of our default keys. We also have a key based on glesVersion if we are on ES 3.
      String deviceKey;
      // 0x30000 is GLES 3.0, so any 3.x device gets the ETC2 key and everything older, or a failed
      // probe, gets the default key.
      if (mGLESVersion >= kGLES_30) {
        deviceKey = ETC2_DEVICE_IDENTIFIER;
      } else {
        deviceKey = DEFAULT_DEVICE_IDENTIFIER;
      }

      // Now find the resource that corresponds to the device class we're actually going to use.
      worldHeadersResourceId = packageResources.getIdentifier(getWorldHeadersKey(deviceKey, null), "string", packageName);

      // Neither fallback key is checked for 0 here; the package must define both
      // world_headers_etc2 and world_headers_default or getString throws.
      deviceClass = packageResources.getString(worldHeadersResourceId);

      MapsLog.info(TAG, String.format("DeviceClass %s is being used for key %s", deviceClass, deviceKey));
    } else {
      deviceClass = packageResources.getString(worldHeadersResourceId);
    }

    MapsLog.info(TAG, "Identified device class [" + deviceClass + "]");
    return deviceClass;
  }

  /**
   * This method returns the stage info URL manifest to retrieve the device staging information.
   * Based on the server-side processing, we would receive back with the stage tag for the device.
   * We would use the stage tag to request for the tileset manifest that points to the correct set of tilesets that
   * should be served to the device. This mechanism is to provision a staged rollout for the Maps tilesets.
   *
   * @return the URL to be used to retrieve the staging information for the device
   */
  public String getStageInfoURLForDevice() {
    // The device serial is appended directly, so the prefix must already end where the serial
    // begins.
    return versioning_stage_info_url_prefix + android.os.Build.SERIAL;
  }

  /**
   * This method returns the URL to retrieve the staged manifest from the server.
   * The staged manifest is fetched based in the stage identifier retrieved from the stage information
   * received from the provisioning service.
   *
   * @return the URL to retreive the stage specific manifest.
   */
  public String getManifestUrlForStage() {
    // Falls back to "prod" when no stage has ever been stored.
    final String deviceStage = mSharedPreferences.getStageInfoWithDefault();

    return versioning_delivery_manifest_url_prefix + deviceStage;
  }

  /**
   * This method returns the URL to retrieve the prod manifest.
   *
   * @return the URL to retreive the prod manifest.
   */
  public String getManifestUrlForDefaultStage() {
    // Always the prod stage, whatever stage is stored.
    final String deviceStage = VersioningSharedPreferencesManager.SHARED_PREF_DEFAULT_DEVICE_STAGE;

    return versioning_delivery_manifest_url_prefix + deviceStage;
  }

  /**
   * Determines whether this app is installed as part of the system image.
   */
  public static boolean isSystemApp(final Context context) {
    final String packageName = context.getPackageName();
    final ApplicationInfo applicationInfo;
    try {
      // The app's own package is normally installed, so the catch below is only a guard.
      applicationInfo = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
    } catch (PackageManager.NameNotFoundException e) {
      MapsLog.debug(TAG, "Package name: " + packageName + " not found in package manager", e);
      // Play it safe.
      return false;
    }
    // FLAG_SYSTEM marks apps installed in the system image, including updated system apps.
    return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
  }

  /**
   * Get the package that installed Maps. Returns null if it cannot be found.
   */
  public static String getInstallerPackage(final Context context) {
    final String packageName = context.getPackageName();
    final PackageManager packageManager = context.getPackageManager();
    String installerPackage;
    try {
      // May return null for a normal install with no recorded installer; callers must handle null
      // either way.
      installerPackage = packageManager.getInstallerPackageName(packageName);
    } catch (RuntimeException e) {
      MapsLog.warnf(TAG, "Failed to get installer package for %s; this is expected for embedded APKs.", packageName);
      installerPackage = null;
    }
    return installerPackage;
  }
}
