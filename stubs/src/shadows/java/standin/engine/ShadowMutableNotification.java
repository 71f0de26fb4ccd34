package standin.engine;

import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native outgoing notification: a type, a string dictionary and a blob written
 * through a real stream. Posting copies all three, so the notification may be released at once.
 */
@Implements(MutableNotification.class)
public class ShadowMutableNotification {
    private static final String POINTER = "mutableNotificationPtr";

    @RealObject
    private MutableNotification mRealNotification;

    /** The native notification being built. */
    static final class Peer {
        final String mType;
        final Map<String, String> mDictionary = new HashMap<>();
        final ByteArrayOutputStream mBlob = new ByteArrayOutputStream();

        Peer(String type) {
            mType = type;
        }
    }

    @Implementation
    protected static long createMutableNotification(String notificationType) {
        return Peers.add(new Peer(notificationType));
    }

    @Implementation
    protected String getNotificationType() {
        return peer().mType;
    }

    @Implementation
    protected void setDictionaryValue(String key, String value) {
        final Peer peer = peer();
        synchronized (peer) {
            peer.mDictionary.put(key, value);
        }
    }

    @Implementation
    protected String getDictionaryValue(String key) {
        final Peer peer = peer();
        synchronized (peer) {
            return peer.mDictionary.get(key);
        }
    }

    @Implementation
    protected OutputStream createBlobOutputStream() {
        return peer().mBlob;
    }

    @Implementation
    protected void releaseNative() {
        Peers.remove(mRealNotification, POINTER);
    }

    private Peer peer() {
        return Peers.of(mRealNotification, POINTER);
    }

    /** A copy of what the notification holds now. */
    static Notice snapshot(MutableNotification notification) {
        final Peer peer = Peers.of(notification, POINTER);
        synchronized (peer) {
            return new Notice(peer.mType, peer.mDictionary, peer.mBlob.toByteArray());
        }
    }
}
