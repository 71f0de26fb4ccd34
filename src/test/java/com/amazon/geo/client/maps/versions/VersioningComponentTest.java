/*
 * Runs VersioningComponent against a local FolderServer to check how the tileset is chosen. The
 * server serves files from a temporary folder, at the paths of the configured URL prefixes. The
 * component reads the device's stage from a stage-info file named by Build.SERIAL and downloads a
 * manifest; here only "prod" is served. It picks a tileset through the manifest's selector,
 * announces it to listeners, and keeps the manifest on the device for later instances. Other cases
 * cover retries with a doubling delay after a failed first download, a first download despite a
 * recent download time, and selection by user override, override manifest file and device class.
 */
package com.amazon.geo.client.maps.versions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.ComponentizedContext;
import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.GlobalJsonFactoryHolderJackson;
import com.amazon.geo.client.maps.VersionInfo;
import com.amazon.geo.client.renderer.PolarisConfiguration;
import com.amazon.geo.mapsv2.services.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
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
    /**
     * Selector "default" maps key 1 to ts1 and ts2. With no override, the tests expect ts2, the
     * later entry, to be chosen.
     */
    private static final String MANIFEST = "{\"tilesetSelectors\":{\"default\":{\"1\":[\"ts1\",\"ts2\"]}},"
            + "\"tilesets\":{" + tileset("ts1") + "," + tileset("ts2") + "}}";

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private ComponentizedContext mContext;
    private Resources mRes;
    private FolderServer mServer;

    /**
     * The URL ends in the id, so a test can tell from the URL which tileset was announced.
     */
    private static String tileset(String id) {
        return "\"" + id + "\":{\"defaultVersion\":\"1.0.0\",\"cloudFrontURL\":\"http://127.0.0.1/" + id
                + "\",\"legacyPPIScaleFactor\":\"3x\",\"ppi\":324}";
    }

    @Before
    public void setUp() {
        mContext = new ComponentizedContext(RuntimeEnvironment.getApplication());
        mRes = mContext.getResources();
        // The component looks up the JSON factory and the version info through this registry, so
        // both are registered before any component is created.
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

    /** The versioning component as the engine's map service builds it. */
    private VersioningComponent create() {
        PolarisConfiguration config = new PolarisConfiguration(mContext, 0);
        return new VersioningComponent(mContext, config.getVersioningHelperConfig(),
                config.getTilesetVersioningConfig(), config.getVersioningKnobConfig(), config.getManifestDownloadConfig());
    }

    /** Serves the text at the URL of the given prefix resource and name. */
    private File serve(int prefix, String name, String text) throws Exception {
        // The file is placed under the temporary root at the prefix URL's path plus the name, so a
        // request to the prefix + name finds it.
        File file = new File(mFolder.getRoot(), Uri.parse(mRes.getString(prefix)).getPath() + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        // One server serves every file in a test, started on the delivery manifest prefix's port,
        // so the stage-info prefix is expected to use the same port.
        if (mServer == null) {
            mServer = new FolderServer(mFolder.getRoot(),
                    Uri.parse(mRes.getString(R.string.versioning_delivery_manifest_url_prefix)).getPort());
        }
        return file;
    }

    /**
     * Polls for up to ten seconds and idles the main looper between checks so that work posted to
     * it runs. It fails if the condition still does not hold.
     */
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
        // The device's stage is "beta", but only a prod manifest is served.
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
        // The fetched stage is stored in the shared preferences.
        assertEquals("beta", versioning.getSharedPreferencesManager().getCurrentDeviceStage());

        // With the server stopped, a new component still selects ts2, which it can only have read
        // from the locally kept manifest.
        mServer.stop();
        mServer = null;
        assertEquals("ts2", create().getTileset().getTileSetId());
    }

    @Test
    public void failedFirstDownloadIsRetriedWithDoublingBackoff() throws Exception {
        // Runs async tasks inline, so downloads happen while the looper idles and timing follows
        // only the paused main looper's clock.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A body that is not JSON makes the first download fail.
        serve(R.string.versioning_delivery_manifest_url_prefix, "prod", "no manifest");
        Looper main = Looper.getMainLooper();
        VersioningComponent versioning = create();
        shadowOf(main).idle();
        // The first retry, 2000 ms after the failure, still gets the bad body.
        shadowOf(main).idleFor(Duration.ofMillis(2000));

        serve(R.string.versioning_delivery_manifest_url_prefix, "prod", MANIFEST);
        // The next retry waits twice as long, 4000 ms; one millisecond short of that, the tileset
        // is still the dummy.
        shadowOf(main).idleFor(Duration.ofMillis(3999));
        assertTrue(versioning.getTileset().isDummyTileset());
        // At 4000 ms the retry fetches the now-valid manifest.
        shadowOf(main).idleFor(Duration.ofMillis(1));
        assertEquals("ts2", versioning.getTileset().getTileSetId());
    }

    @Test
    public void firstManifestIsFetchedDespiteARecentDownloadAndRetriedWhileMissing() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Preferences as the component will find them: the stage is prod and the last download
        // time is now.
        VersioningSharedPreferencesManager preferences = new VersioningSharedPreferencesManager(
                mContext.getSharedPreferences(VersioningComponent.VERSIONING_PREFERENCES, Context.MODE_PRIVATE));
        preferences.overrideStageInfo("prod");
        preferences.updateLastManifestDownloadTime();
        serve(R.string.versioning_stage_info_url_prefix, Build.SERIAL, "prod\n");
        Looper main = Looper.getMainLooper();
        VersioningComponent versioning = create();
        // The first attempt finds no manifest served.
        shadowOf(main).idle();

        serve(R.string.versioning_delivery_manifest_url_prefix, "prod", MANIFEST);
        // The retry 2000 ms later gets it, so a missing manifest is fetched even right after a
        // recorded download.
        shadowOf(main).idleFor(Duration.ofMillis(2000));
        assertEquals("ts2", versioning.getTileset().getTileSetId());
    }

    @Test
    public void deviceClassUserChoiceAndOverrideManifestSelectTheTileset() throws Exception {
        // Writes the manifest where the component keeps its local copy. The local name is appended
        // to the files directory path string with no separator added.
        Files.write(new File(mContext.getFilesDir().getAbsolutePath()
                + mRes.getString(R.string.versioning_manifest_local_name)).toPath(), MANIFEST.getBytes("UTF-8"));
        VersioningComponent versioning = create();
        // With no override set, selection gives ts2.
        assertEquals("ts2", versioning.getTileset().getTileSetId());

        // A user override naming a tileset the manifest lists takes effect on the next local load.
        versioning.getSharedPreferencesManager().overrideTilesetId("ts1");
        versioning.loadLocalManifest(false);
        assertEquals("ts1", versioning.getTileset().getTileSetId());
        // An override naming a tileset missing from the manifest falls back to ts2.
        versioning.getSharedPreferencesManager().overrideTilesetId("ts9");
        versioning.loadLocalManifest(false);
        assertEquals("ts2", versioning.getTileset().getTileSetId());

        // An override manifest in external files lists only ts1 under the selector.
        // loadLocalManifest(true) reads it and reports success.
        Files.write(new File(mContext.getExternalFilesDir(null),
                mRes.getString(R.string.versioning_manifest_override_file_name)).toPath(),
                MANIFEST.replace("\"ts1\",\"ts2\"", "\"ts1\"").getBytes("UTF-8"));
        assertTrue(versioning.loadLocalManifest(true));
        assertEquals("ts1", versioning.getTileset().getTileSetId());

        // With no GL ES version property set, the device class is the default headers string.
        assertEquals(mRes.getString(R.string.world_headers_default), versioning.getDeviceClass(mContext.getPackageName(), mRes));
        // 0x30000 is OpenGL ES 3.0 in the property's major<<16 form; a component created
        // afterwards reports the ETC2 headers class.
        ShadowSystemProperties.override("ro.opengles.version", Integer.toString(0x30000));
        assertEquals(mRes.getString(R.string.world_headers_etc2), create().getDeviceClass(mContext.getPackageName(), mRes));
    }
}
