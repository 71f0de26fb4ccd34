package standin.engine;

import com.amazon.geo.client.messaging.notificationcenter.NotificationReceiver;
import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;
import com.amazon.geo.client.renderer.MapControlPolaris;
import com.amazon.geo.client.renderer.NativeBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native map application and its map contexts. Each map context gets a unique
 * non-zero handle; the engine reads the renderer's PO box itself (and draws nothing, so it drops
 * what arrives there). Once the renderer has initialised a map context, the map is reported
 * loaded and idle. The other natives do nothing and draw nothing.
 */
@Implements(NativeBridge.class)
public class ShadowNativeBridge {

    @Implementation
    protected static int createNativeMapContext(NotificationSender to, NotificationReceiver from) {
        ShadowPostOffice.readByEngine(ShadowNotificationReceiver.boxName(from), notice -> { });
        return (int) Peers.next();
    }

    @Implementation
    protected static void initNativeMapContext(long nativeContext, MapControlPolaris javaContext) {
        javaContext.requestOnMapLoaded();
    }
}
