package standin.engine;

import android.os.SystemClock;

import com.amazon.geo.client.maps.BridgeNativeAccess;
import com.amazon.geo.client.messaging.notificationcenter.NotificationReceiver;
import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;
import com.amazon.geo.client.messaging.postoffice.PostOffice;
import com.amazon.geo.client.renderer.MapControlPolaris;
import com.amazon.geo.client.renderer.NativeBridge;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the native map application and its map contexts. Each map context gets a unique
 * non-zero handle; the engine reads the renderer's PO box itself: it keeps the tile overlays and
 * the prefetch requests it is sent, and turns live traffic on and off. Once the renderer has
 * initialised a map context, the map is reported loaded and idle; each frame the renderer
 * displays, the engine fetches the tiles it lacks, and while the camera glides it draws a frame
 * each clock tick. The application's offline requests go to the engine's offline store. The
 * other natives do nothing and draw nothing.
 */
@Implements(NativeBridge.class)
public class ShadowNativeBridge {
    private static final Map<Long, MapPeer> sMaps = new ConcurrentHashMap<>();
    private static final ThreadLocal<MapPeer> sRendered = new ThreadLocal<>();
    private static volatile MapDescriptor sTileset;

    /** The engine's side of one map context. */
    static final class MapPeer {
        final NotificationSender mSender;
        final List<Notice> mPrefetches = new ArrayList<>();
        volatile MapControlPolaris mControl;

        MapPeer(NotificationSender sender) {
            mSender = sender;
        }
    }

    /**
     * While the camera glides, the engine draws one frame a clock tick, as at a display's vsync: a
     * frame ends once the clock has moved on (at most 200 ms of real time), and asks for the next.
     */
    private static void waitForNextTick() {
        final long frameTime = SystemClock.uptimeMillis();
        final long end = System.nanoTime() + 200_000_000L;
        while (SystemClock.uptimeMillis() == frameTime && System.nanoTime() < end) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Implementation
    protected static void createNativeMapApplication(BridgeNativeAccess bridge, PostOffice postOffice,
            NotificationSender javato, NotificationReceiver javafrom, boolean offlineEnabled, boolean isPreview,
            boolean disableMapTilesImageryProvider) {
        OfflineStore.attach(javato, javafrom);
    }

    @Implementation
    protected static int createNativeMapContext(NotificationSender to, NotificationReceiver from) {
        final long handle = Peers.next();
        final MapPeer map = new MapPeer(to);
        sMaps.put(handle, map);
        ShadowPostOffice.readByEngine(ShadowNotificationReceiver.boxName(from), notice -> receive(handle, map, notice));
        return (int) handle;
    }

    @Implementation
    protected static void initNativeMapContext(long nativeContext, MapControlPolaris javaContext) {
        final MapPeer map = sMaps.get(nativeContext);
        map.mControl = javaContext;
        sRendered.set(map);
        javaContext.requestOnMapLoaded();
    }

    @Implementation
    protected static void loadTilesetPeer(MapDescriptor mapDescription, String serviceId, String password, String key1,
            String key2, String key3, String roadsUrlForFirstTime, String imageryUrlForFirstTime,
            String trafficUrlForFirstTime, int appVersion, float dpiScale) {
        sTileset = mapDescription;
    }

    @Implementation
    protected static boolean displayPeer(long frame) {
        final MapPeer map = sRendered.get();
        if (map != null) {
            ShadowTileOverlayManager.fetchTiles(map.mControl);
            if (map.mControl.getCamera().isGliding()) {
                waitForNextTick();
                map.mControl.requestRender();
            }
        }
        return false;
    }

    /** The map of a map context. */
    static MapControlPolaris control(long mapContext) {
        return sMaps.get(mapContext).mControl;
    }

    /** Asks for a frame of the map that this (GL) thread renders, if it renders one. */
    static void requestRenderOfRendered() {
        final MapPeer map = sRendered.get();
        if (map != null) {
            map.mControl.requestRender();
        }
    }

    /** The tileset the engine has loaded. */
    static MapDescriptor tileset() {
        return sTileset;
    }

    /** The prefetch requests the engine was sent for a map context, oldest first. */
    public static List<String> getPrefetches(long mapContext) {
        final MapPeer map = sMaps.get(mapContext);
        final List<String> requests = new ArrayList<>();
        synchronized (map.mPrefetches) {
            for (Notice notice : map.mPrefetches) {
                final ByteBuffer blob = ByteBuffer.wrap(notice.mBlob).order(ByteOrder.LITTLE_ENDIAN);
                final double[] area = new double[notice.mBlob.length / Double.BYTES];
                for (int i = 0; i < area.length; i++) {
                    area[i] = blob.getDouble();
                }
                requests.add(notice.mType + " priority " + notice.mDictionary.get("priority") + " cameraZ "
                        + notice.mDictionary.get("cameraZ") + " " + Arrays.toString(area));
            }
        }
        return requests;
    }

    private static void receive(long handle, MapPeer map, Notice notice) {
        if (notice.mType.equals("MAP_PREFETCH_BOUNDING_BOX") || notice.mType.equals("MAP_PREFETCH_RECT_AREA")) {
            synchronized (map.mPrefetches) {
                map.mPrefetches.add(notice);
            }
        } else if (notice.mType.endsWith("_TILEOVERLAY")) {
            ShadowTileOverlayManager.receive(handle, map.mSender, notice);
        } else if (notice.mType.equals("MAP_TRAFFIC_SET") || notice.mType.equals("MAP_TRAFFIC_FORCE_UPDATE")) {
            LiveTraffic.receive(handle, map.mSender, notice);
        }
    }
}
