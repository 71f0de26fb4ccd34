package com.amazon.geo.client.maps.versions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.amazon.client.framework.acf.ApplicationComponentBase;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.Registrar;
import com.amazon.client.framework.acf.WeakRegistrar;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.GlobalJsonFactoryHolderJackson;
import com.amazon.geo.client.maps.VersionInfo;
import com.amazon.geo.client.maps.util.JensonUtils;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.versions.model.Manifest;
import com.amazon.geo.client.maps.versions.model.TilesetDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

/**
 * The core data of this class is the tileset that is being used on the client. This data gets
 * updated whenever a new manifest is downloaded, together with the appropriate versioning
 * information.
 * <p>
 * The versions component relies on {@link ComponentCallbacks2#onTrimMemory(int)} being called
 * when the UI is hidden to refresh the device stage information and sync the manifest.
 */
@RegisteredComponent("amazon.activity.geo.VersioningComponent")
public class VersioningComponent extends ApplicationComponentBase implements
        ManifestDownloader.ManifestDownloadListener {
    public static final String VERSIONING_PREFERENCES = "versioning_preferences";

    public static interface TilesetListener {
        void onNewTilesetAvailable(Tileset tileset);
    }

    private static final String TAG = MapsLog.getTag(VersioningComponent.class);
    private static final boolean DEBUG = true;

    private final VersioningSharedPreferencesManager mSharedPreferencesManager;

    private final VersioningHelper mVersioningHelper;

    private final VersionManifestDownloader mDownloader;

    private final DeviceStageManager mStageManager;

    private final AppVersionInspector mAppVersionInspector;

    private final Tileset mDefaultTileset;

    private final Registrar<TilesetListener> tilesetListeners = new WeakRegistrar<>();

    private final VersioningKnobConfig mKnobConfig;

    private boolean mFirstTimeLoad = false;

    private int mInitialRetryAttemptCount = 0;

    private long mCurrentBackOff = 1000;

    private final long mMaxRetryBackoff;

    private Tileset mTilesetToUse = null;

    private List<String> mTilesetList = null;

    private AlertDialog mUpdateDialog = null;

    private AlertDialog mEndOfLifeDialog = null;

    public static class VersioningKnobConfig {

        public boolean useOverride;

        public long minTimeToRefreshStageInfoSec;

        // string resources
        public int update_dialog_title;

        public int update_dialog_appstore_message;

        public int update_dialog_general_message;

        public int update_dialog_system_message;

        public int update_dialog_update;

        public int update_dialog_exit;

        public int update_dialog_eol_title;

        public int update_dialog_eol_message;

        public int versioning_appstore_package;

        public int versioning_appstore_intent_uri;

        public int versioning_bypass_update_dialog;

        public int versioning_manifest_override_file_name;

        // drawable resources
        public int maps_alert_icon;
    }

    /**
     * Static configuration parameters, used to configure various versioning-related aspects.
     */
    public static class TilesetVersioningConfig {
        /**
         * Version used by the dummy default tileset, returned while no recommended tileset is
         * available.
         */
        public String dummyDefaultVerison;

        /**
         * Static configuration parameter, used to configure the CloudFront URL.
         */

        public String cloudFrontURL;

        /**
         * Static configuration parameter, used to configure the live traffic URL.
         */

        public String liveTrafficURL;

        /**
         * Indicates whether server-based live traffic is enabled or not
         */

        public boolean liveTrafficEnabled;

        /** Dynamic server URL used to generate tiles for tiles not available in a tileset */
        public String dynamicServerURL;

    }

    /**
     * Configuration used when downloading manifest files.
     */
    public static class ManifestDownloadConfig {
        /** Connect timeout used when downloading manifest files */
        public int manifestDownloadConnectTimeout;

        /** Read timeout used when downloading manifest files */
        public int manifestDownloadReadTimeout;

        /** Maximum size that the manifest is allowed to have */
        public int manifestMaxSize;

        /**
         * Specifies the minimum time until a new manifest is requested from the server.
         */
        public long minTimeToRefreshManifest;

        /**
         * Specifies time to sleep before retrying manifest download should there be a download
         * error.
         */
        public int timeToSleepBeforeRetry;
    }

    public VersioningComponent(Context context, VersioningHelper.VersioningHelperConfig versioningHelperConfig,
            TilesetVersioningConfig tilesetVersioningConfig,
            VersioningKnobConfig versioningKnobConfig,
            ManifestDownloadConfig manifestDownloadConfigForKnobs) {
        super(context);
        Context appContext = getApplicationContext();
        String androidRootDir = appContext.getFilesDir().getAbsolutePath();
        mSharedPreferencesManager = new VersioningSharedPreferencesManager(
                appContext.getSharedPreferences(VERSIONING_PREFERENCES, Context.MODE_PRIVATE));

        mVersioningHelper = new VersioningHelper(androidRootDir, mSharedPreferencesManager,
                versioningHelperConfig);
        mDownloader = new VersionManifestDownloader(context, mVersioningHelper,
                mSharedPreferencesManager,
                manifestDownloadConfigForKnobs.manifestDownloadConnectTimeout,
                manifestDownloadConfigForKnobs.manifestDownloadReadTimeout,
                manifestDownloadConfigForKnobs.manifestMaxSize,
                manifestDownloadConfigForKnobs.minTimeToRefreshManifest,
                manifestDownloadConfigForKnobs.timeToSleepBeforeRetry);
        mStageManager = new DeviceStageManager(mDownloader, mVersioningHelper,
                mSharedPreferencesManager);
        final VersionInfo versionInfo = Components.required(this, VersionInfo.class);
        mAppVersionInspector = new AppVersionInspector(versionInfo,
                versioningHelperConfig.versioning_product_code);

        // if available, load local manifest first. This updates the mTilesetToUse object
        // everything is handled by the loadLocalManifest method:
        mKnobConfig = versioningKnobConfig;
        // The listener is registered before any load or refresh, so a download triggered below
        // reports back to onManifestDownloaded.
        mDownloader.addDownloadListener(this);
        // With the override knob set, the override file is loaded instead of the local manifest;
        // if loading fails a download is started, and getTileset returns the default tileset
        // until a manifest arrives.
        if (!loadLocalManifest(versioningKnobConfig.useOverride)) {
            // No usable local manifest: a manifest has to be downloaded
            mFirstTimeLoad = true;
            MapsLog.info(TAG,
                    "No manifest file found on disk, or load failed: will initiate manifest download");
            // mFirstTimeLoad is true here, which makes onManifestDownloaded retry failed downloads
            // with backoff instead of notifying listeners.
            mStageManager.refreshDeviceStageInformationAndSyncManifest(mFirstTimeLoad,
                    mKnobConfig.minTimeToRefreshStageInfoSec);
        }

        // Built after the manifest load, but it only reads mVersioningHelper, which is already set
        // above.
        mDefaultTileset = constructDefaultTileset(tilesetVersioningConfig.dummyDefaultVerison,
                tilesetVersioningConfig.cloudFrontURL, tilesetVersioningConfig.liveTrafficURL);

        // Assigned last, so a retry reached during construction would compare against a zero max
        // and use a zero delay.
        mMaxRetryBackoff = versioningHelperConfig.maxRetryBackoff;
    }

    private final Tileset constructDefaultTileset(String world_headers_dummy_version,
            String world_headers_dropURL, String world_headers_liveTrafficURL) {
        // We use the first supported tile binary format version as the default.
        final int binaryFormatVersion = mVersioningHelper
                .getSupportedTileBinaryFormatVersions()[0];

        String dummyVersion = world_headers_dummy_version;
        Tileset dummyTileset = new Tileset("DummyTileset", binaryFormatVersion, dummyVersion,
                world_headers_dropURL, world_headers_liveTrafficURL, false, "", null, "3x", 324,
                true);
        return dummyTileset;
    }

    public void addTilesetListener(TilesetListener listener) {
        tilesetListeners.add(listener);
    }

    public void removeTilesetListener(TilesetListener listener) {
        tilesetListeners.remove(listener);
    }

    public boolean isTilesetAvailable() {
        return (mTilesetToUse != null);
    }

    public VersioningSharedPreferencesManager getSharedPreferencesManager() {
        return mSharedPreferencesManager;
    }

    @ThreadRestricted("UI")
    public Tileset getTileset() {
        MapsLog.info(TAG, "Recommended tileset requested by application");
        Tileset toReturn;
        if (mTilesetToUse != null) {
            MapsLog.info(TAG, "Returning tileset ["
                    + mTilesetToUse.getTileSetId() + "] to application");

            toReturn = mTilesetToUse;
        } else {
            MapsLog.info(TAG,
                    "Returning dummy tileset to application [no recommended tileset available yet]");
            toReturn = mDefaultTileset;
        }
        return toReturn;
    }

    /**
     * @return the list of software versions supported by the API in String form.
     */
    @ThreadRestricted("UI")
    public String getSoftwareVersion() {
        return Arrays.toString(mVersioningHelper.getSupportedTileBinaryFormatVersions());
    }

    @ThreadRestricted("UI")
    public List<String> getTileSetList() {
        return (mTilesetList == null) ? Collections.<String> emptyList() : mTilesetList;
    }

    @ThreadRestricted("UI")
    public VersionManifestDownloader getManifestDownloader() {
        return mDownloader;
    }

    /**
     * Provides access to the VersioningHelper.
     * @return The VersioningHelper that this component is using.
     */
    @ThreadRestricted("UI")
    public VersioningHelper getVersioningHelper() {
        return mVersioningHelper;
    }

    /*
     * ComponentCallbacks2 handling
     */

    @Override
    protected ComponentCallbacks2 getComponentCallbacks() {
        return new ComponentCallbacks2() {

            @Override
            public void onTrimMemory(int level) {
                // When the UI is hidden, refresh the device stage information and sync the
                // manifest
                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    mStageManager.refreshDeviceStageInformationAndSyncManifest(mFirstTimeLoad,
                            mKnobConfig.minTimeToRefreshStageInfoSec);
                }
            }

            @Override
            public void onLowMemory() {
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }
        };
    }

    /**
     * Calculates the next backoff delay using an exponential backoff.
     * @return next delay in milliseconds
     */
    private long calculateCurrentBackoff() {
        // Each call doubles the delay before capping: starting from 1000 ms the delays are 2000,
        // 4000, 8000 ms, and so on until mMaxRetryBackoff. Neither the count nor the delay is
        // reset on success.
        mInitialRetryAttemptCount++;
        mCurrentBackOff *= 2;
        if (mCurrentBackOff > mMaxRetryBackoff) {
            mCurrentBackOff = mMaxRetryBackoff;
        }
        return mCurrentBackOff;
    }

    /*
     * ManifestDownloadListener Handling
     */

    /**
     * {@inheritDoc}
     * <p>
     * Gets called from the VersionManifestDownloader, parses the received manifest and notifies any
     * listeners.
     */
    @Override
    @ThreadRestricted("UI")
    public void onManifestDownloaded(final Manifest manifest) {
        MapsLog.debug(TAG, true, "Manifest downloaded: parsing tileset and checking for updates",
                "mFirstTimeLoad", mFirstTimeLoad);
        boolean tilesetParseFailed = false;
        if (manifest != null) {
            try {
                // A failed parse leaves the previously parsed tileset in place, and listeners
                // still receive that one.
                mTilesetToUse = getTilesetFromManifest(manifest);
                MapsLog.debug(TAG, true, "Parsed tileset [" + mTilesetToUse.getTileSetId()
                        + "] from manifest");
            } catch (TilesetException e) {
                tilesetParseFailed = true;
                MapsLog.error(TAG, "Failed to parse tileset from manifest", e);
            }
            // We will check for application obsolescence, if we have a manifest
            checkForAppUpdate(manifest);
        } else {
            MapsLog.info(TAG, "Manifest received was null [download failed]");
            tilesetParseFailed = true;
        }
        // Retries happen only while no tileset has been delivered yet; after the first success,
        // later failures fall through to notifying listeners with the previous tileset.
        if (mFirstTimeLoad && tilesetParseFailed) {
            MapsLog.debug(TAG, true, "Manifest download failed, will retry download immediately",
                    "retryAttempt", mInitialRetryAttemptCount);

            // if the tileset parsing/download failed, we retry with an exponential backoff:
            mDownloader.refreshLocalManifest(true, calculateCurrentBackoff());
        } else {
            // Otherwise we notify listeners of the current tileset
            MapsLog.info(TAG, "Received valid tileset [" + mTilesetToUse.getTileSetId()
                    + "], notifying listeners");
            for (TilesetListener listener : tilesetListeners) {
                listener.onNewTilesetAvailable(mTilesetToUse);
            }
            // Cleared only after listeners are notified, which ends first-load retries.
            mFirstTimeLoad = false;
        }
    }

    /**
     * Loads the local manifest and parses it (showing an update dialog or toast if the app
     * version requires it).
     * @param useOverrideFile true to use the override file stored in the app's external files
     *            directory
     * @return Tells whether it was a success or not.
     */
    public boolean loadLocalManifest(boolean useOverrideFile) {
        boolean retrievedTileset = false;
        MapsLog.debug(TAG, true, "Loading local copy of manifest from disk [override: "
                + useOverrideFile + "]");
        final File manifestFile;
        if (useOverrideFile) {
            manifestFile = getOverrideFile();
        } else {
            manifestFile = new File(mVersioningHelper.getLocalManifestFileName());
        }

        InputStream inputStream;
        try {
            inputStream = new FileInputStream(manifestFile);
        } catch (FileNotFoundException e) {
            MapsLog.error(TAG, "Local manifest file does not exist");
            return retrievedTileset;
        }

        final Manifest manifest;
        try {
            final JsonParser parser = Components.required(this, GlobalJsonFactoryHolderJackson.class).getJsonFactory()
                    .createJsonParser(inputStream);
            manifest = JensonUtils.parseAndClose(parser, new Manifest());
            // Set as soon as the JSON parses; cleared again below if no usable tileset can be
            // taken from it.
            retrievedTileset = true;
        } catch (IOException e) {
            MapsLog.error(TAG, "Failed to parse the local manifest file", e);
            return retrievedTileset;
        }

        try {
            mTilesetToUse = getTilesetFromManifest(manifest);
            MapsLog.debug(TAG, true, "Retrieved tileset [" + mTilesetToUse.getTileSetId()
                    + "] from local manifest");
        } catch (TilesetException e) {
            retrievedTileset = false;
            MapsLog.error(TAG, "Invalid manifest", e);
        }

        // We will check for application obsolescence.
        checkForAppUpdate(manifest);

        return retrievedTileset;
    }

    /**
     * Searches the supported binary format versions, in order, for the first one present in the
     * device class configuration.
     * @return First supported version found in the configuration
     */
    private int findBinaryFormatVersionToUse(Map<String, List<String>> binaryFormatVersionConfig)
            throws TilesetException {
        // Order matters: the first supported version with an entry in the map wins, so the
        // helper's array is the preference order.
        for (int i : mVersioningHelper.getSupportedTileBinaryFormatVersions()) {
            if (binaryFormatVersionConfig.containsKey(Integer.toString(i))) {
                MapsLog.info(TAG, "Using binary format version " + i);
                return i;
            } else {
                // Warn on misconfiguration but continue.
                MapsLog.warn(TAG,
                        "No tileet version found for preferred binary format version " + i);
            }
        }

        // Error and terminate.
        throw new TilesetException("Tileset list not configured for 'tile binary format versions': "
                + Arrays.toString(mVersioningHelper.getSupportedTileBinaryFormatVersions()));
    }

    /**
     * Parses the specified manifest and returns the Tileset for the current device class and
     * binary format version: the user override tileset if it is in the list, otherwise the last
     * one in the list.
     * @param manifest the Manifest object received from the server
     * @return the Tileset object included in the manifest
     * @throws TilesetException
     */
    Tileset getTilesetFromManifest(Manifest manifest) throws TilesetException {
        MapsLog.debug(TAG, true, "Parsing tileset from manifest");
        // returns the tileset_selectors found in the manifest
        final Map<String, Map<String, List<String>>> tilesetSelectorMap = manifest
                .getTilesetSelectors();
        if (tilesetSelectorMap == null) {
            throw new TilesetException("Tileset selector element not present in manifest");
        }
        String deviceClass = mVersioningHelper.getDeviceClass(getContext().getPackageName(),
                getResources());
        MapsLog.debug(TAG, true, "Device class [" + deviceClass + "] will be used to read manifest");
        Map<String, List<String>> binaryFormatVersionMap = tilesetSelectorMap.get(deviceClass);
        if (binaryFormatVersionMap == null) {
            throw new TilesetException("Binary format not present for deviceClass ["
                    + deviceClass + "]");
        }

        // Find the binary format version to use from among the ones supported on the client
        final int binaryFormatVersion = findBinaryFormatVersionToUse(binaryFormatVersionMap);
        final List<String> tilesetList = binaryFormatVersionMap
                .get(Integer.toString(binaryFormatVersion));
        // The key was confirmed present by findBinaryFormatVersionToUse, but a null list value
        // would throw NullPointerException here rather than TilesetException.
        if (tilesetList.isEmpty()) {
            throw new TilesetException(String.format(
                    "Tile binary format version <%d> found, but no tilesets were configured for "
                            + "deviceClass: <%s>.", binaryFormatVersion,
                    deviceClass));
        }

        // Set before the remaining checks, so getTileSetList can reflect this manifest even if the
        // method later throws.
        mTilesetList = Collections.unmodifiableList(tilesetList);

        // The last entry is the default, meaning the list is read as ordered oldest to newest.
        String tilesetID = tilesetList.get(tilesetList.size() - 1);

        String storedTilesetID = mSharedPreferencesManager.getUserOverrideTilesetId();
        MapsLog.debug(TAG, "Found tileset [" + storedTilesetID + "] in shared preferences ");

        // A stored user override is honoured only when it is still in this stage's list; otherwise
        // the latest tileset is used and the preference is left as is.
        if (storedTilesetID != null && tilesetList.contains(storedTilesetID)) {
            tilesetID = storedTilesetID;
        }

        MapsLog.debug(TAG, true, "Preferred tileset is [" + tilesetID
                + "], latest tile-set for this stage is ["
                + tilesetList.get(tilesetList.size() - 1) + "]");


        final Map<String, TilesetDescriptor> tilesetsMap = manifest.getTilesets();
        if (tilesetsMap == null || tilesetsMap.isEmpty()) {
            throw new TilesetException("Bad Manifest: tileset collection not present");
        }
        final TilesetDescriptor preferredTileset = tilesetsMap.get(tilesetID);
        if (preferredTileset == null) {
            throw new TilesetException("Bad manifest: preferred tileset [" + tilesetID
                    + "] not present");
        }

        // PPI 0 is treated as missing, as an absent int field parses to zero.
        if (preferredTileset.getLegacyPPIScaleFactor() == null || preferredTileset.getPpi() == 0) {
            throw new TilesetException(
                    "Failed to find legacyPPIScaleFactor/PPI for the tileset");
        }
        if (preferredTileset.getDefaultVersion() == null) {
            throw new TilesetException("Mandatory defaultVersion field missing");
        }
        if (preferredTileset.getCloudFrontURL() == null) {
            throw new TilesetException("Mandatory cloudFrontURL field missing");
        }

        Tileset toReturn = new Tileset(tilesetID, binaryFormatVersion,
                preferredTileset.getDefaultVersion(), preferredTileset.getCloudFrontURL(),
                preferredTileset.getLiveTrafficURL(), preferredTileset.isLiveTrafficEnabled(),
                preferredTileset.getAssetVersion(), preferredTileset.getDynamicTileGenUrl(),
                preferredTileset.getLegacyPPIScaleFactor(), preferredTileset.getPpi(), false);
        return toReturn;
    }

    /**
     * Gets the tileset included in the built-in resources.
     * @param mapsKnobConfig The static tileset configuration
     * @return The builtin Tileset resource
     * @throws Resources.NotFoundException If it fails to load
     */

    public Tileset getTilesetFromResources(final TilesetVersioningConfig mapsKnobConfig) {
        // Hard-coded fallback resources
        final Resources resources = this.getResources();
        final String deviceClass = mVersioningHelper.getDeviceClass(getContext().getPackageName(),
                resources);
        MapsLog.debug(TAG, true, "Selecting tileset from default resources", "deviceClass",
                deviceClass);

        int versionKeyByGPU;
        int ppiKeyByGPU;
        int legacyPPIScaleFactorKeyByGPU;
        int tileBinaryFormatVersionKey;

        try {
            versionKeyByGPU = resources.getIdentifier(
                    VersioningHelper.getWorldHeadersKey(deviceClass, "version"), "string",
                    getContext().getPackageName());
            // getIdentifier returns 0 for an unknown name, so each missing key is turned into
            // NotFoundException before any value is read.
            if (versionKeyByGPU == 0) { // in case version is not present. Bail fast
                throw new Resources.NotFoundException(VersioningHelper.getWorldHeadersKey(deviceClass,
                        "version"));
            }

            ppiKeyByGPU = resources.getIdentifier(
                    VersioningHelper.getWorldHeadersKey(deviceClass, "ppi"), "integer",
                    getContext().getPackageName());
            if (ppiKeyByGPU == 0) { // in case the ppi is not present. Bail fast
                throw new Resources.NotFoundException(VersioningHelper.getWorldHeadersKey(deviceClass,
                        "ppi"));
            }

            legacyPPIScaleFactorKeyByGPU = resources.getIdentifier(
                    VersioningHelper.getWorldHeadersKey(deviceClass, "legacyPPIScaleFactor"),
                    "string", getContext().getPackageName());
            if (legacyPPIScaleFactorKeyByGPU == 0) { // in case legacyPPIScaleFactor is not
                                                     // present. Bail fast
                throw new Resources.NotFoundException(VersioningHelper.getWorldHeadersKey(deviceClass,
                        "legacyPPIScaleFactor"));
            }

            tileBinaryFormatVersionKey = resources.getIdentifier(
                    VersioningHelper.getWorldHeadersKey(deviceClass, "tileFormatVersion"),
                    "integer", getContext().getPackageName());
            if (tileBinaryFormatVersionKey == 0) { // in case the tileFormatVersion is not present.
                                                   // Bail fast
                throw new Resources.NotFoundException(VersioningHelper.getWorldHeadersKey(deviceClass,
                        "tileFormatVersion"));
            }

            final String version = this.getString(versionKeyByGPU);
            final int ppi = resources.getInteger(ppiKeyByGPU);
            final String legacyPPIScaleFactor = this.getString(legacyPPIScaleFactorKeyByGPU);
            final int tileBinaryFormatVersion = resources.getInteger(tileBinaryFormatVersionKey);
            // The resource version string serves as tileset id, default version and asset version
            // alike.
            Tileset toReturn = new Tileset(version, tileBinaryFormatVersion, version,
                    mapsKnobConfig.cloudFrontURL,
                    mapsKnobConfig.liveTrafficURL, mapsKnobConfig.liveTrafficEnabled,
                    version, mapsKnobConfig.dynamicServerURL,
                    legacyPPIScaleFactor, ppi, false);
            return toReturn;
        } catch (Resources.NotFoundException e) {
            MapsLog.error(
                    TAG,
                    "Malformed World headers device class configuration. Expected version/ppi/legacyPPIScaleFactor. Aborting",
                    e);
            // Rethrown after logging, so callers must handle the missing fallback resources.
            throw e;
        }
    }

    /**
     * @return The device class associated with this device.
     * @see VersioningHelper#getDeviceClass(String packageName, Resources resources)
     */
    public String getDeviceClass(final String packageName, final Resources resources) {
        return mVersioningHelper.getDeviceClass(packageName, resources);
    }

    private void checkForAppUpdate(Manifest manifest) {
        final AppVersionInspector.AppVersionStatus avs = mAppVersionInspector.checkAppVersionStatus(manifest);
        // At most one dialog is shown at a time; each branch first dismisses the dialog of the
        // other state.
        switch (avs) {
            case GOOD:
                MapsLog.debug(TAG, true, "App version is up to date");
                dismissUpdateDialog();
                dismissEndOfLifeDialog();
                break;
            case UPDATE_REQUIRED:
                dismissEndOfLifeDialog();
                // When bypassed, only a short toast with the title is shown and the app keeps
                // running.
                if (bypassUpdateDialog()) {
                    dismissUpdateDialog();
                    Toast.makeText(getContext(), mKnobConfig.update_dialog_title, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    showUpdateDialog();
                }
                break;
            case END_OF_LIFE:
                dismissUpdateDialog();
                if (bypassUpdateDialog()) {
                    dismissEndOfLifeDialog();
                    Toast.makeText(getContext(),
                            mKnobConfig.update_dialog_eol_title,
                            Toast.LENGTH_SHORT).show();
                } else {
                    showEndOfLifeDialog();
                }
                break;
            default:
                break;

        }
    }

    private void showUpdateDialog() {
        // Guarded so that repeated manifests while the dialog is open do not stack dialogs.
        if (mUpdateDialog == null) {
            final UpdateDialogObserver obs = new UpdateDialogObserver();
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setTitle(mKnobConfig.update_dialog_title)
                    .setIconAttribute(mKnobConfig.maps_alert_icon)
                    .setNegativeButton(mKnobConfig.update_dialog_exit, obs)
                    .setCancelable(false);

            String installer = VersioningHelper.getInstallerPackage(getContext());
            // Only app store installs get an update button; the other messages offer only exit.
            if (getString(mKnobConfig.versioning_appstore_package).equals(installer)) {
                builder.setMessage(mKnobConfig.update_dialog_appstore_message);
                builder.setPositiveButton(mKnobConfig.update_dialog_update, obs);
            } else if (installer == null && VersioningHelper.isSystemApp(getContext())) {
                builder.setMessage(mKnobConfig.update_dialog_system_message);
            } else {
                builder.setMessage(mKnobConfig.update_dialog_general_message);
            }
            mUpdateDialog = builder.create();
            mUpdateDialog.show();
        }
    }

    private void dismissUpdateDialog() {
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
            mUpdateDialog = null;
        }
    }

    private void showEndOfLifeDialog() {
        if (mEndOfLifeDialog == null) {
            mEndOfLifeDialog = new AlertDialog.Builder(getContext())
                    .setTitle(mKnobConfig.update_dialog_eol_title)
                    .setIconAttribute(mKnobConfig.maps_alert_icon)
                    .setMessage(mKnobConfig.update_dialog_eol_message)
                    .setNegativeButton(mKnobConfig.update_dialog_exit, new UpdateDialogObserver())
                    .setCancelable(false)
                    .create();
            mEndOfLifeDialog.show();
        }
    }

    private void dismissEndOfLifeDialog() {
        if (mEndOfLifeDialog != null) {
            mEndOfLifeDialog.dismiss();
            mEndOfLifeDialog = null;
        }
    }

    /** Implements the behavior of the buttons in the UpdateDialog */
    private class UpdateDialogObserver implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Resolved at click time; requires an Activity to be registered in the component
            // context.
            final Activity activity = Components.required(getContext(), Activity.class);
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Intent browse = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getContext().getString(
                                    mKnobConfig.versioning_appstore_intent_uri)));
                    activity.startActivity(browse);
                    activity.finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    // Both fields are cleared because one observer serves both dialogs, letting a
                    // later manifest show them again.
                    mUpdateDialog = null;
                    mEndOfLifeDialog = null;
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    private boolean bypassUpdateDialog() {
        final Activity activity = Components.required(this, Activity.class);
        final SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        boolean bypass = false;
        final Boolean bypassFromIntent = getBypassFromIntent();
        // An intent extra takes precedence and is persisted, so it still applies on later launches
        // without the extra.
        if (bypassFromIntent != null) {
            // Remember the value from the intent in preferences.
            prefs.edit()
                    .putBoolean(VersioningConstants.SHARED_PREF_BYPASS_UPDATE_DIALOG, bypassFromIntent).apply();
            bypass = bypassFromIntent;
        } else if (prefs.getBoolean(VersioningConstants.SHARED_PREF_BYPASS_UPDATE_DIALOG, false)
                || getResources().getBoolean(
                        mKnobConfig.versioning_bypass_update_dialog)) {
            bypass = true;
        }
        return bypass;
    }

    /**
     * Returns the boolean "bypass update flag" if present as an intent extra.
     * @return if present, returns the value as a boolean. If not present, returns null.
     */
    private Boolean getBypassFromIntent() {
        final Activity activity = Components.required(this, Activity.class);
        final Bundle extras = activity.getIntent().getExtras();
        if (extras == null) {
            return null;
        }
        final Object bypass = extras.get(VersioningConstants.INTENT_EXTRA_BYPASS_UPDATE_DIALOG);
        // Non-Boolean values are ignored as if the extra were absent.
        return bypass instanceof Boolean ? (Boolean)bypass : null;
    }

    /**
     * @return Java file object that points to the place we look for manifest override file.
     */
    private File getOverrideFile() {
        // getExternalFilesDir can return null when external storage is unavailable, in which case
        // the name resolves relative to the working directory.
        return (new File(getApplicationContext().getExternalFilesDir(null), getResources()
                .getString(mKnobConfig.versioning_manifest_override_file_name)));
    }
}
