package standin.engine;

import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;
import com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdate;
import com.amazon.geo.server.maps.layers.traffic.TrafficUpdates.TrafficUpdate.IncidentStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the engine's live traffic. While a map shows traffic, the engine downloads the
 * traffic update (a TrafficUpdate protobuf) from the loaded tileset's live traffic URL, when
 * traffic turns on and on each forced update, and posts the incidents to the map: the new ones
 * added (a blob of little-endian length-prefixed IncidentStatus messages), the ones no longer in
 * the update removed (their ids, little-endian). Turning traffic off clears them.
 */
final class LiveTraffic {
    /** The ids of the incidents each map showing traffic was given. */
    private static final Map<Long, Set<Long>> sShown = new HashMap<>();

    private LiveTraffic() {
    }

    static synchronized void receive(long map, NotificationSender sender, Notice notice) {
        if ("0".equals(notice.mDictionary.get("enabled"))) {
            if (sShown.remove(map) != null) {
                ShadowNotificationSender.send(sender, new Notice("MAP_TRAFFIC_CLEAR_INCIDENTS", new HashMap<>(),
                        new byte[0]));
            }
            return;
        }
        if (notice.mType.equals("MAP_TRAFFIC_SET")) {
            sShown.putIfAbsent(map, new HashSet<>());
        }
        if (sShown.containsKey(map)) {
            new Thread(() -> update(map, sender), "traffic download").start();
        }
    }

    private static synchronized void update(long map, NotificationSender sender) {
        final TrafficUpdate update;
        try (InputStream in = new URL(ShadowNativeBridge.tileset().getLiveTrafficURL()).openStream()) {
            update = TrafficUpdate.parseFrom(in);
        } catch (IOException e) {
            System.err.println("Live traffic not downloaded: " + e);
            return;
        }
        final Set<Long> shown = sShown.get(map);
        if (shown == null) {
            return;
        }
        final Set<Long> gone = new HashSet<>(shown);
        final ByteArrayOutputStream added = new ByteArrayOutputStream();
        for (IncidentStatus incident : update.getIncidentUpdatesList()) {
            gone.remove(incident.getItemId());
            if (shown.add(incident.getItemId())) {
                final byte[] bytes = incident.toByteArray();
                added.writeBytes(ByteBuffer.allocate(Integer.BYTES).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(bytes.length).array());
                added.writeBytes(bytes);
            }
        }
        if (!gone.isEmpty()) {
            shown.removeAll(gone);
            final ByteBuffer ids = ByteBuffer.allocate(gone.size() * Long.BYTES).order(ByteOrder.LITTLE_ENDIAN);
            gone.forEach(ids::putLong);
            final Map<String, String> sizes = new HashMap<>();
            sizes.put("incidentSize", Integer.toString(gone.size()));
            sizes.put("blobSize", Integer.toString(ids.capacity()));
            ShadowNotificationSender.send(sender, new Notice("MAP_TRAFFIC_REMOVE_INCIDENTS", sizes, ids.array()));
        }
        if (added.size() > 0) {
            ShadowNotificationSender.send(sender, new Notice("MAP_TRAFFIC_ADD_INCIDENTS", new HashMap<>(),
                    added.toByteArray()));
        }
    }
}
