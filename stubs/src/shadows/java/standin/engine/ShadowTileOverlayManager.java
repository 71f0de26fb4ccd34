package standin.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;
import com.amazon.geo.client.renderer.MapCameraUtils;
import com.amazon.geo.client.renderer.MapControlPolaris;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.mapsv2.model.TileOverlayManager;
import com.amazon.geo.mapsv2.services.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the engine's tile overlays. For each overlay a map adds, the engine makes a
 * native overlay and hands its pointer back (MAP_SET_TILEOVERLAY_DELEGATE); the map's
 * TileOverlayManager then becomes the overlay's delegate. Each frame the map displays, the engine
 * asks each visible, enabled overlay for the tile under the camera's target at the camera's zoom,
 * once per tile: a coverage gap (OSM) overlay gives the tile's URL and the engine downloads and
 * decodes the image itself, any other gives the tile through getTile (its buffer released once
 * read). The engine keeps what it got of each tile.
 */
@Implements(TileOverlayManager.class)
public class ShadowTileOverlayManager {
    /** The overlays by native pointer. */
    private static final Map<Long, Overlay> sOverlays = new ConcurrentHashMap<>();

    @RealObject
    private TileOverlayManager mRealManager;

    /** The engine's side of one tile overlay. */
    static final class Overlay {
        final long mMapContext;
        final long mId;
        final boolean mOsm;
        volatile boolean mVisible;
        volatile boolean mEnabled;
        volatile TileOverlayManager mDelegate;
        final Map<String, String> mTiles = Collections.synchronizedMap(new HashMap<>());

        Overlay(long mapContext, Map<String, String> added) {
            mMapContext = mapContext;
            mId = Long.parseLong(added.get("id"));
            mOsm = "1".equals(added.get("isOSM"));
            mVisible = "1".equals(added.get("visible"));
            mEnabled = "1".equals(added.get("enabled"));
        }
    }

    @Implementation
    protected void setTileOverlayDelegate(long tileOverlayPtr, long nativeMapContext) {
        sOverlays.get(tileOverlayPtr).mDelegate = mRealManager;
        ShadowNativeBridge.control(nativeMapContext).requestRender();
    }

    /**
     * What the engine got of each tile of an overlay of a map: "zoom/x/y" to the tile's size (or
     * what went wrong), in no order.
     */
    public static Map<String, String> getTiles(long mapContext, long overlayId) {
        final Overlay overlay = find(mapContext, overlayId);
        return overlay == null ? Collections.emptyMap() : new HashMap<>(overlay.mTiles);
    }

    static void receive(long mapContext, NotificationSender sender, Notice notice) {
        final String id = notice.mDictionary.get("id");
        final Overlay overlay = id == null ? null : find(mapContext, Long.parseLong(id));
        switch (notice.mType) {
            case "MAP_ADD_TILEOVERLAY":
                final long pointer = Peers.next();
                sOverlays.put(pointer, new Overlay(mapContext, notice.mDictionary));
                final Map<String, String> delegate = new HashMap<>();
                delegate.put("nativePeer", Long.toString(pointer));
                ShadowNotificationSender.send(sender, new Notice("MAP_SET_TILEOVERLAY_DELEGATE", delegate, new byte[0]));
                break;
            case "MAP_UPDATE_TILEOVERLAY":
                overlay.mVisible = "1".equals(notice.mDictionary.get("visible"));
                break;
            case "MAP_ENABLE_TILEOVERLAY":
                overlay.mEnabled = "1".equals(notice.mDictionary.get("enabled"));
                break;
            case "MAP_CLEAR_TILEOVERLAY":
                overlay.mTiles.clear();
                break;
            case "MAP_REMOVE_TILEOVERLAY":
                sOverlays.values().remove(overlay);
                break;
            default:
                break;
        }
    }

    /** Fetches the tiles the map's camera looks at that the engine lacks. */
    static void fetchTiles(MapControlPolaris map) {
        final Vector3d target = map.getCamera().getPosition();
        final float world = RuntimeEnvironment.getApplication().getResources().getFloat(R.dimen.world_headers_length);
        final int zoom = Math.max(0, (int) MapCameraUtils.convertZToZoomLevel(target.z));
        final int tiles = 1 << zoom;
        final int x = Math.min(tiles - 1, Math.max(0, (int) (target.x / world * tiles)));
        final int y = Math.min(tiles - 1, Math.max(0, (int) ((world - target.y) / world * tiles)));
        final String key = zoom + "/" + x + "/" + y;
        final List<Overlay> overlays = new ArrayList<>(sOverlays.values());
        for (Overlay overlay : overlays) {
            if (overlay.mMapContext == map.getNativeMapContext() && overlay.mDelegate != null && overlay.mVisible
                    && overlay.mEnabled && !overlay.mTiles.containsKey(key)) {
                overlay.mTiles.put(key, overlay.mOsm ? download(overlay, x, y, zoom) : fetch(overlay, x, y, zoom));
            }
        }
    }

    private static String download(Overlay overlay, int x, int y, int zoom) {
        final String url = overlay.mDelegate.getTileUrl(overlay.mId, x, y, zoom);
        if (url == null) {
            return "none";
        }
        try (InputStream in = new URL(url).openStream()) {
            final Bitmap image = BitmapFactory.decodeStream(in);
            return image == null ? "not an image" : image.getWidth() + "x" + image.getHeight();
        } catch (IOException e) {
            return e.toString();
        }
    }

    private static String fetch(Overlay overlay, int x, int y, int zoom) {
        final int[] files = new int[2];
        final ByteBuffer buffer = overlay.mDelegate.getTile(overlay.mId, x, y, zoom, files);
        if (buffer == null) {
            return "none";
        }
        try {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            return files[1] == 0 ? "empty" : buffer.getInt() + "x" + buffer.getInt();
        } finally {
            overlay.mDelegate.releaseBuffer(files[0]);
        }
    }

    private static Overlay find(long mapContext, long overlayId) {
        for (Overlay overlay : sOverlays.values()) {
            if (overlay.mMapContext == mapContext && overlay.mId == overlayId) {
                return overlay;
            }
        }
        return null;
    }
}
