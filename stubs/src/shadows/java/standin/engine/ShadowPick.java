package standin.engine;

import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.interactivity.Pick;
import com.amazon.geo.client.renderer.markers.Markers;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.model.Model;
import com.google.protobuf.InvalidProtocolBufferException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native hit test's peer: each has a unique non-zero handle. A tap is tested
 * against the markers and the info window of the pick's map as the engine holds them (their
 * data and bitmaps), where the camera shows them, topmost first: info windows, then markers,
 * newest first. Each one hit becomes a model (layer 29, tagged with its class and marker id) that
 * the pick's callbacks are asked to pick and take; a tap that no model takes goes to the map.
 */
@Implements(Pick.class)
public class ShadowPick {
    private static final int MARKER_LAYER = 29;
    private static final String INFO_WINDOW = "UPNInfoWindow";

    @RealObject
    private Pick mRealPick;

    @Implementation
    protected long initPeer(long nativeMapContext) {
        return Peers.next();
    }

    @Implementation
    protected boolean handleTapNative(float x, float y, long peer) {
        final MapControl map = ReflectionHelpers.getField(mRealPick, "mMapControl");
        final List<ShadowDynamicObjectContext.Peer> objects =
                new ArrayList<>(ShadowDynamicObjectContext.getObjects(map.getNativeMapContext()).values());
        Collections.reverse(objects);
        objects.sort((a, b) -> Boolean.compare(INFO_WINDOW.equals(b.getClassName()),
                INFO_WINDOW.equals(a.getClassName())));
        for (ShadowDynamicObjectContext.Peer object : objects) {
            final Markers.Marker marker = marker(object);
            final Vector3d world = marker == null ? null : hit(map, marker, x, y);
            if (world != null) {
                final Model model = new Model();
                ReflectionHelpers.setField(model, "mTag", object.getClassName() + ":" + marker.getId());
                ReflectionHelpers.setField(model, "mLayerType", MARKER_LAYER);
                ReflectionHelpers.setField(model, "mVisible", true);
                if (call("shouldPickModel", ClassParameter.from(Model.class, model))
                        && call("didTapModel", ClassParameter.from(Model.class, model),
                                ClassParameter.from(float.class, x), ClassParameter.from(float.class, y),
                                ClassParameter.from(Vector3d.class, world))) {
                    return true;
                }
            }
        }
        return call("didTapMap", ClassParameter.from(float.class, x), ClassParameter.from(float.class, y));
    }

    private boolean call(String callback, ClassParameter<?>... arguments) {
        return ReflectionHelpers.<Boolean>callInstanceMethod(mRealPick, callback, arguments);
    }

    /** The marker (or info window) an object's data describes; null for other objects. */
    private static Markers.Marker marker(ShadowDynamicObjectContext.Peer object) {
        if (!"UPNMarker".equals(object.getClassName()) && !INFO_WINDOW.equals(object.getClassName())
                || object.getData() == null) {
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
    private static Vector3d hit(MapControl map, Markers.Marker marker, float x, float y) {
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
