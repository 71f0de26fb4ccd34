package com.amazon.geo.client.maps.versions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.amazon.geo.client.maps.util.MapsLog;

import java.lang.reflect.Method;

/**
 * Helper class for the Versioning system.
 */
public class VersioningHelper {

    private static final String TAG = MapsLog.getTag(VersioningHelper.class);
    /**
     * Always true, so the debug logs guarded by it are always emitted.
     */
    private static final boolean DEBUG = true;

    // Fallback header for unknown devices without OpenGL ES 3.0
    private static final String DEFAULT_DEVICE_IDENTIFIER = "default";

    // Fallback header for devices with OpenGL ES 3.0 or higher
    private static final String ETC2_DEVICE_IDENTIFIER = "etc2";

    // The minimum version of the OpenGL ES required to understand the etc2 world headers file.
    private static final int kGLES_30 = 0x00030000;

    /**
     * Caches the probe so the reflection runs at most once per instance; this is not synchronized.
     */
    private boolean needsGLCheck = true;
    private int mGLESVersion = 0;

    /**
     * @return The manifest file to store the parsed Manifest.
     */
    public String getLocalManifestFileName() {
        return mAndroidRootDirectory + versioning_manifest_local_name;
    }

    /**
     * @return The swap file used to download the manifest file.
     */
    public String getDownloadSwapFileName() {
        return mAndroidRootDirectory + versioning_manifest_swap_file_name;
    }

    /**
     * @return The list of supported tiles formats.
     */
    public int[] getSupportedTileBinaryFormatVersions() {
        return mSupportedTileBinaryFormatVersions;
    }

    /**
     * Creates the map key needed to determine the world-header file to be used for the device.
     * @param deviceIdentifier The device identifier, or a fallback identifier such as etc2 or default.
     * @param postfix Optional suffix appended to the key.
     * @return The key of the version.
     */
    public static String getWorldHeadersKey(final String deviceIdentifier, final String postfix) {
        StringBuilder keyBuilder = new StringBuilder("world_headers_");
        keyBuilder.append(deviceIdentifier);
        if (postfix != null) {
            keyBuilder.append("_").append(postfix);
        }
        return keyBuilder.toString();
    }

    /**
     * Identifies the configuration details for this helper class.
     */
    public static class VersioningHelperConfig {
        public int[] supportedTileBinaryFormatVersions;
        public String versioning_manifest_local_name;
        public String versioning_manifest_swap_file_name;
        public String versioning_stage_info_url_prefix;
        public String versioning_delivery_manifest_url_prefix;
        public int versioning_product_code;
        public int maxRetryBackoff;
    }

    private final String mAndroidRootDirectory;
    private final int[] mSupportedTileBinaryFormatVersions;
    private final String versioning_manifest_swap_file_name;
    private final String versioning_manifest_local_name;
    private final String versioning_stage_info_url_prefix;
    private final String versioning_delivery_manifest_url_prefix;
    private final VersioningSharedPreferencesManager mSharedPreferences;

    public VersioningHelper(final String androidRootDirectory,
            VersioningSharedPreferencesManager prefs, VersioningHelperConfig config) {
        this.mAndroidRootDirectory = androidRootDirectory;
        this.mSharedPreferences = prefs;
        this.mSupportedTileBinaryFormatVersions = config.supportedTileBinaryFormatVersions;
        this.versioning_manifest_local_name = config.versioning_manifest_local_name;
        this.versioning_manifest_swap_file_name = config.versioning_manifest_swap_file_name;
        this.versioning_stage_info_url_prefix = config.versioning_stage_info_url_prefix;
        this.versioning_delivery_manifest_url_prefix = config.versioning_delivery_manifest_url_prefix;
    }

    public void checkGL() {
        if (!needsGLCheck) {
            return;
        }
        try {
            // SystemProperties is not public API, so it is reached through reflection.
            Class<?> systemProperties = getClass().getClassLoader().loadClass("android.os.SystemProperties");
            Method getIntMethod = systemProperties.getMethod("getInt", String.class, int.class);
            mGLESVersion = (Integer) getIntMethod.invoke(null, "ro.opengles.version", 0);
        } catch (Exception e) {
            MapsLog.error(TAG, "Failed to get ro.opengles.version from SystemProperties", e);
            mGLESVersion = 0;
        }
        needsGLCheck = false;
    }

    /**
     * Determines the World Headers file to be used for this application
     * The process is as follows:
     * 1. Get the device identifier, which is composed by the manufacturer and device ids.
     * 2. If that identifier exists then use it, else check for the OpenGL ES version:
     *    OpenGL ES 3.0 ->  use etc2 world headers
     *    Else -> use the default world headers
     * @param resources The android resources to use.
     * @return The {@link String} containing the device class, or the fallback world headers resource
     * if the device class key can't be found.
     */
    public String getDeviceClass(final String packageName, Resources resources) {

        String deviceIdentifier = Build.MANUFACTURER + Build.DEVICE;
        // Drops every non-alphanumeric character so the identifier can be used as part of a
        // resource name.
        deviceIdentifier = deviceIdentifier.replaceAll("[^a-zA-Z0-9]+", "");

        MapsLog.info(TAG, "Using device identifier [" + deviceIdentifier
                + "] to determine device class");

        // First check if we have a precise match. Returns 0 if there is none
        int id = resources.getIdentifier(VersioningHelper.getWorldHeadersKey(deviceIdentifier, null),
                "string", packageName);

        String deviceClass;
        if (id == 0) {
            // We got nothing. Pick a fallback header based on the OpenGL ES version
            MapsLog.debug(TAG, DEBUG, "DeviceClass not found for deviceIdentifier - " + deviceIdentifier);

            String fallbackKey;
            // If this device has OpenGL ES 3.0 or higher and doesn't have an entry in
            // the world headers file then we use the etc2 header for it.
            checkGL();
            if (mGLESVersion >= kGLES_30) {
                // ETC2 compliant: Use the etc2 header
                fallbackKey = ETC2_DEVICE_IDENTIFIER;
            } else {
                // Fallback: device doesn't have etc2 compliant textures
                fallbackKey = DEFAULT_DEVICE_IDENTIFIER;
            }
            // The etc2 and default keys must exist as string resources; if they do not, id is 0
            // and getString throws Resources.NotFoundException.
            id = resources.getIdentifier(
                    VersioningHelper.getWorldHeadersKey(fallbackKey, null), "string", packageName);
            deviceClass = resources.getString(id);
            MapsLog.info(TAG, String.format("DeviceClass %s is being used for key %s", deviceClass, fallbackKey));
        } else {
            deviceClass = resources.getString(id);
        }

        MapsLog.info(TAG, "Identified device class [" + deviceClass + "]");

        return deviceClass;
    }

    /**
     * Returns the URL for downloading the stage information for a particular device.
     * @return the URL.
     */
    public String getStageInfoURLForDevice() {
        // The device serial number is appended directly to the prefix, so the prefix must end with
        // whatever separator the URL needs.
        return this.versioning_stage_info_url_prefix + Build.SERIAL;
    }

    /**
     * Returns the URL for downloading the manifest file for a particular device based on the device
     * stage.
     * @return the URL.
     */
    public String getManifestUrlForStage() {
        // The stage read here is appended without encoding, so it must be safe to use as a URL
        // path segment.
        String deviceStage = this.mSharedPreferences.getDeviceStageWithDefault();
        String manifestURL = this.versioning_delivery_manifest_url_prefix + deviceStage;
        return manifestURL;
    }

    /**
     * Get the manifest URL for the default stage.
     * @return The manifest URL for the default stage.
     */
    public String getManifestUrlForDefaultStage() {
        String manifestURL = this.versioning_delivery_manifest_url_prefix
                + VersioningConstants.DEFAULT_DEVICE_STAGE;
        return manifestURL;
    }

    /**
     * Determine if this application is a system app.
     * @return True if this application is a system app, false otherwise.
     */
    public static boolean isSystemApp(final Context context) {
        String packageName = context.getPackageName();
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
        } catch (PackageManager.NameNotFoundException e) {
            MapsLog.debug(TAG, "Package name: " + packageName + " not found in package manager", e);
            return false;
        }

        // FLAG_SYSTEM is set for apps installed on the system image.
        return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Get the package that installed this application.
     * @return String The string id of the package.
     */
    public static String getInstallerPackage(final Context context) {

        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String installerPackage = null;

        try {
            // Returns null when the package was not installed by an installer, and also when the
            // lookup throws.
            installerPackage = packageManager.getInstallerPackageName(packageName);
        } catch (RuntimeException e) {
            MapsLog.warnf(TAG, "Failed to get installer package for %s; this is expected for embedded APKs.",
                    packageName);
        }

        return installerPackage;
    }
}
