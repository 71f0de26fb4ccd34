package com.amazon.geo.client.maps.versions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.ComponentizedContext;
import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.GlobalJsonFactoryHolderJackson;
import com.amazon.geo.client.maps.VersionInfo;
import com.amazon.geo.mapsv2.services.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.FolderServer;

@RunWith(RobolectricTestRunner.class)
public class VersioningComponentTest {
    private static final String MANIFEST = "{\"tilesetSelectors\":{\"default\":{\"1\":[\"ts1\",\"ts2\"]}},"
            + "\"tilesets\":{" + tileset("ts1") + "," + tileset("ts2") + "}}";

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private ComponentizedContext mContext;
    private Resources mRes;
    private FolderServer mServer;

    private static String tileset(String id) {
        return "\"" + id + "\":{\"defaultVersion\":\"1.0.0\",\"cloudFrontURL\":\"http://127.0.0.1/" + id
                + "\",\"legacyPPIScaleFactor\":\"3x\",\"ppi\":324}";
    }

    @Before
    public void setUp() {
        mContext = new ComponentizedContext(RuntimeEnvironment.getApplication());
        mRes = mContext.getResources();
        ComponentRegistry registry = Components.required(mContext, ComponentRegistry.class);
        Components.register(registry, GlobalJsonFactoryHolderJackson.class, new GlobalJsonFactoryHolderJackson(mContext));
        Components.register(registry, VersionInfo.class, new AppVersionInspectorTest.Version(""));
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    /** The configuration the engine builds from the resources. */
    private VersioningComponent create() {
        VersioningHelper.VersioningHelperConfig helper = new VersioningHelper.VersioningHelperConfig();
        helper.maxRetryBackoff = mRes.getInteger(R.integer.versioning_manifest_download_max_backoff_in_millisec);
        helper.supportedTileBinaryFormatVersions = mRes.getIntArray(R.array.world_headers_supportedTileFormatVersions);
        helper.versioning_manifest_local_name = mRes.getString(R.string.versioning_manifest_local_name);
        helper.versioning_manifest_swap_file_name = mRes.getString(R.string.versioning_manifest_swap_file_name);
        helper.versioning_stage_info_url_prefix = mRes.getString(R.string.versioning_stage_info_url_prefix);
        helper.versioning_delivery_manifest_url_prefix = mRes.getString(R.string.versioning_delivery_manifest_url_prefix);
        VersioningComponent.TilesetVersioningConfig tilesets = new VersioningComponent.TilesetVersioningConfig();
        tilesets.dummyDefaultVerison = "0.0.1";
        VersioningComponent.VersioningKnobConfig knobs = new VersioningComponent.VersioningKnobConfig();
        knobs.versioning_manifest_override_file_name = R.string.versioning_manifest_override_file_name;
        knobs.minTimeToRefreshStageInfoSec = mRes.getInteger(R.integer.versioning_min_time_to_refresh_stage_info_in_sec);
        VersioningComponent.ManifestDownloadConfig download = new VersioningComponent.ManifestDownloadConfig();
        download.manifestDownloadConnectTimeout = mRes.getInteger(R.integer.versioning_manifest_download_connect_timeout_in_millisec);
        download.manifestDownloadReadTimeout = mRes.getInteger(R.integer.versioning_manifest_download_read_timeout_in_millisec);
        download.manifestMaxSize = mRes.getInteger(R.integer.versioning_max_allowed_size_for_manifest);
        download.minTimeToRefreshManifest = mRes.getInteger(R.integer.versioning_min_time_to_refresh_manifest_in_sec) * 1000L;
        download.timeToSleepBeforeRetry = mRes.getInteger(R.integer.versioning_sleep_before_retry_swap_manifest);
        return new VersioningComponent(mContext, helper, tilesets, knobs, download);
    }

    /** Serves the text at the URL of the given prefix resource and name. */
    private File serve(int prefix, String name, String text) throws Exception {
        File file = new File(mFolder.getRoot(), Uri.parse(mRes.getString(prefix)).getPath() + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        if (mServer == null) {
            mServer = new FolderServer(mFolder.getRoot(),
                    Uri.parse(mRes.getString(R.string.versioning_delivery_manifest_url_prefix)).getPort());
        }
        return file;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void tilesetComesFromTheDeviceStagesManifestOrProdsAndIsKeptLocally() throws Exception {
        serve(R.string.versioning_stage_info_url_prefix, Build.SERIAL, "beta\n");
        serve(R.string.versioning_delivery_manifest_url_prefix, "prod", MANIFEST);
        VersioningComponent versioning = create();
        List<Tileset> announced = new ArrayList<Tileset>();
        VersioningComponent.TilesetListener listener = announced::add;
        versioning.addTilesetListener(listener);

        waitFor(() -> !announced.isEmpty());
        assertEquals("ts2", announced.get(0).getTileSetId());
        assertEquals("http://127.0.0.1/ts2", announced.get(0).getCloudFrontURL());
        assertSame(announced.get(0), versioning.getTileset());
        assertEquals(Arrays.asList("ts1", "ts2"), versioning.getTileSetList());
        assertEquals("beta", versioning.getSharedPreferencesManager().getCurrentDeviceStage());

        mServer.stop();
        mServer = null;
        assertEquals("ts2", create().getTileset().getTileSetId());
    }

    @Test
    public void failedFirstDownloadIsRetriedWithDoublingBackoff() throws Exception {
        VersioningComponent versioning = create();
        Looper main = Looper.getMainLooper();
        for (long backoff : new long[] {2000, 4000}) {
            waitFor(() -> shadowOf(main).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
            assertEquals(backoff, shadowOf(main).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
            if (backoff == 4000) {
                serve(R.string.versioning_delivery_manifest_url_prefix, "prod", MANIFEST);
            }
            shadowOf(main).idleFor(Duration.ofMillis(backoff));
        }
        waitFor(() -> !versioning.getTileset().isDummyTileset());
        assertEquals("ts2", versioning.getTileset().getTileSetId());
    }

    @Test
    public void deviceClassUserChoiceAndOverrideManifestSelectTheTileset() throws Exception {
        Files.write(new File(mContext.getFilesDir().getAbsolutePath()
                + mRes.getString(R.string.versioning_manifest_local_name)).toPath(), MANIFEST.getBytes("UTF-8"));
        VersioningComponent versioning = create();
        assertEquals("ts2", versioning.getTileset().getTileSetId());

        versioning.getSharedPreferencesManager().overrideTilesetId("ts1");
        versioning.loadLocalManifest(false);
        assertEquals("ts1", versioning.getTileset().getTileSetId());
        versioning.getSharedPreferencesManager().overrideTilesetId("ts9");
        versioning.loadLocalManifest(false);
        assertEquals("ts2", versioning.getTileset().getTileSetId());

        Files.write(new File(mContext.getExternalFilesDir(null),
                mRes.getString(R.string.versioning_manifest_override_file_name)).toPath(),
                MANIFEST.replace("\"ts1\",\"ts2\"", "\"ts1\"").getBytes("UTF-8"));
        assertTrue(versioning.loadLocalManifest(true));
        assertEquals("ts1", versioning.getTileset().getTileSetId());

        assertEquals(mRes.getString(R.string.world_headers_default), versioning.getDeviceClass(mContext.getPackageName(), mRes));
        ShadowSystemProperties.override("ro.opengles.version", Integer.toString(0x30000));
        assertEquals(mRes.getString(R.string.world_headers_etc2), create().getDeviceClass(mContext.getPackageName(), mRes));
    }
}
