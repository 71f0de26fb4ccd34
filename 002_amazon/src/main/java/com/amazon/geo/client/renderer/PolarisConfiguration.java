/*
 * Builds per-component configuration objects once, in the constructor, from resource values and a
 * few fixed constants, and hands them out through getters. It also supplies a MapDescriptorFactory
 * that builds the map descriptor each time it is called. That factory starts from resource
 * defaults and a Tileset from the VersioningComponent, then lets an optional JSON headers file in
 * the app's external files directory override server URLs, feature flags, the version and the
 * preload file tables. After the overrides are applied, it refuses to return a descriptor unless
 * the dynamic server or the drop URL (CDN) is enabled. Every getter returns the same mutable
 * instance, so all callers share the values set here.
 */
package com.amazon.geo.client.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.geo.client.maps.ParsingResourcesDecorator;
import com.amazon.geo.client.maps.util.IOUtils;
import com.amazon.geo.client.maps.util.LocaleOverride;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.versions.Tileset;
import com.amazon.geo.client.maps.versions.VersioningComponent;
import com.amazon.geo.client.maps.versions.VersioningHelper;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptorFactory;
import com.amazon.geo.client.renderer.bootstrap.PreloadFile;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.util.JSONUtils;
import com.amazon.geo.mapsv2.services.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class exposes all of the configuration knobs for different portions of the Polaris pipeline.
 */
@RegisteredComponent("amazon.geo.PolarisConfiguration")
public class PolarisConfiguration {

    /**
     * Log tag passed to every MapsLog call in this class.
     */
    private static final String TAG = MapsLog.getTag(PolarisConfiguration.class);
    
    /**
     * Passed as the boolean argument to the MapsLog warn and debug overloads that take one.
     */
    private static final boolean DEBUG = true;

    /**
     * Keys read from the override headers JSON in create(). A missing key only keeps the earlier
     * resource or tileset value, except for the three file-table keys, which are required once
     * preloadSize is positive.
     */
    private static final String CLEAR_CACHE = "clear_cache";
    private static final String VERSION = "version";
    private static final String FILE_SIZES = "fileSizes";
    /**
     * Offsets and compressed sizes are looked up per file name with optInt, so a missing entry
     * reads as -1 rather than failing.
     */
    private static final String FILE_OFFSET = "fileOffsets";
    private static final String FILE_COMPRESSED_SIZE = "fileCompressedSizes";
    /**
     * Overrides the drop URL taken from the tileset, despite the constant's name.
     */
    private static final String CLOUDFRONT_URL = "dropURL";
    private static final String DYNAMIC_SERVER_URL = "serverURL";
    /**
     * Can switch the dynamic server on or off independently of whether a server URL was found.
     */
    private static final String ENABLE_DYNAMIC_SERVER_FOR_DROPS = "enableDynamicServerForDrops";
    private static final String LIVETRAFFIC_URL = "liveTrafficURL";
    private static final String LIVETRAFFIC_ENABLED = "liveTrafficEnabled";
    private static final String LIVETRAFFIC_VERSION = "liveTrafficVersion";

    /**
     * Smoke-test keys: a blank testVersion forces smoke testing off, whatever enableSmokeTest
     * says.
     */
    private static final String MAPS_ENABLE_SMOKE_TEST = "enableSmokeTest";
    private static final String MAPS_SMOKE_TEST_VERSION = "testVersion";
    private static final String MAPS_LEGACY_PPI_SCALE_FACTOR = "legacy_ppi_scale_factor";

    /**
     * Relative to getExternalFilesDir(null); if a file exists at this path, its contents override
     * the resource-based map headers.
     */
    private static final String EDITOR_MAP_OVERRIDE_HEADERS_PATH = "editor/world_headers.json";

    /**
     * References to all of the configuration initializers. These can be used to set configuration
     * values for each of the components.
     */
    private final MapRenderer.MapRendererConfig mMapRendererConfig = new MapRenderer.MapRendererConfig();
    /**
     * Filled in the constructor and also passed to getTilesetFromResources by the factory, so the
     * factory depends on the constructor having run first.
     */
    private final VersioningComponent.TilesetVersioningConfig mTilesetVersioningConfig = new VersioningComponent.TilesetVersioningConfig();
    private final VersioningComponent.ManifestDownloadConfig mManifestDownloadConfig = new VersioningComponent.ManifestDownloadConfig();
    private final VersioningHelper.VersioningHelperConfig mVersioningHelperConfig = new VersioningHelper.VersioningHelperConfig();
    private final VersioningComponent.VersioningKnobConfig mVersioningKnobConfig = new VersioningComponent.VersioningKnobConfig();
    private final MapControlPolaris.MCPKnobConfig mMCPKnobConfig = new MapControlPolaris.MCPKnobConfig();
    /**
     * Anonymous factory that reads outer fields such as mTilesetVersioningConfig when create() is
     * called, not when the field is initialized.
     */
    private final MapDescriptorFactory mMapDescriptorFactory = new MapDescriptorFactory() {

        @Override
        public MapDescriptor create(Context context, VersioningComponent versioning) {
            // The override path stays null when getExternalFilesDir returns null, which happens
            // when external storage is unavailable; only resource and tileset defaults are used
            // then.
            File mapJSONOverridePath = null;
            File externalFilesDir = context.getApplicationContext().getExternalFilesDir(null);
            if (externalFilesDir != null) {
                mapJSONOverridePath = new File(externalFilesDir.getAbsolutePath()
                        + '/' + EDITOR_MAP_OVERRIDE_HEADERS_PATH);
            }

            // Only the language of the chosen locale reaches the descriptor. A registered
            // LocaleOverride component may replace the system default.
            Locale locale = Locale.getDefault();
            LocaleOverride override = Components.optional(context, LocaleOverride.class);
            if (override != null) {
                locale = override.getLocale(locale);
            }

            MapDescriptor mapDescriptor;
            // The file's existence is checked here, but it is opened separately. If it cannot be
            // opened, descriptor creation aborts instead of falling back to defaults.
            if (null != mapJSONOverridePath && mapJSONOverridePath.exists()) {
                MapsLog.info(TAG, "Using overriden editor-attached map headers");
                FileInputStream fis = null;
                try {
                    // The whole file is read into a string before parsing; the stream is closed in
                    // finally whether parsing succeeds or not.
                    fis = new FileInputStream(mapJSONOverridePath);
                    final String JSON = JSONUtils.parseJSONResource(fis);
                    mapDescriptor = create(locale, JSON, context.getResources(), versioning);
                } catch (FileNotFoundException e) {
                    MapsLog.error(TAG, "Failed to load overriden editor-attached header and preload files", e);
                    throw new RuntimeException(e);
                } finally {
                    IOUtils.closeNoThrow(fis);
                }
            }
            else {
                // Passing null JSON skips the whole override block in the inner create().
                mapDescriptor = create(locale, null, context.getResources(), versioning);
            }

            return mapDescriptor;
        }

        // Layers the settings in a fixed order: resource defaults, then tileset values, then
        // blank-URL checks, then JSON overrides, then a final check that a tile source is enabled.
        // Later steps deliberately overwrite earlier ones.
        private MapDescriptor create(Locale locale, final String JSON, Resources res,
                VersioningComponent versioning) {
            MapDescriptor.Builder builder = new MapDescriptor.Builder();

            builder.language(locale.getLanguage());

            ParsingResourcesDecorator r = new ParsingResourcesDecorator(res);
            // The world geometry comes from the same dimen resources the constructor copies into
            // the native config, so both see identical values.
            builder.worldSize(r.getFloat(R.dimen.world_headers_length));
            builder.originEasting(r.getFloat(R.dimen.world_headers_origin_easting));
            builder.originNorthing(r.getFloat(R.dimen.world_headers_origin_northing));
            builder.scaleFactor(r.getFloat(R.dimen.world_headers_scale_factor));
            builder.zone(r.getString(R.string.world_headers_zone));
            builder.displayName(r.getString(R.string.world_headers_name));
            Vector3d initialPos = new Vector3d();
            initialPos.x = r.getFloat(R.dimen.world_headers_cameraInitialPosition_x);
            initialPos.y = r.getFloat(R.dimen.world_headers_cameraInitialPosition_y);
            initialPos.z = r.getFloat(R.dimen.world_headers_cameraInitialPosition_z);
            builder.cameraStart(initialPos);
            builder.maxCameraHeight(r.getFloat(R.dimen.world_headers_maxCameraHeight));

            // Each 0 to 255 channel is scaled to 0 to 1; for example, red 128 gives 128 / 255 ≈
            // 0.502. The alpha channel is not used.
            int color = r.getColor(R.color.world_headers_clearcolor);
            builder.clearColorR(Color.red(color) / 255.0f);
            builder.clearColorG(Color.green(color) / 255.0f);
            builder.clearColorB(Color.blue(color) / 255.0f);

            // Kept in a local variable because it also gates the JSON file-table parsing below;
            // zero or a negative value skips those tables entirely.
            int preloadSize = r.getInteger(R.integer.world_headers_preloadSize);
            builder.preloadSize(preloadSize);
            builder.numBytesZipped(r.getInteger(R.integer.world_headers_preloadSize_bytesZipped));
            builder.numBytesTotal(r.getInteger(R.integer.world_headers_preloadSize_bytesTotal));

            Tileset tilesetToUse;
            final boolean tilesetVersioningResEnabled =
                    r.getBoolean(R.bool.world_headers_tile_versioning_enabled);
            final boolean smokeTestResEnabled =
                    r.getBoolean(R.bool.world_headers_smokeTestEnabled);
            builder.smokeTestEnabled(smokeTestResEnabled);

            // A blank or null smoke-test version turns smoke testing back off in the builder, but
            // the version string is still recorded.
            if (smokeTestResEnabled) {
                String testVersion = r.getString(R.string.world_headers_smokeTestVersion);
                builder.smokeTestVersion(testVersion);
                if (testVersion == null || testVersion.trim().isEmpty()) {
                    builder.smokeTestEnabled(false);
                }
            }

            // The tileset comes from versioning only when the versioning resource is on and the
            // smoke-test resource is off. This uses the raw resource flag, so versioning=true with
            // smokeTest=true and a blank version still takes the resource tileset, even though the
            // builder's smoke test was just disabled.
            if (tilesetVersioningResEnabled && !smokeTestResEnabled) {
                tilesetToUse = versioning.getTileset();
                builder.tileVersioningEnabled(true);
            } else {
                // This warning is logged on every fallback path, including when tile versioning is
                // simply turned off in resources.
                MapsLog.warn(TAG, DEBUG, "smoke test enabling is deprecated");
                // Builds the tileset from mTilesetVersioningConfig, whose URLs and dummy version
                // come from resources.
                tilesetToUse = versioning.getTilesetFromResources(mTilesetVersioningConfig);
                builder.tileVersioningEnabled(false);
            }
            builder.dummyTileset(tilesetToUse.isDummyTileset());

            builder.tileSetIdentifier(tilesetToUse.getTileSetId());

            // The tileset's default version string is parsed here; a "version" key in the JSON may
            // replace it later.
            builder.version(MapVersion.fromString(tilesetToUse.getDefaultTileVersion()));
            builder.assetVersion(tilesetToUse.getAssetVersion());

            String dynamicTileGeneratorUrl = tilesetToUse.getDynamicServerURL();
            builder.dynamicTileGeneratorURL(dynamicTileGeneratorUrl);
            // Dynamic server would always default to enabled
            builder.dynamicServerEnabled(true);

            // The CDN is assumed enabled until the blank-URL check below.
            String dropUrl = tilesetToUse.getCloudFrontURL();
            builder.dropURL(dropUrl);
            builder.cdnEnabled(true);

            builder.legacyPPIScaleFactor(tilesetToUse.getLegacyPPIScaleFactor());
            builder.actualPixelsPerInch(tilesetToUse.getActualPPIForTileset());
            builder.tileBinaryFormatVersion(tilesetToUse.getTileBinaryFormatVersion());

            String liveTrafficUrl = tilesetToUse.getLiveTrafficURL();
            builder.liveTrafficURL(liveTrafficUrl);

            // A non-empty resource URL replaces the tileset's traffic URL in both the builder and
            // the local variable, so the blank check further down tests the override.
            String serverURLFromResoureConstants = r.getString(R.string.traffic_overriding_server_url);
            if (null != serverURLFromResoureConstants && !serverURLFromResoureConstants.isEmpty()) {
                liveTrafficUrl = serverURLFromResoureConstants;
                builder.liveTrafficURL(serverURLFromResoureConstants);
            }

            builder.liveTrafficEnabled(tilesetToUse.isLiveTrafficEnabled());
            // The traffic version always comes from resources here, not from the tileset.
            builder.liveTrafficVersion(r.getString(R.string.world_headers_liveTrafficVersion));
            
            // trim() means a whitespace-only URL counts as missing. Each blank URL disables its
            // feature.
            if (dropUrl == null || dropUrl.trim().isEmpty()) {
                builder.cdnEnabled(false);
            }
            if (liveTrafficUrl == null || liveTrafficUrl.trim().isEmpty()) {
                builder.liveTrafficEnabled(false);
            }

            // A null or blank dynamic URL is normalized to the empty string, as well as disabling
            // the server.
            if (dynamicTileGeneratorUrl == null || dynamicTileGeneratorUrl.trim().isEmpty()) {
                builder.dynamicServerEnabled(false);
                builder.dynamicTileGeneratorURL("");
            }

            // Each override sits in its own try block, so a missing or wrongly typed key skips
            // only that one setting. getString and getBoolean throw JSONException in those cases.
            if (null != JSON) {
                try {
                    final JSONObject jObject = new JSONObject(JSON);

                    try {
                        builder.legacyPPIScaleFactor(jObject.getString(MAPS_LEGACY_PPI_SCALE_FACTOR));
                    } catch (JSONException e) {
                        // Do nothing
                    }

                    try {
                        // The smoke-test flag here does not change the tileset, which was already
                        // chosen above.
                        builder.smokeTestEnabled(jObject.getBoolean(MAPS_ENABLE_SMOKE_TEST));
                    } catch (JSONException e) {
                        // Do nothing
                    }

                    try {
                        final String testVersion = jObject.getString(MAPS_SMOKE_TEST_VERSION);
                        if (testVersion.trim().isEmpty()) {
                            builder.smokeTestEnabled(false);
                        }

                        builder.smokeTestVersion(testVersion);
                    } catch (JSONException e) {
                        MapsLog.warn(TAG, DEBUG,
                                "Did not find enableSmokeTest in JSON. Default map parameters will be used");
                    }

                    try {
                        // This can re-enable the dynamic server even when the tileset URL was
                        // blank. The serverURL check that follows runs afterwards, so a blank
                        // serverURL still wins and turns it off.
                        boolean isDynamicServerEnabled = jObject
                                .getBoolean(ENABLE_DYNAMIC_SERVER_FOR_DROPS);
                        builder.dynamicServerEnabled(isDynamicServerEnabled);
                    } catch (JSONException e) {
                        // Do nothing
                    }

                    try {
                        dynamicTileGeneratorUrl = jObject.getString(DYNAMIC_SERVER_URL);
                        if (dynamicTileGeneratorUrl.trim().isEmpty()) {
                            builder.dynamicServerEnabled(false);
                        }

                        builder.dynamicTileGeneratorURL(dynamicTileGeneratorUrl);
                    } catch (JSONException e) {
                        MapsLog.info(TAG,
                                "No dynamic tile generator URL specified in JSON. Default map parameters will be used",
                                "key", DYNAMIC_SERVER_URL);
                    }

                    try {
                        // A blank JSON drop URL disables the CDN. A non-blank one never re-enables
                        // a CDN already switched off by the tileset check.
                        final String cloudfrontDropURL = jObject.getString(CLOUDFRONT_URL);
                        if (cloudfrontDropURL.trim().isEmpty()) {
                            builder.cdnEnabled(false);
                        }

                        builder.dropURL(cloudfrontDropURL);
                    } catch (JSONException e) {
                        MapsLog.warn(TAG,
                                "No drop URL specified in JSON: Default map parameters will be used.");
                    }

                    try {
                        // This may re-enable live traffic; the liveTrafficURL check right after
                        // can disable it again if that URL is blank.
                        boolean isLiveTrafficEnabled = jObject
                                .getBoolean(LIVETRAFFIC_ENABLED);
                        builder.liveTrafficEnabled(isLiveTrafficEnabled);
                    } catch (JSONException e) {
                        MapsLog.warn(TAG,
                                "No live traffic enabled specified in JSON: Default map parameters will be used.");
                    }

                    try {
                        liveTrafficUrl = jObject.getString(LIVETRAFFIC_URL);
                        if (liveTrafficUrl.trim().isEmpty()) {
                            builder.liveTrafficEnabled(false);
                        }

                        builder.liveTrafficURL(liveTrafficUrl);
                    } catch (JSONException e) {
                        MapsLog.warn(TAG,
                                "No live traffic URL specified in JSON: Default map parameters will be used.");
                    }

                    try {
                        // A blank version is ignored with a warning, keeping the resource value.
                        String liveTrafficVersion = jObject.getString(LIVETRAFFIC_VERSION);
                        if (liveTrafficVersion.trim().isEmpty()) {
                            MapsLog.warn(TAG,
                                    "Invalid live traffic version specified in JSON: Default map parameters will be used.");
                        } else {
                            builder.liveTrafficVersion(liveTrafficVersion);
                        }
                    } catch (JSONException e) {
                        MapsLog.warn(TAG,
                                "No live traffic version specified in JSON: Default map parameters will be used.");
                    }

                    try {
                        // The flag is set only when the key is present; otherwise the builder's
                        // own default stands.
                        builder.clearTileCacheOnStart(jObject.getBoolean(CLEAR_CACHE));
                    } catch (JSONException e) {
                        MapsLog.debug(TAG, "Not clearing tile cache.");
                    }

                    try {
                        builder.version(MapVersion.fromString(jObject.getString(VERSION)));
                    } catch (JSONException e) {
                        MapsLog.debug(TAG, "No version specified in JSON; default version will be used.");
                    }

                    // The fileSizes, fileOffsets and fileCompressedSizes objects must all exist
                    // here. A missing one throws, and the outer catch turns that into a
                    // RuntimeException.
                    if (preloadSize > 0) {
                        ArrayList<PreloadFile> preloadFiles = new ArrayList<PreloadFile>();
                        HashMap<String,Integer> fileSizes = new HashMap<String,Integer>();
                        JSONObject inputFileSizes = jObject.getJSONObject(FILE_SIZES);

                        JSONObject fileOffsets = jObject.getJSONObject(FILE_OFFSET);
                        JSONObject fileCompressedSizes = jObject.getJSONObject(FILE_COMPRESSED_SIZE);

                        @SuppressWarnings("unchecked")
                        Iterator<String> iter = inputFileSizes.keys();
                        while (iter.hasNext()) {
                            String fileName = iter.next();
                            int size;
                            // Names ending in "bz" take their size from a sibling entry:
                            // "tiles.bz" becomes "tiles.burst". If that sibling key is absent,
                            // getInt throws and creation aborts.
                            if (!fileName.endsWith("bz")) {
                                size = inputFileSizes.getInt(fileName);
                            } else {
                                String burstFileName = fileName.substring(0,
                                        fileName.length() - 2) + "burst";
                                size = inputFileSizes.getInt(burstFileName);
                            }

                            int fileOffset = fileOffsets.optInt(fileName, -1);
                            int compressedSize = fileCompressedSizes.optInt(fileName, -1);

                            String gzippedName = fileName + ".gz";
                            // Only files with an offset of zero or more become PreloadFiles, named
                            // with ".gz" appended. For example, "a.bz" at offset 0 becomes
                            // "a.bz.gz". Its compressed size may still be -1 when no entry exists.
                            if (fileOffset >= 0) {
                                PreloadFile pfile = new PreloadFile(gzippedName, fileOffset,
                                        compressedSize, size);
                                preloadFiles.add(pfile);
                            }

                            // Every key is recorded in the size map, including files skipped above
                            // for lacking an offset.
                            fileSizes.put(fileName, size);
                        }
                        builder.preloadFiles(preloadFiles);
                        builder.fileSizes(fileSizes);
                    }
                } catch (Exception e) {
                    // Any failure inside the override block, including a missing required table,
                    // aborts descriptor creation rather than returning partial settings.
                    throw new RuntimeException(e);
                }
            }

            MapDescriptor descriptor = builder.build();

            MapsLog.debug(TAG, DEBUG, "MapDescriptor server configuration initialized : " + descriptor.toString());

            // At least one tile source must survive the overrides. For example, blank tileset drop
            // and dynamic URLs with no JSON leave both disabled, and this throws.
            if (!descriptor.isDynamicServerEnabled() && !descriptor.isCdnForDropsEnabled()) {
                throw new IllegalStateException(
                        "Neither dynamicServer nor the Drop URL (CDN) are enabled. Please enable atleast one of them");
            }

            return descriptor;
        }
    };

    /**
     * Created first in the constructor from the context, then populated field by field from
     * resources.
     */
    private final NativeSystemBridgeConfig mNativeConfig;

    /**
     * Reads every value eagerly, so later changes to the resources are not reflected. The
     * Resources argument is used for all lookups, while the context is used only to create the
     * native config.
     */
    public PolarisConfiguration(Context context, Resources resources, int versionProductCode) {
        ParsingResourcesDecorator r = new ParsingResourcesDecorator(resources);

        mNativeConfig = new NativeSystemBridgeConfig(context);

        //mMapRendererConfig
        mMapRendererConfig.snoozeStartInterval = r.getInteger(R.integer.renderer_snooze_interval_start);
        // Renderer snooze interval bounds and increment, read from resources.
        mMapRendererConfig.snoozeEndInterval = r.getInteger(R.integer.renderer_snooze_interval_end);
        mMapRendererConfig.snoozeInc = r.getFloat(R.dimen.renderer_snooze_interval_inc);

        //TilesetVersioningConfig
        mTilesetVersioningConfig.dummyDefaultVerison = r.getString(R.string.world_headers_dummy_version);
        // These URLs and flags feed getTilesetFromResources, which the factory uses whenever
        // versioning is off or smoke testing is on.
        mTilesetVersioningConfig.cloudFrontURL = r.getString(R.string.world_headers_dropURL);
        mTilesetVersioningConfig.liveTrafficURL = r.getString(R.string.world_headers_liveTrafficURL);
        mTilesetVersioningConfig.liveTrafficEnabled = r.getBoolean(R.bool.world_headers_liveTrafficEnabled);
        mTilesetVersioningConfig.dynamicServerURL = r.getString(R.string.world_headers_serverURL);

        //ManifestDownloadConfig
        mManifestDownloadConfig.manifestDownloadConnectTimeout = r.getInteger(R.integer.versioning_manifest_download_connect_timeout_in_millisec);
        mManifestDownloadConfig.manifestDownloadReadTimeout = r.getInteger(R.integer.versioning_manifest_download_read_timeout_in_millisec);
        mManifestDownloadConfig.manifestMaxSize = r.getInteger(R.integer.versioning_max_allowed_size_for_manifest);
        // The value is cast to long before multiplying, so large second counts cannot overflow
        // int; for example, 86400 s becomes 86,400,000 ms.
        mManifestDownloadConfig.minTimeToRefreshManifest = ((long) r.getInteger(R.integer.versioning_min_time_to_refresh_manifest_in_sec)) * 1000l;
        // Copied without unit conversion, unlike the refresh time above.
        mManifestDownloadConfig.timeToSleepBeforeRetry = r.getInteger(R.integer.versioning_sleep_before_retry_swap_manifest);

        //mVersioningHelperConfig
        mVersioningHelperConfig.maxRetryBackoff = r.getInteger(R.integer.versioning_manifest_download_max_backoff_in_millisec);
        // The list of tile binary format versions is read as an int array resource.
        mVersioningHelperConfig.supportedTileBinaryFormatVersions = r.getIntArray(R.array.world_headers_supportedTileFormatVersions);
        mVersioningHelperConfig.versioning_manifest_local_name = r.getString(R.string.versioning_manifest_local_name);
        mVersioningHelperConfig.versioning_manifest_swap_file_name = r.getString(R.string.versioning_manifest_swap_file_name);
        mVersioningHelperConfig.versioning_stage_info_url_prefix = r.getString(R.string.versioning_stage_info_url_prefix);
        mVersioningHelperConfig.versioning_delivery_manifest_url_prefix = r.getString(R.string.versioning_delivery_manifest_url_prefix);
        // Taken from the constructor argument rather than from resources.
        mVersioningHelperConfig.versioning_product_code = versionProductCode;
        
        //VersioningKnobConfig
        mVersioningKnobConfig.versioning_appstore_package = R.string.versioning_appstore_package;
        mVersioningKnobConfig.versioning_appstore_intent_uri = R.string.versioning_appstore_intent_uri;
        mVersioningKnobConfig.versioning_manifest_override_file_name = R.string.versioning_manifest_override_file_name;
        mVersioningKnobConfig.useOverride = false;
        mVersioningKnobConfig.minTimeToRefreshStageInfoSec = r.getInteger(R.integer.versioning_min_time_to_refresh_stage_info_in_sec);

        //mMCPKnobConfig
        mMCPKnobConfig.satelliteHybridModeAvailable = true;
        mMCPKnobConfig.touchPickRadius = 60;
        mMCPKnobConfig.map3dView = R.string.map3dView_tag;
        mMCPKnobConfig.compassOverlay = R.string.compassOverlay_tag;
        mMCPKnobConfig.compassAccessibilityAnnouncement = R.string.compass_announcement;
        mMCPKnobConfig.compassAccessibilityAnnouncementNorthUp = R.string.compass_announcement_north;
        mMCPKnobConfig.focalRegionLayout = R.string.focalRegionLayout_tag;
        mMCPKnobConfig.trafficLegendOverlay = 0;
        mMCPKnobConfig.StatefulAttributes_MapControl = null;
        mMCPKnobConfig.StatefulAttributes_MapControl_excludeMapTypeForState_satellite = 0;
        mMCPKnobConfig.StatefulAttributes_MapControl_excludeMapTypeForState_traffic = 0;

        // mNativeConfig
        mNativeConfig.isAcosDevice = r.getBoolean(R.bool.acos_device);

        // The same dimen resources the factory reads for the world geometry.
        mNativeConfig.worldHeadersLength = r.getFloat(R.dimen.world_headers_length);
        mNativeConfig.worldHeadersScaleFactor = r.getFloat(R.dimen.world_headers_scale_factor);
        mNativeConfig.worldHeadersOriginEasting = r.getFloat(R.dimen.world_headers_origin_easting);
        mNativeConfig.worldHeadersOriginNorthing = r.getFloat(R.dimen.world_headers_origin_northing);

        mNativeConfig.lowerBuildingTransitionSeconds = r.getFloat(R.dimen.lower_building_transition_seconds);
        mNativeConfig.lowerBuildingFinalHeightPercent = r.getFloat(R.dimen.lower_building_final_height_percent);

        mNativeConfig.desaturationTransitionSeconds = r.getFloat(R.dimen.desaturation_transition_seconds);
        // Kept as a packed ARGB int, unlike the clear color, which the factory splits into float
        // channels.
        mNativeConfig.desaturationWaterArgb = r.getColor(R.color.desaturation_water_argb);

        mNativeConfig.satelliteSecurityVersion = r.getString(R.string.satellite_security_version);
        mNativeConfig.trafficSecurityVersion = r.getString(R.string.live_traffic_security_version);
        mNativeConfig.osmSecurityVersion = r.getString(R.string.osm_security_version);

        mNativeConfig.perfBudgetLoggingDisabled = r.getBoolean(R.bool.application_disable_perf_logging);

        // getDimension returns pixels as a float, and the cast truncates; for example, 12.7
        // becomes 12.
        mNativeConfig.dataAttributionOffsetX = (int) r.getDimension(R.dimen.DataAttribution_Offset_Horizontal);
        mNativeConfig.dataAttributionOffsetY = (int) r.getDimension(R.dimen.DataAttribution_Offset_Vertical);
        mNativeConfig.dataAttributionOnRight = r.getBoolean(R.bool.DataAttribution_OnRight);

        mNativeConfig.touch_swipe_velocity_clamp = r.getFloat(R.dimen.touch_swipe_velocity_clamp);
        mNativeConfig.touch_swipe_detection_magnitude = r.getFloat(R.dimen.touch_swipe_detection_magnitude);
        mNativeConfig.touch_roll_velocity_base = r.getFloat(R.dimen.touch_roll_velocity_base);
        mNativeConfig.touch_roll_velocity_pitch_slope = r.getFloat(R.dimen.touch_roll_velocity_pitch_slope);
        mNativeConfig.touch_roll_velocity_reference_z = r.getFloat(R.dimen.touch_roll_velocity_reference_z);
        mNativeConfig.touch_single_tap_threshold_ms = r.getFloat(R.dimen.touch_single_tap_threshold_ms);
        mNativeConfig.touch_long_press_distance_threshold = r.getFloat(R.dimen.touch_long_press_distance_threshold);
        mNativeConfig.touch_single_finger_zoom_threshold = r.getFloat(R.dimen.touch_single_finger_zoom_threshold);
        mNativeConfig.touch_two_finger_zoom_out_detection_min_seconds = r.getFloat(R.dimen.touch_two_finger_zoom_out_detection_min_seconds);
        mNativeConfig.touch_single_finger_zoom_scale_factor = r.getFloat(R.dimen.touch_single_finger_zoom_scale_factor);
        mNativeConfig.touch_double_tap_timeout = r.getInteger(R.integer.touch_double_tap_timeout);

        mNativeConfig.routingSecurityVersion = r.getString(R.string.routing_security_version);
        mNativeConfig.navSecurityVersion = r.getString(R.string.navigation_security_version);

        // Key and identifier strings are copied from resources into the native config as they are.
        mNativeConfig.securityCFSigningKey = r.getString(R.string.tile_security_cf_signing_key);
        mNativeConfig.securityCFSigningKeyID = r.getString(R.string.tile_security_cf_signing_key_id);
        mNativeConfig.securityHmacVerificationKey = r.getString(R.string.tile_security_hmac_verification_key);
        mNativeConfig.rsaVerificationKey = r.getString(R.string.tile_security_rsacode_verification_key);

        mNativeConfig.routingSecurityAppID = r.getString(R.string.routing_security_app_id);
        mNativeConfig.routingSecurityAppCode = r.getString(R.string.routing_security_app_code);

        mNativeConfig.navSecurityKey = r.getString(R.string.navigation_security_key);

        mNativeConfig.tilesCloudfrontSecurityVersion = r.getString(R.string.tiles_cloudfront_security_version);
        mNativeConfig.trafficCloudfrontSecurityVersion = r.getString(R.string.live_traffic_cloudfront_security_version);

        mNativeConfig.cameraCompatibilityMode = r.getBoolean(R.bool.camera_compatibility_mode);
        mNativeConfig.cameraFixedFov = r.getFloat(R.dimen.camera_fixed_fov);
        mNativeConfig.cameraFcpInterpolateLowPitch = r.getFloat(R.dimen.camera_fcp_interpolate_low_pitch);
        mNativeConfig.cameraFcpInterpolateHighPitch = r.getFloat(R.dimen.camera_fcp_interpolate_high_pitch);
        mNativeConfig.cameraFcpInterpolateFactor = r.getFloat(R.dimen.camera_fcp_interpolate_factor);
        mNativeConfig.cameraNcpTiltMaxZ = r.getFloat(R.dimen.camera_ncp_tilt_max_z);
        mNativeConfig.cameraNcpTilt = r.getFloat(R.dimen.camera_ncp_tilt);
        mNativeConfig.cameraNcpFlexMinZ = r.getFloat(R.dimen.camera_ncp_flex_min_z);
        mNativeConfig.cameraNcpFlexRatio = r.getFloat(R.dimen.camera_ncp_flex_ratio);
        mNativeConfig.cameraBaseNcp = r.getFloat(R.dimen.camera_base_ncp);
        mNativeConfig.cameraMinFcp = r.getFloat(R.dimen.camera_min_fcp);

        mNativeConfig.downloadReportEnabled = r.getBoolean(R.bool.download_report_enabled);

        // Converted from degrees to radians; for example, 5° becomes about 0.0873. The duration
        // stays in milliseconds.
        mNativeConfig.snapToNorthThreshold = Math.toRadians(r.getFloat(R.dimen.camera_snap_north_threshold));
        mNativeConfig.snapToNorthDuration = r.getInteger(R.integer.camera_snap_north_duration_ms);
        mNativeConfig.snapToNorthVelocityThresh = Math.toRadians(r.getFloat(R.dimen.camera_snap_north_velocity_threshold));

        mNativeConfig.camera_floor = r.getFloat(R.dimen.camera_floor);
        mNativeConfig.camera_max_pitch_allowed = r.getFloat(R.dimen.camera_max_pitch_allowed);
        mNativeConfig.camera_pitch_factor = r.getFloat(R.dimen.camera_pitch_factor);
        mNativeConfig.camera_use_pitch_zones = r.getBoolean(R.bool.camera_use_pitch_zones);
        mNativeConfig.camera_max_pitch_breach_min_z = r.getFloat(R.dimen.camera_max_pitch_breach_min_z);
        mNativeConfig.camera_max_pitch_breach_min_z_pitch = r.getFloat(R.dimen.camera_max_pitch_breach_min_z_pitch);
        mNativeConfig.camera_max_pitch_breach_max_z = r.getFloat(R.dimen.camera_max_pitch_breach_max_z);
        mNativeConfig.camera_max_pitch_breach_max_z_pitch = r.getFloat(R.dimen.camera_max_pitch_breach_max_z_pitch);
        mNativeConfig.camera_max_pitch_negative = r.getFloat(R.dimen.camera_max_pitch_negative);
        mNativeConfig.camera_zoom_max_deceleration_velocity = r.getFloat(R.dimen.camera_zoom_max_deceleration_velocity);

        mNativeConfig.minGlide_distance = r.getFloat(R.dimen.minGlide_distance);
        mNativeConfig.minGlide_time = r.getFloat(R.dimen.minGlide_time);
        mNativeConfig.maxGlide_distance = r.getFloat(R.dimen.maxGlide_distance);
        mNativeConfig.maxGlide_time = r.getFloat(R.dimen.maxGlide_time);

        mNativeConfig.touch_zoom_in_double_tap_factor = r.getFloat(R.dimen.touch_zoom_in_double_tap_factor);
        mNativeConfig.touch_zoom_out_double_tap_factor = r.getFloat(R.dimen.touch_zoom_out_double_tap_factor);
        mNativeConfig.touch_zoom_multiplier = r.getFloat(R.dimen.touch_zoom_multiplier);

        mNativeConfig.cameraSlightMovementEpsilon = r.getFloat(R.dimen.camera_slight_movement_epsilon);

        mNativeConfig.easing_accel = r.getFloat(R.dimen.easing_accel);
        mNativeConfig.easing_decel = r.getFloat(R.dimen.easing_decel);
        mNativeConfig.easing_smooth = r.getFloat(R.dimen.easing_smooth);

        mNativeConfig.camera_tilt_bounce_percent_uninterruptible = r.getFloat(R.dimen.camera_tilt_bounce_percent_uninterruptible);
        mNativeConfig.camera_tilt_bounce_duration = r.getFloat(R.dimen.camera_tilt_bounce_duration);

        mNativeConfig.touch_swipe_glide_strength_multiplier = r.getFloat(R.dimen.touch_swipe_glide_strength_multiplier);

        // Bezier easing control points
        mNativeConfig.bezier_easing_x1 = r.getFloat(R.dimen.bezier_easing_x1);
        mNativeConfig.bezier_easing_y1 = r.getFloat(R.dimen.bezier_easing_y1);
        mNativeConfig.bezier_easing_x2 = r.getFloat(R.dimen.bezier_easing_x2);
        mNativeConfig.bezier_easing_y2 = r.getFloat(R.dimen.bezier_easing_y2);

        // Key-request flags are fixed here rather than read from resources: tiles, satellite and
        // traffic are on, and OSM is off.
        mNativeConfig.requestTilesKeys = true;
        mNativeConfig.requestSatelliteKeys = true;
        mNativeConfig.requestTrafficKeys = true;
        mNativeConfig.requestOSMKeys = false;
    }

    public PolarisConfiguration(Context context, int versionProductCode) {
        // Uses the context's own resources for every lookup.
        this(context, context.getResources(), versionProductCode);
    }

    /**
     * @return the configuration for MapRenderer
     */
    public MapRenderer.MapRendererConfig getMapRendererConfig() {
        // Returns the live instance, so any changes a caller makes are seen by every other holder.
        return mMapRendererConfig;
    }

    /**
     * @return the configuration for tileset versioning.
     */
    public VersioningComponent.TilesetVersioningConfig getTilesetVersioningConfig() {
        return mTilesetVersioningConfig;
    }

    /**
     * @return the configuration for ManifestDownload.
     */
    public VersioningComponent.ManifestDownloadConfig getManifestDownloadConfig() {
        return mManifestDownloadConfig;
    }

    /**
     * @return the configuration for VersioningHelper.
     */
    public VersioningHelper.VersioningHelperConfig getVersioningHelperConfig() {
        return mVersioningHelperConfig;
    }
    
    /**
     * @return the configuration for VersioningKnobs.
     */
    public VersioningComponent.VersioningKnobConfig getVersioningKnobConfig() {
        return mVersioningKnobConfig;
    }
    
    /**
     * @return the configuration for MapControlPolaris.
     */
    public MapControlPolaris.MCPKnobConfig getMCPKnobConfig() {
        return mMCPKnobConfig;
    }

    /**
     * @return the factory for MapDescriptors.
     */
    public MapDescriptorFactory getMapDescriptorFactory() {
        // The same factory instance every time; each call to create() rebuilds the descriptor and
        // rereads the override file.
        return mMapDescriptorFactory;
    }
    
    /**
     * @return the configuration for NativeSystemBridge.
     */
    public NativeSystemBridgeConfig getNativeSystemBridgeConfig() {
        // Returns the shared native config that the constructor filled.
        return mNativeConfig;
    }
}
