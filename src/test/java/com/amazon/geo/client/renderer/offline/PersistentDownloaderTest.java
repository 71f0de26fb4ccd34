/*
 * Tests that PersistentDownloader, built on the maps runtime's remote context, reports each
 * offline request through its callbacks once and leaves the expected files in the app's offline
 * folder. Each callback adds a labelled line to a shared list. The tests wait on the list's size
 * and then compare its whole contents, which checks both the order and that no request is answered
 * twice.
 */
package com.amazon.geo.client.renderer.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.geo.mapsv2.MapHost;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.FolderServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MapHost.DeviceApplication.class)
public class PersistentDownloaderTest {
    /**
     * Filled by every callback of a test in the order they fire; JUnit makes a new instance for
     * each test, so each test starts with an empty list.
     */
    private final List<String> mCallbacks = new ArrayList<>();

    /**
     * Labels each entry with the request name, giving for example "region done" or "bundle failed:
     * <message>", which the assertions match exactly or by prefix.
     */
    private PersistentDownloadCallbacks callbacks(final String request) {
        return new PersistentDownloadCallbacks() {
            @Override
            public void onSuccess() {
                mCallbacks.add(request + " done");
            }

            @Override
            public void onFailure(String errorMessage) {
                mCallbacks.add(request + " failed: " + errorMessage);
            }
        };
    }

    /**
     * The engine's offline store downloads a predefined region from the drop server and
     * installs a bundle of the app's assets; each request's callbacks hear of its end once.
     */
    @Test
    public void engineAnswersEachRequestOnce() throws Exception {
        // Builds drops/regions/harbor holding the bytes of "tiles", which the request for region
        // "harbor" is expected to copy into the offline store.
        final File served = Files.createTempDirectory("drops").toFile();
        new File(served, "drops/regions").mkdirs();
        Files.write(new File(served, "drops/regions/harbor").toPath(), "tiles".getBytes(StandardCharsets.UTF_8));
        final FolderServer server = new FolderServer(served, 18432);
        try {
            final PersistentDownloader downloader = new PersistentDownloader(
                AmazonMapsRuntimeUtil.getRemoteContext(RuntimeEnvironment.getApplication()));
            downloader.persistPredefinedRegion("harbor", callbacks("region"));
            // The bundle request is sent only after the region request has reported, so the order
            // of the list is fixed.
            MapHost.idleUntil(() -> mCallbacks.size() == 1);
            downloader.installBundles(null, "routes.json", "", "bundle", callbacks("bundle"));
            MapHost.idleUntil(() -> mCallbacks.size() == 2);
            // Extra idle time after the count is reached gives a duplicate callback a chance to
            // arrive, and the exact list comparison below would then catch it.
            MapHost.idle(200);

            assertEquals(Arrays.asList("region done", "bundle done"), mCallbacks);
            final File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline");
            assertArrayEquals("tiles".getBytes(StandardCharsets.UTF_8),
                    Files.readAllBytes(new File(store, "harbor").toPath()));
            // The assertion expects routes.json inside a folder named by the fourth argument of
            // installBundles, here "bundle", under the offline folder.
            assertTrue(new File(store, "bundle/routes.json").isFile());
        } finally {
            server.stop();
        }
    }

    /**
     * A request the engine cannot carry out ends in onFailure, with the engine's message, also when
     * it waits behind a request that succeeds.
     */
    @Test
    public void failedRequestReportsWhatFailed() throws Exception {
        final PersistentDownloader downloader = new PersistentDownloader(
                AmazonMapsRuntimeUtil.getRemoteContext(RuntimeEnvironment.getApplication()));
        downloader.installBundles(null, "routes.json", "", "first", callbacks("first"));
        // Queued straight behind the first request without waiting, and with no server running;
        // absent.bin is expected to be reported as not installed while the first request still
        // succeeds.
        downloader.installBundles(null, "absent.bin", "", "bundle", callbacks("bundle"));
        MapHost.idleUntil(() -> mCallbacks.size() == 2);
        MapHost.idle(200);

        assertEquals(2, mCallbacks.size());
        assertEquals("first done", mCallbacks.get(0));
        // Matched by prefix because the engine's message may carry more text; the entry itself is
        // the assertion message, so a failure shows what was reported.
        assertTrue(mCallbacks.get(1), mCallbacks.get(1).startsWith("bundle failed: Bundle absent.bin not installed"));
    }
}
