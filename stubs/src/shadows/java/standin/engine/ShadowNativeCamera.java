package standin.engine;

import com.amazon.geo.client.renderer.NativeCamera;
import com.amazon.geo.mapsv2.services.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native camera's depth levels: level 0 tops out at the width of the world the
 * map headers give (world_headers_length), and each level below is half as high. A camera set to
 * dirty (a new focal region) gets its map's next frame drawn. The camera's other natives do
 * nothing.
 */
@Implements(NativeCamera.class)
public class ShadowNativeCamera {
    private static final int DEEPEST_LEVEL = 19;

    @Implementation
    protected static float getTopOfDepthLevel(int level) {
        return topOfWorld() / (1 << level);
    }

    @Implementation
    protected static int getDepthLevelForZ(double maxZ) {
        return levelOf(maxZ);
    }

    @Implementation
    protected static int getDetailForZ(float maxZ) {
        return levelOf(maxZ);
    }

    @Implementation
    protected static void setToDirty() {
        ShadowNativeBridge.requestRenderOfRendered();
    }

    private static int levelOf(double z) {
        final int level = (int) Math.floor(Math.log(topOfWorld() / z) / Math.log(2));
        return Math.max(0, Math.min(DEEPEST_LEVEL, level));
    }

    private static float topOfWorld() {
        return RuntimeEnvironment.getApplication().getResources().getFloat(R.dimen.world_headers_length);
    }
}
