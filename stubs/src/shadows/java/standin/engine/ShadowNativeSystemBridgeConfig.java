package standin.engine;

import com.amazon.geo.client.renderer.NativeSystemBridgeConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for loading the native rendering library: the shadows of this package are that
 * library, so a load only marks it loaded. The version natives answer 2.0.
 */
@Implements(NativeSystemBridgeConfig.class)
public class ShadowNativeSystemBridgeConfig {

    @Implementation
    protected static void tryToLoadRenderingEngineVersion(int version, String library) {
        ReflectionHelpers.setStaticField(NativeSystemBridgeConfig.class, "soLoaded", true);
    }

    @Implementation
    protected static int getSoMajorVersion() {
        return 2;
    }
}
