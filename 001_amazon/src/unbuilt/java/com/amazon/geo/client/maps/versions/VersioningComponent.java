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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

/**
 * This component provides access to the tilesets and provides methods
 * for application to: 1) get information about tilesets being supported 2) get
 * latest tileset 3) subscribe to updates in tilesets available
 */
@RegisteredComponent("amazon.activity.geo.VersioningComponent")
public class VersioningComponent extends ApplicationComponentBase implements
        ManifestDownloader.ManifestDownloadListener {
    private static final String TAG = MapsLog.getTag(VersioningComponent.class);
    private static final boolean DEBUG = true;

    public static final String VERSIONING_PREFERENCES = "versioning_preferences";

    private final DeviceStageManager mStageManager;
    private final VersioningHelper mVersioningHelper;
    private final VersionManifestDownloader mDownloader;
    private final Tileset mDefaultTileset;
    private final AppVersionInspector mAppVersionInspector;
    private final VersioningKnobConfig mKnobConfig;
    private final VersioningSharedPreferencesManager mSharedPreferencesManager;
    private final long mMaxRetryBackoff;

    private boolean mFirstTimeLoad = false;
    private int mInitialRetryAttemptCount = 0;
    /**
     * The number of milliseconds the current back off window is.
     */
    private long mCurrentBackOff = 1000L;
    /**
     * This reflects the recommended tileset which is selected from the
     * manifest for the current stage.
     */
    private Tileset mSelectedTileset;
    private List<String> mTilesetList;
    private List<String> mFullTilesetList;

    private boolean mIsNewTilesetAvailable;

    /**
     * {@link VersioningComponent} maintains observers on the recommended
     * tileset. Whenever the recommended tileset is updated, the VersioningComponent
     * notifies the updates to registered listeners.
     */
    private final Registrar<TilesetListener> tilesetListeners = new WeakRegistrar<>();

    private AlertDialog mUpdateDialog;
    private AlertDialog mEndOfLifeDialog;

    /**
     * This interface provides a callback to notify the tileset listeners
     * whenever the recommended tileset is updated. The callback provides updated
     * tileset information for the VersioningComponent.
     */
    public interface TilesetListener {
        public void onNewTilesetAvailable(final Tileset tileset);
    }

    public static class VersioningKnobConfig {
        public int update_dialog_title;
        public int update_dialog_eol_title;
        public int update_dialog_general_message;
        public int update_dialog_eol_message;
        public int update_dialog_update;
        public int update_dialog_exit;
        public int update_dialog_appstore_message;
        public int update_dialog_system_message;
        public int maps_alert_icon;
        public int versioning_manifest_override_file_name;
        public int versioning_appstore_package;
        public int versioning_appstore_intent_uri;
        public boolean useOverride;
        public int versioning_bypass_update_dialog;
        public long minTimeToRefreshStageInfoSec;
    }

    public static class TilesetVersioningConfig {
        public String dummyDefaultVerison;
        public String cloudFrontURL;
        public String liveTrafficURL;
        public String dynamicServerURL;
        public boolean liveTrafficEnabled;
    }

    public static class ManifestDownloadConfig {
        public int manifestDownloadConnectTimeout;
        public int manifestDownloadReadTimeout;
        public int timeToSleepBeforeRetry;
        public long minTimeToRefreshManifest;
        public int manifestMaxSize;
    }

    public VersioningComponent(Context context,
            VersioningHelper.VersioningHelperConfig versioningHelperConfig,
            TilesetVersioningConfig tilesetConfig,
            VersioningKnobConfig knobConfig,
            ManifestDownloadConfig manifestConfig) {
        super(context);
        final Context appContext = getApplicationContext();

        final String androidRootDir = appContext.getFilesDir()
                .getAbsolutePath();

        mSharedPreferencesManager = new VersioningSharedPreferencesManager(
                appContext.getSharedPreferences(VERSIONING_PREFERENCES,
                        Context.MODE_PRIVATE));

        mVersioningHelper = new VersioningHelper(androidRootDir,
                mSharedPreferencesManager, versioningHelperConfig);
        mDownloader = new VersionManifestDownloader(context,
                mVersioningHelper, mSharedPreferencesManager,
                manifestConfig.manifestDownloadConnectTimeout,
                manifestConfig.manifestDownloadReadTimeout,
                manifestConfig.manifestMaxSize,
                manifestConfig.minTimeToRefreshManifest,
                manifestConfig.timeToSleepBeforeRetry);
        mStageManager = new DeviceStageManager(mDownloader,
                mVersioningHelper, mSharedPreferencesManager);
        final VersionInfo versionInfo = Components
                .required(this, VersionInfo.class);
        mAppVersionInspector = new AppVersionInspector(versionInfo,
                versioningHelperConfig.versioning_product_code);
        mKnobConfig = knobConfig;

        mDownloader.addDownloadListener(this);

        /*
         * In the case that we have a local manifest, or the override one when it is set, we
         * don't want to refresh the manifest on app startup
         */
        if (!loadLocalManifest(knobConfig.useOverride)) {
            // This flag makes onManifestDownloaded retry failed downloads instead of notifying
            // listeners, and it is passed on to stage refreshes until a usable manifest arrives.
            mFirstTimeLoad = true;
            MapsLog.info(
                            TAG,
                            "No manifest file found on disk, or load failed: will initiate manifest download");
            mStageManager
                    .refreshDeviceStageInformationAndSyncManifest(
                            mFirstTimeLoad,
                            mKnobConfig.minTimeToRefreshStageInfoSec);
        }

        // Default tileset will be used whenever no manifest is available
        mDefaultTileset = constructDefaultTileset(
                tilesetConfig.dummyDefaultVerison, tilesetConfig.cloudFrontURL,
                tilesetConfig.liveTrafficURL);
        mMaxRetryBackoff = versioningHelperConfig.maxRetryBackoff;
    }

    private final Tileset constructDefaultTileset(
            final String world_headers_dummy_version,
            final String world_headers_dropURL, final String world_headers_liveTrafficURL) {
        // Index 0 is the most preferred supported binary format version, so the helper must return
        // at least one version or construction fails.
        final int binaryFormatVersion = mVersioningHelper
                .getSupportedTileBinaryFormatVersions()[0];
        return new Tileset("DummyTileset", binaryFormatVersion,
                world_headers_dummy_version, world_headers_dropURL,
                world_headers_liveTrafficURL, false,
                "", null, "3x", 324, true);
    }

    /**
     * @param listener
     *            This is a listener to be added to the observer list for
     *            tileset. It notifies updates on the recommended tileset.
     */
    public void addTilesetListener(final TilesetListener listener) {
        tilesetListeners.add(listener);
    }

    /**
     * @param listener
     *            This is the listener to be removed from the tileset listeners list
     */
    public void removeTilesetListener(final TilesetListener listener) {
        tilesetListeners.remove(listener);
    }

    /**
     * Gets whether a new tileset is available rather than the one the user has
     * explicitly set(user override), or the one contained in the downloaded
     * offline package.
     */
    public boolean isNewTilesetAvailable() {
        return mIsNewTilesetAvailable;
    }

    public VersioningSharedPreferencesManager getSharedPreferencesManager() {
        return mSharedPreferencesManager;
    }

    /*
     * Returns the recommended tileset, or the dummy tileset if none is
     * available yet.
     */
    @ThreadRestricted("UI")
    public Tileset getTileset() {
        MapsLog.info(TAG, "Recommended tileset requested by application");
        // This local deliberately shadows the field; the field is only read through this.
        final Tileset mSelectedTileset;
        if (this.mSelectedTileset != null) {
            MapsLog.info(TAG, "Returning tileset ["
                            + this.mSelectedTileset.getTileSetId()
                            + "] to application");
            mSelectedTileset = this.mSelectedTileset;
        } else {
            MapsLog.info(TAG,
                            "Returning dummy tileset to application [no recommended tileset available yet]");
            mSelectedTileset = mDefaultTileset;
        }
        return mSelectedTileset;
    }

    /**
     * Retrieves a string describing the versions of the tileset
     * binary format this APK supports. This string will contain one or
     * more integers, delineated by commas. The left-most integer
     * will represent the most preferred version of the tileset
     * format, with less preferred versions to the right.
     * 
     * @return String representing the tile binary format versions,
     *         ordered from most preferred to least preferred.
     */
    @ThreadRestricted("UI")
    public String getSoftwareVersion() {
        return Arrays.toString(mVersioningHelper.getSupportedTileBinaryFormatVersions());
    }

    /**
     * Returns the list of tileset Ids configured for this stage and the
     * selected tile binary format version. The latest tileset is the last one.
     * 
     * @return A list of Strings representing tileset Ids supported by this
     *         APK, or an empty list if no manifest has been read yet.
     */
    @ThreadRestricted("UI")
    public List<String> getTileSetList() {
        // An empty list is returned rather than null until a manifest has been parsed; once set,
        // the list cannot be modified by callers.
        return mTilesetList == null ? Collections.<String> emptyList() : mTilesetList;
    }

    /**
     * Returns the list of tileset Ids for this stage across all tile format
     * versions. Lower tile format version keys come first, and the tilesets
     * of each format version are in reversed order.
     * This method should be used when checking for the list of all the tilesets supported
     * by a stage.
     * 
     * @return A list of Strings representing tileset Ids supported by this
     *         stage, or an empty list if no manifest has been read yet.
     */
    public List<String> getFullTileSetList() {
        return mFullTilesetList == null ? Collections.<String> emptyList() : mFullTilesetList;
    }

    /**
     * This is used to download the current manifest for forced sync from server or offline .
     */
    @ThreadRestricted("UI")
    public VersionManifestDownloader getManifestDownloader() {
        return mDownloader;
    }

    /**
     * This returns the versioning helper instance
     */
    @ThreadRestricted("UI")
    public VersioningHelper getVersioningHelper() {
        return mVersioningHelper;
    }

    @Override
    protected ComponentCallbacks2 getComponentCallbacks() {
        return new ComponentCallbacks2() {

            @Override
            public void onLowMemory() {
            }

            @Override
            public void onConfigurationChanged(final Configuration newConfig) {
            }

            @Override
            public void onTrimMemory(final int level) {
                // Refresh stage information when the UI is hidden.
                if (level == TRIM_MEMORY_UI_HIDDEN) {
                    mStageManager
                            .refreshDeviceStageInformationAndSyncManifest(
                                    mFirstTimeLoad,
                                    mKnobConfig.minTimeToRefreshStageInfoSec);
                }
            }
        };
    }

    /**
     * Increments mInitialRetryAttemptCount, doubles the previous back off,
     * caps it at mMaxRetryBackoff and returns it.
     */
    private long calculateCurrentBackoff() {
        // Each retry doubles the window before capping, so from the starting 1000 ms the first
        // retry waits 2000, then 4000, 8000 and so on until mMaxRetryBackoff. The window is never
        // reset in this class, so later failures continue from the capped value.
        this.mInitialRetryAttemptCount++;
        // Doubling happens before the cap check, so a cap below 2000 ms makes even the first retry
        // return the cap.
        this.mCurrentBackOff *= 2;
        if (mCurrentBackOff > this.mMaxRetryBackoff) {
            this.mCurrentBackOff = this.mMaxRetryBackoff;
        }
        return this.mCurrentBackOff;
    }

    @Override
    @ThreadRestricted("UI")
    public void onManifestDownloaded(final Manifest manifest) {
        MapsLog.debug(
                        TAG,
                        DEBUG,
                        "Manifest downloaded: parsing tileset and checking for updates",
                        "mFirstTimeLoad", mFirstTimeLoad);
        boolean manifestDownloadFailed = false;
        // have we succeeded in downloading a manifest.
        if (manifest != null) {
            try {
                // A TilesetException leaves the previously selected tileset in place, but the app
                // update check still runs against this manifest.
                selectTilesetFromManifest(manifest);
                MapsLog.debug(
                        TAG,
                        DEBUG,
                        "Parsed tileset ["
                                + this.mSelectedTileset.getTileSetId()
                                + "] from manifest");

            } catch (final TilesetException e) {
                manifestDownloadFailed = true;
                MapsLog.error(TAG, "Failed to parse tileset from manifest", e);
            }

            // The update check runs even when tileset selection failed, since the app version
            // status comes from the manifest itself.
            checkForAppUpdate(manifest);
        } else {
            MapsLog.info(TAG, "Manifest received was null [download failed]");
            manifestDownloadFailed = true;
        }

        // A failed first load with no usable manifest never notifies listeners; it re-requests the
        // download with a doubled back off instead, so listeners first hear of a tileset only once
        // a manifest parses.
        if (mFirstTimeLoad && manifestDownloadFailed) {
            /*
             * If Maps App is being launched for the first time, and we do not
             * have a manifest file, there is no point in letting the app
             * proceed forward without a manifest and then have it immediately
             * die just because the manifest is not downloaded correctly over a
             * flaky connection, etc. We will retry the manifest download...
             */
            MapsLog.debug(TAG,
                    DEBUG,
                    "Manifest download failed, will retry download immediately",
                    "retryAttempt", mInitialRetryAttemptCount);
            // to not waste any more time to get a stage- INSTRUCT the
            // downloader to refresh download
            mDownloader.refreshLocalManifest(true, calculateCurrentBackoff());

        } else if (this.mSelectedTileset != null) {
            // notify listeners of the selected tileset.
            MapsLog.info(
                            TAG,
                            "Received valid tileset ["
                                    + this.mSelectedTileset.getTileSetId()
                                    + "], notifying listeners");
            for (final TilesetListener listener : tilesetListeners) {
                listener.onNewTilesetAvailable(this.mSelectedTileset);
            }
            // Once any notification has gone out, later failures no longer trigger immediate
            // retries.
            mFirstTimeLoad = false;
        }
    }

    /*
     * This provides the general availability of manifest on disk to provide a
     * tileset and check for any updates if available.
     */
    public boolean loadLocalManifest(final boolean override) {
        boolean parseSuccessful = false;
        MapsLog.debug(TAG, DEBUG,
                "Loading local copy of manifest from disk [override: "
                        + override + "]");

        File file;
        // With override set, the manifest comes from the app's external files directory rather
        // than the helper's local manifest path.
        if (override) {
            file = getOverrideFile();
        } else {
            file = new File(mVersioningHelper.getLocalManifestFileName());
        }

        final InputStream fis;
        try {
            fis = new FileInputStream(file);
        }
        catch (final FileNotFoundException e) {
            MapsLog.error(TAG, "Local manifest file does not exist");
            // A missing file counts as a failed load, which makes the constructor start a
            // first-time download.
            return parseSuccessful;
        }
        final Manifest manifest;
        try {
            final JsonParser parser = Components.required(this,
                    GlobalJsonFactoryHolderJackson.class).getJsonFactory()
                    .createJsonParser(fis);
            manifest = JensonUtils.parseAndClose(parser, new Manifest());
            // Parsing counts as success here, but an invalid manifest below resets it to false.
            parseSuccessful = true;
        } catch (final IOException e) {
            MapsLog.error(TAG, "Failed to parse the local manifest file", e);
            return parseSuccessful;
        }
        try {
            selectTilesetFromManifest(manifest);
            MapsLog.debug(
                            TAG,
                            DEBUG,
                            "Retrieved tileset ["
                                    + this.mSelectedTileset.getTileSetId()
                                    + "] from local manifest");
        } catch (final TilesetException e) {
            MapsLog.error(TAG, "Invalid manifest", e);
            parseSuccessful = false;
        }
        // The app update check runs on any manifest that parsed, even when no tileset could be
        // selected from it.
        checkForAppUpdate(manifest);
        return parseSuccessful;
    }

    /**
     * Finds the first tile binary format version supported by this APK, in
     * order of preference, that is configured in the given map.
     * 
     * @param binaryFormatVersionConfig
     *            Tileset configuration for a given platform; at least one tile
     *            binary format version should be mapped to a list of tilesets.
     * @return the tile binary format version to use
     * @throws TilesetException
     *             if none of the supported versions is configured
     */
    private int findBinaryFormatVersionToUse(
            final Map<String, List<String>> binaryFormatVersionConfig)
            throws TilesetException {
        // Supported versions are tried in preference order, and the first one that appears as a
        // key in the manifest wins, even if a less preferred key has a longer tileset list.
        for (final int preferredBinaryFormatVersion : mVersioningHelper.getSupportedTileBinaryFormatVersions()) {
            if (binaryFormatVersionConfig
                    .containsKey(Integer.toString(preferredBinaryFormatVersion))) {
                MapsLog.info(TAG, "Using binary format version "
                                + preferredBinaryFormatVersion);
                return preferredBinaryFormatVersion;
            }
            MapsLog.warn(TAG,
                            "No tileet version found for preferred binary format version "
                                    + preferredBinaryFormatVersion);
        }
        throw new TilesetException(
                "Tileset list not configured for 'tile binary format versions': "
                        + Arrays.toString(mVersioningHelper.getSupportedTileBinaryFormatVersions()));
    }

    /*
     * Selects the tileset to use from the manifest: reads the tileset selectors
     * for this device class, picks the tile binary format version to use,
     * chooses the preferred tileset and validates its descriptor. Any failure
     * throws a TilesetException and leaves the selected tileset unchanged.
     */
    private void selectTilesetFromManifest(final Manifest manifest)
            throws TilesetException {
        MapsLog.debug(TAG, DEBUG, "Parsing tileset from manifest");
        // Selection is keyed first by device class and then by binary format version, each mapping
        // to an ordered list of tileset Ids.
        final Map<String, Map<String, List<String>>> tilesetSelectors = manifest
                .getTilesetSelectors();
        if (tilesetSelectors == null) {
            throw new TilesetException(
                    "Tileset selector element not present in manifest");
        }

        final String deviceClass = mVersioningHelper.getDeviceClass(
                getContext().getPackageName(), getResources());
        MapsLog.debug(TAG, DEBUG, "Device class [" + deviceClass
                        + "] will be used to read manifest");

        final Map<String, List<String>> binaryFormatVersionConfig = tilesetSelectors
                .get(deviceClass);
        if (binaryFormatVersionConfig == null) {
            throw new TilesetException("Binary format not present for deviceClass ["
                            + deviceClass + "]");
        }

        final int binaryFormatVersionToUse = findBinaryFormatVersionToUse(binaryFormatVersionConfig);
        final List<String> tilesetsList = binaryFormatVersionConfig.get(Integer
                .toString(binaryFormatVersionToUse));

        // An empty list would make the latest tileset lookup below fail, so it is rejected here.
        if (tilesetsList.isEmpty()) {
            throw new TilesetException(
                    String.format(
                            "Tile binary format version <%d> found, but no tilesets were configured for deviceClass: <%s>.",
                            binaryFormatVersionToUse, deviceClass));
        }

        // The list is published before the descriptor checks below, so a manifest that later fails
        // validation still replaces the tileset lists.
        this.mTilesetList = Collections.unmodifiableList(tilesetsList);

        /*
         * The full tileset list for a stage is built from the tile format
         * version keys in sorted order, with the tilesets of each key in
         * reversed order.
         */
        final List<String> fullTilesetsList = new ArrayList<String>();
        // Keys are sorted as strings, not numbers, so "10" sorts before "9".
        final List<String> tileFormatKeyList = new ArrayList<String>(binaryFormatVersionConfig.keySet());
        Collections.sort(tileFormatKeyList);

        for (final String formatVersion : tileFormatKeyList) {
            // The manifest list is copied before reversing so the list backing mTilesetList keeps
            // its original order.
            final List<String> versionList = new ArrayList<String>(
                    binaryFormatVersionConfig.get(formatVersion));
            // Reversing each format's list puts its newest tileset first within that format; for
            // keys "1": [a, b] and "2": [c, d] the full list is [b, a, d, c].
            Collections.reverse(versionList);
            fullTilesetsList.addAll(versionList);
        }
        this.mFullTilesetList = Collections.unmodifiableList(fullTilesetsList);

        /*
         * Choose the tileset for this session:
         * 1) the user override tileset, if it is in the full list for this stage;
         * 2) otherwise the offline maps tileset, if it is in the full list;
         * 3) otherwise the latest tileset, which is the last one in the list
         * for the tile binary format version in use.
         */
        final String userOverrideTileset = mSharedPreferencesManager
                .getUserOverrideTilesetId();
        final String offlineMapsTileset = mSharedPreferencesManager
                .getOfflineMapsTilesetId();
        // The latest tileset is the last entry of the list for the format version in use.
        final String latestTileSetInCurrentStage = tilesetsList.get(tilesetsList
                .size() - 1);
        final String userRecommendedTilesetId;
        /*
         * User explicit setting and offline maps recommendation will be null
         * if they were never set.
         */
        if ((userOverrideTileset != null)
                && fullTilesetsList.contains(userOverrideTileset)) {
            // Give recommendation if available in the currentStage.
            MapsLog.debug(TAG, DEBUG, "Using user override tileset");
            userRecommendedTilesetId = userOverrideTileset;
            // A new tileset is flagged only when a stored Id was chosen and differs from the
            // latest one; choosing the latest by default always clears the flag.
            mIsNewTilesetAvailable = !(userRecommendedTilesetId
                    .equals(latestTileSetInCurrentStage));
        } else if ((offlineMapsTileset != null)
                && fullTilesetsList.contains(offlineMapsTileset)) {
            // Give recommendation if available in the currentStage.
            MapsLog.debug(TAG, DEBUG, "Using offline tileset");
            userRecommendedTilesetId = offlineMapsTileset;
            mIsNewTilesetAvailable = !(userRecommendedTilesetId
                    .equals(latestTileSetInCurrentStage));
        } else {
            // recommendation is for the current stage.
            userRecommendedTilesetId = latestTileSetInCurrentStage;
            mIsNewTilesetAvailable = false;
        }

        MapsLog.debug(TAG, DEBUG, "Selected tileset is ["
                + userRecommendedTilesetId
                + "], latest tileset for this stage is ["
                + latestTileSetInCurrentStage + "]");

        final Map<String, TilesetDescriptor> tilesetInformation = manifest
                .getTilesets();
        // These checks run after mIsNewTilesetAvailable and the lists are updated, so a failure
        // here leaves those updated while mSelectedTileset keeps its old value.
        if ((tilesetInformation == null) || tilesetInformation.isEmpty()) {
            throw new TilesetException("Bad Manifest: tileset collection not present");
        }

        // get the information about the tileset that the user was using.
        final TilesetDescriptor tileDescriptorInfo = tilesetInformation
                .get(userRecommendedTilesetId);
        // The chosen Id must have its own descriptor; an override present in the selector but
        // missing here fails the whole selection.
        if (tileDescriptorInfo == null) {
            // The preferred tileset is not described in the manifest.
            throw new TilesetException("Bad manifest: preferred tileset ["
                    + userRecommendedTilesetId + "] "
                    + "not present");
        }

        // A PPI of 0 is treated as missing, as is a null scale factor.
        if (tileDescriptorInfo.getLegacyPPIScaleFactor() == null
                || tileDescriptorInfo.getPpi() == 0) {
            throw new TilesetException(
                    "Failed to find legacyPPIScaleFactor/PPI for the tileset");
        }

        if (tileDescriptorInfo.getDefaultVersion() == null) {
            throw new TilesetException(
                    "Mandatory defaultVersion field missing");
        }

        if (tileDescriptorInfo.getCloudFrontURL() == null) {
            throw new TilesetException(
                    "Mandatory cloudFrontURL field missing");
        }

        /*
         * Validations done, welcome the tileset!
         */
        this.mSelectedTileset = new Tileset(userRecommendedTilesetId, binaryFormatVersionToUse,
                tileDescriptorInfo.getDefaultVersion(),
                tileDescriptorInfo.getCloudFrontURL(),
                tileDescriptorInfo.getLiveTrafficURL(),
                tileDescriptorInfo.isLiveTrafficEnabled(),
                tileDescriptorInfo.getAssetVersion(),
                tileDescriptorInfo.getDynamicTileGenUrl(),
                tileDescriptorInfo.getLegacyPPIScaleFactor(),
                tileDescriptorInfo.getPpi(), false);
    }

    /**
     * Identifies the default tileset package and associated parameters to use
     * based on the deviceClass and provides an instance of
     * corresponding Tileset class.
     * 
     * @param config
     *            Static tileset configuration.
     * @return A Tileset representing the default tileset resource to use, based
     *         on the configuration and device class.
     */
    public Tileset getTilesetFromResources(final TilesetVersioningConfig config) {
        final Resources resources = getResources();
        final String deviceClass = mVersioningHelper.getDeviceClass(
                getContext().getPackageName(), resources);
        MapsLog.debug(TAG, DEBUG,
                "Selecting tileset from default resources", "deviceClass",
                deviceClass);
        final Tileset tilesetToUse;
        try {
            // A resource identifier of 0 means the resource does not exist, so each lookup is
            // checked and turned into NotFoundException.
            final int versionKey = resources.getIdentifier(
                    VersioningHelper.getWorldHeadersKey(deviceClass, "version"), "string", getContext()
                            .getPackageName());
            if (versionKey == 0) {
                throw new Resources.NotFoundException(VersioningHelper.getWorldHeadersKey(
                        deviceClass, "version"));
            }

            final int ppiKey = resources.getIdentifier(
                    VersioningHelper.getWorldHeadersKey(deviceClass, "ppi"), "integer", getContext()
                            .getPackageName());
            if (ppiKey == 0) {
                throw new Resources.NotFoundException(VersioningHelper.getWorldHeadersKey(
                        deviceClass, "ppi"));
            }

            final int legacyPPIKey = resources.getIdentifier(
                    VersioningHelper.getWorldHeadersKey(deviceClass, "legacyPPIScaleFactor"), "string",
                    getContext().getPackageName());
            if (legacyPPIKey == 0) {
                throw new Resources.NotFoundException(VersioningHelper.getWorldHeadersKey(
                        deviceClass, "legacyPPIScaleFactor"));
            }

            final int tileBinaryFormatVersionKey = resources.getIdentifier(
                    VersioningHelper.getWorldHeadersKey(deviceClass, "tileFormatVersion"),
                    "integer", getContext().getPackageName());
            if (tileBinaryFormatVersionKey == 0) {
                throw new Resources.NotFoundException(VersioningHelper.getWorldHeadersKey(
                        deviceClass, "tileFormatVersion"));
            }

            final String version = this.getString(versionKey);
            final int ppi = resources.getInteger(ppiKey);
            final String legacyPPI = this.getString(legacyPPIKey);
            final int tileBinaryFormatVersion = resources
                    .getInteger(tileBinaryFormatVersionKey);

            // The resource version string is used as the tileset Id, the default version and the
            // asset version.
            tilesetToUse = new Tileset(version, tileBinaryFormatVersion, version,
                    config.cloudFrontURL,
                    config.liveTrafficURL,
                    config.liveTrafficEnabled, version,
                    config.dynamicServerURL, legacyPPI, ppi, false);
        } catch (Resources.NotFoundException e) {
            MapsLog.error(
                    TAG,
                    "Malformed World headers device class configuration. Expected version/ppi/legacyPPIScaleFactor. Aborting",
                    e);
            // The error is logged and rethrown, so callers must handle a missing device class
            // configuration.
            throw e;
        }
        return tilesetToUse;
    }

    public String getDeviceClass(final String packageName,
            final Resources resources) {
        return mVersioningHelper.getDeviceClass(packageName, resources);
    }

    private void checkForAppUpdate(final Manifest manifest) {
        final AppVersionInspector.AppVersionStatus status = mAppVersionInspector
                .checkAppVersionStatus(manifest);
        // Each status dismisses the dialog of the other status, so at most one of the two dialogs
        // is shown at a time.
        switch (status) {
        case GOOD:
            MapsLog.debug(TAG, DEBUG, "App version is up to date");
            dismissUpdateDialog();
            dismissEndOfLifeDialog();
            break;
        case UPDATE_REQUIRED:
            dismissEndOfLifeDialog();
            // When bypassed, a short toast with the dialog title replaces the blocking dialog.
            if (bypassUpdateDialog()) {
                dismissUpdateDialog();
                Toast.makeText(getContext(), mKnobConfig.update_dialog_title,
                        Toast.LENGTH_SHORT).show();
            } else {
                showUpdateDialog();
            }
            break;
        case END_OF_LIFE:
            dismissUpdateDialog();
            if (bypassUpdateDialog()) {
                dismissEndOfLifeDialog();
                Toast.makeText(getContext(),
                        mKnobConfig.update_dialog_eol_title, Toast.LENGTH_SHORT)
                        .show();
            } else {
                showEndOfLifeDialog();
            }
            break;
        default:
            break;
        }
    }

    private void showUpdateDialog() {
        // A dialog already on screen is reused, so repeated manifests do not stack dialogs.
        if (mUpdateDialog == null) {
            final DialogInterface.OnClickListener observer = new UpdateDialogObserver();
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    getContext())
                    .setTitle(mKnobConfig.update_dialog_title)
                    .setIconAttribute(mKnobConfig.maps_alert_icon)
                    .setNegativeButton(mKnobConfig.update_dialog_exit, observer)
                    .setCancelable(false);

            final String installer = VersioningHelper
                    .getInstallerPackage(getContext());
            // Only installs from the configured app store get an update button; system apps with
            // no installer and other installs get a message and an exit button only.
            if (getString(mKnobConfig.versioning_appstore_package).equals(
                    installer)) {
                builder.setMessage(mKnobConfig.update_dialog_appstore_message);
                builder.setPositiveButton(mKnobConfig.update_dialog_update,
                        observer);
            } else if ((installer == null)
                    && VersioningHelper.isSystemApp(getContext())) {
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
            // The field is cleared so a later UPDATE_REQUIRED builds and shows a fresh dialog.
            mUpdateDialog = null;
        }
    }

    private void showEndOfLifeDialog() {
        if (mEndOfLifeDialog == null) {
            mEndOfLifeDialog = new AlertDialog.Builder(getContext())
                    .setTitle(mKnobConfig.update_dialog_eol_title)
                    .setIconAttribute(mKnobConfig.maps_alert_icon)
                    .setMessage(mKnobConfig.update_dialog_eol_message)
                    .setNegativeButton(mKnobConfig.update_dialog_exit,
                            new UpdateDialogObserver()).setCancelable(false)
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

    private class UpdateDialogObserver implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // Both buttons finish the hosting Activity, so the app cannot continue past these
            // dialogs without updating.
            final Activity activity = Components.required(getContext(),
                    Activity.class);
            switch (which) {
            case AlertDialog.BUTTON_NEGATIVE:
                dialog.dismiss();
                // Both fields are cleared because the same observer serves the update and end of
                // life dialogs.
                mUpdateDialog = null;
                mEndOfLifeDialog = null;
                activity.finish();
                break;
            case AlertDialog.BUTTON_POSITIVE:
                final Intent updateIntent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(getContext().getString(
                                mKnobConfig.versioning_appstore_intent_uri)));
                activity.startActivity(updateIntent);
                activity.finish();
                break;
            default:
                break;
            }
        }
    }

    private boolean bypassUpdateDialog() {
        boolean skipUpdate = false;
        final Activity activity = Components.required(this, Activity.class);
        final SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        final Boolean bypass = getBypassFromIntent();

        // An explicit intent value wins and is stored, so it also applies to later launches whose
        // intent omits the flag.
        if (bypass != null) {
            // Record value of the "skip update" flag from the intent. A null
            // intent value indicates that the intent did not specify a value
            // for the "skip update" flag. The "skip update" value recorded in
            // this case will seed the app-wide "skip update" status.
            skipUpdate = bypass;
            prefs.edit().putBoolean("versioning.bypassUpdateDialog", skipUpdate).apply();
        } else {
            // The "skip update" flag is not set in the intent. Revert to prior
            // settings.
            final SharedPreferences settings = prefs;
            // Without an intent value, either a stored true or the resource default enables the
            // bypass.
            skipUpdate = settings.getBoolean("versioning.bypassUpdateDialog", false)
                    || getResources().getBoolean(
                            mKnobConfig.versioning_bypass_update_dialog);
        }
        return skipUpdate;
    }

    /**
     * If the "skip update" flag is present in the intent that launched this
     * activity, read its value.
     * 
     * @return True if the flag is present in the intent and set to true, false
     *         if the flag is present in the intent and set to false, and null
     *         if the flag is not present in the intent.
     */
    private Boolean getBypassFromIntent() {
        final Activity activity = Components.required(this, Activity.class);
        final Intent intent = activity.getIntent();
        final Bundle extras = intent.getExtras();

        final Boolean bypassFromIntent;

        if (extras == null) {
            bypassFromIntent = null;
        } else {
            final Object bypass = extras.get("MapsAppActivity_BypassUpdateDialog");
            // Only a Boolean extra counts; any other type is treated as absent.
            bypassFromIntent = bypass instanceof Boolean ? (Boolean) bypass
                    : null;
        }

        return bypassFromIntent;
    }

    /**
     * @return The file from which our DEV override manifest should be loaded.
     */
    private File getOverrideFile() {
        // The override file name comes from a string resource and lives in the external files
        // directory, so loading fails as file not found when that storage is unavailable.
        return new File(getApplicationContext().getExternalFilesDir(null),
                getResources().getString(mKnobConfig.versioning_manifest_override_file_name));
    }
}
