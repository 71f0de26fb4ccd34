package standin.engine;

import android.content.Context;

import com.amazon.geo.client.messaging.notificationcenter.NotificationReceiver;
import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the engine's offline store, the folder {@code files/offline} of the app. It
 * observes the application's requests: a bounding box is kept under its tag (left, right, bottom,
 * top); a predefined region is downloaded from {@code regions/<name>} under the loaded tileset's
 * drop URL; bundles are copied from the app's assets under their tag. Each region or bundle
 * request is answered with MAP_PERSIST_END, {@code success} "true", or "false" with a message
 * saying what failed.
 */
final class OfflineStore {
    private OfflineStore() {
    }

    static void attach(NotificationSender replies, NotificationReceiver requests) {
        ShadowNotificationReceiver.observeByEngine(requests, "MAP_PERSIST_BOUNDING_BOX", OfflineStore::persistBox);
        ShadowNotificationReceiver.observeByEngine(requests, "MAP_PERSIST_REGION",
                notice -> new Thread(() -> reply(replies, persistRegion(notice.mDictionary.get("region"))),
                        "offline download").start());
        ShadowNotificationReceiver.observeByEngine(requests, "APP_INSTALL_BUNDLES",
                notice -> reply(replies, installBundles(notice.mDictionary)));
    }

    private static File store() {
        final File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline");
        store.mkdirs();
        return store;
    }

    private static void persistBox(Notice notice) {
        final ByteBuffer box = ByteBuffer.wrap(notice.mBlob).order(ByteOrder.LITTLE_ENDIAN);
        final String sides = box.getDouble() + " " + box.getDouble() + " " + box.getDouble() + " " + box.getDouble();
        try {
            Files.write(new File(store(), notice.mDictionary.get("tag") + ".box").toPath(),
                    sides.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("Bounding box not persisted: " + e);
        }
    }

    /** @return null once done, else what failed */
    private static String persistRegion(String region) {
        final String url = ShadowNativeBridge.tileset().getDropURL() + "regions/" + region;
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, new File(store(), region).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return null;
        } catch (IOException e) {
            return "Region " + region + " not downloaded: " + e;
        }
    }

    /** @return null once done, else what failed */
    private static String installBundles(Map<String, String> request) {
        final Context app = RuntimeEnvironment.getApplication();
        final File folder = new File(store(), request.get("tag"));
        folder.mkdirs();
        for (String asset : new String[] {request.get("assets"), request.get("drops")}) {
            if (asset.isEmpty()) {
                continue;
            }
            try (InputStream in = app.getAssets().open(asset)) {
                Files.copy(in, new File(folder, new File(asset).getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                return "Bundle " + asset + " not installed: " + e;
            }
        }
        return null;
    }

    private static void reply(NotificationSender replies, String failure) {
        final Map<String, String> end = new HashMap<>();
        end.put("success", Boolean.toString(failure == null));
        end.put("message", failure == null ? "" : failure);
        ShadowNotificationSender.send(replies, new Notice("MAP_PERSIST_END", end, new byte[0]));
    }
}
