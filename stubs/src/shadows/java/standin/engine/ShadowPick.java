package standin.engine;

import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapCameraUtils;
import com.amazon.geo.client.renderer.MapControlPolaris;
import com.amazon.geo.client.renderer.interactivity.Pick;
import com.amazon.geo.client.renderer.markers.Markers;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.model.Layer;
import com.amazon.geo.client.renderer.model.Model;
import com.google.protobuf.InvalidProtocolBufferException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native hit test's peer: each has a unique non-zero handle. A tap is tested
 * against what the engine holds of the map, where the camera shows it, topmost first: the info
 * window (centred above its marker's info window anchor), the markers' icons (newest first), then
 * the icons of the dynamic labels (centred on the label's position). Each one hit becomes a model
 * (a marker's layer 29 and "class:marker id" tag, a label's layer and tag) that the pick is asked
 * to pick; the first one picked is handed to didTapModel. A tap that picks nothing goes to
 * didTapMap.
 */
@Implements(Pick.class)
public class ShadowPick {
    private static final int MARKER_LAYER = 29;
    private static final String MARKER = "UPNMarker";
    private static final String INFO_WINDOW = "UPNInfoWindow";

    @RealObject
    private Pick mRealPick;

    @Implementation
    protected long initPeer(long nativeMapContext) {
        return Peers.next();
    }

    @Implementation
    protected boolean handleTapNative(float x, float y, long peer) {
        final MapControlPolaris map = ReflectionHelpers.getField(mRealPick, "mMapControl");
        final List<ShadowDynamicObjectContext.Peer> markers = new ArrayList<>(
                ShadowDynamicObjectContext.getObjects(map.getNativeMapContext(), MARKER));
        Collections.reverse(markers);
        markers.addAll(0, ShadowDynamicObjectContext.getObjects(map.getNativeMapContext(), INFO_WINDOW));
        for (ShadowDynamicObjectContext.Peer object : markers) {
            final Markers.Marker marker = marker(object);
            final Vector3d world = marker == null ? null : hit(map, marker, x, y);
            final Model model = world == null ? null : model(object.getClassName() + ":" + marker.getId(),
                    object.getId(), map.getNativeMapContext(), MARKER_LAYER);
            if (model != null && pick(model)) {
                return tap(model, x, y, world);
            }
        }
        final MapCameraInterface camera = map.getCamera();
        for (ShadowDynamicObjectContext.Peer label : ShadowDynamicObjectContext.getObjects(map.getNativeMapContext(),
                "UPNDynamicLabel")) {
            final byte[] data = label.getData();
            if (data == null) {
                continue;
            }
            // {double x, y; int detail, renderOrder; int tag length, tag; int proto length, proto;
            // int bitmap count; {int width, height, ...} ...}
            final ByteBuffer blob = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            final Vector3d position = new Vector3d(blob.getDouble(), blob.getDouble(), 0);
            blob.position(blob.position() + 2 * Integer.BYTES);
            final byte[] tag = new byte[blob.getInt()];
            blob.get(tag);
            final int protoLength = blob.getInt();
            blob.position(blob.position() + protoLength);
            if (blob.getInt() == 0) {
                continue;
            }
            final int width = blob.getInt();
            final int height = blob.getInt();
            final float[] screen = new float[3];
            MapCameraUtils.convertWorldToScreen(position.x, position.y, position.z, camera.getModelview(),
                    camera.getProjection(), camera.getViewport(), screen);
            if (Math.abs(x - screen[0]) <= width / 2f && Math.abs(y - screen[1]) <= height / 2f) {
                final Model model = model(new String(tag, StandardCharsets.UTF_8), label.getId(),
                        map.getNativeMapContext(), Layer.LABEL);
                if (pick(model)) {
                    return tap(model, x, y, position);
                }
            }
        }
        return ReflectionHelpers.callInstanceMethod(mRealPick, "didTapMap", ClassParameter.from(float.class, x),
                ClassParameter.from(float.class, y));
    }

    private static Model model(String tag, long peer, long mapContext, int layer) {
        final Model model = new Model();
        ReflectionHelpers.setField(model, "mTag", tag);
        ReflectionHelpers.setField(model, "mPeer", peer);
        ReflectionHelpers.setField(model, "mNativeMapContext", mapContext);
        ReflectionHelpers.setField(model, "mLayerType", layer);
        ReflectionHelpers.setField(model, "mVisible", true);
        return model;
    }

    private boolean pick(Model model) {
        return ReflectionHelpers.callInstanceMethod(mRealPick, "shouldPickModel", ClassParameter.from(Model.class, model));
    }

    private boolean tap(Model model, float x, float y, Vector3d world) {
        return ReflectionHelpers.callInstanceMethod(mRealPick, "didTapModel", ClassParameter.from(Model.class, model),
                ClassParameter.from(float.class, x), ClassParameter.from(float.class, y),
                ClassParameter.from(Vector3d.class, world));
    }

    /** The marker (or info window) an object's data describes; null before it has any. */
    private static Markers.Marker marker(ShadowDynamicObjectContext.Peer object) {
        if (object.getData() == null) {
            return null;
        }
        try {
            return Markers.Marker.parseFrom(object.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * The point on the ground under the tap when it falls on the marker's icon (or on its info
     * window, which stands centred above the icon's info window anchor); null otherwise.
     */
    private static Vector3d hit(MapControlPolaris map, Markers.Marker marker, float x, float y) {
        final Map<String, String> icon = ShadowDynamicObjectContext.getBitmap(marker.getBitmapId());
        if (!marker.getVisible() || icon == null) {
            return null;
        }
        final double[] world = map.getProjector().latLonTo3857World(marker.getLatitude(), marker.getLongitude());
        final float[] screen = new float[3];
        map.getCamera().convertWorldToScreen(world[0], world[1], 0, screen);
        final float width = Float.parseFloat(icon.get("width"));
        final float height = Float.parseFloat(icon.get("height"));
        float left = screen[0] - marker.getAnchorU() * width;
        float top = screen[1] - marker.getAnchorV() * height;
        float right = left + width;
        float bottom = top + height;
        if (marker.hasInfoWindow()) {
            final Map<String, String> window = ShadowDynamicObjectContext.getBitmap(marker.getInfoWindow().getBitmapId());
            if (window == null) {
                return null;
            }
            final float centre = left + marker.getInfoWindow().getU() * width;
            bottom = top + marker.getInfoWindow().getV() * height;
            top = bottom - Float.parseFloat(window.get("height"));
            left = centre - Float.parseFloat(window.get("width")) / 2;
            right = centre + Float.parseFloat(window.get("width")) / 2;
        }
        return x >= left && x <= right && y >= top && y <= bottom ? new Vector3d(world[0], world[1], 0) : null;
    }
}
