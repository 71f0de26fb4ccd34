package standin.engine;

import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapCameraUtils;
import com.amazon.geo.client.renderer.MapControlPolaris;
import com.amazon.geo.client.renderer.interactivity.Pick;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.model.Layer;
import com.amazon.geo.client.renderer.model.Model;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the native hit test's peer: each has a unique non-zero handle. A tap hits the
 * first dynamic label of the map whose icon, centred on the label's position as the camera
 * projects it, covers the tap point and that the pick agrees to pick; the label model is handed
 * to didTapModel. A tap that hits nothing goes to didTapMap.
 */
@Implements(Pick.class)
public class ShadowPick {
    @RealObject
    private Pick mRealPick;

    @Implementation
    protected long initPeer(long nativeMapContext) {
        return Peers.next();
    }

    @Implementation
    protected boolean handleTapNative(float x, float y, long peer) {
        final MapControlPolaris map = ReflectionHelpers.getField(mRealPick, "mMapControl");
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
                final Model model = new Model();
                ReflectionHelpers.setField(model, "mTag", new String(tag, StandardCharsets.UTF_8));
                ReflectionHelpers.setField(model, "mPeer", label.getId());
                ReflectionHelpers.setField(model, "mNativeMapContext", map.getNativeMapContext());
                ReflectionHelpers.setField(model, "mLayerType", Layer.LABEL);
                ReflectionHelpers.setField(model, "mVisible", true);
                if (ReflectionHelpers.<Boolean>callInstanceMethod(mRealPick, "shouldPickModel",
                        ClassParameter.from(Model.class, model))) {
                    return ReflectionHelpers.callInstanceMethod(mRealPick, "didTapModel",
                            ClassParameter.from(Model.class, model), ClassParameter.from(float.class, x),
                            ClassParameter.from(float.class, y), ClassParameter.from(Vector3d.class, position));
                }
            }
        }
        return ReflectionHelpers.callInstanceMethod(mRealPick, "didTapMap", ClassParameter.from(float.class, x),
                ClassParameter.from(float.class, y));
    }
}
