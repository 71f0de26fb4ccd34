package standin.engine;

import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;
import com.amazon.geo.client.messaging.postoffice.PostOffice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the native notification sender: a post copies the notification into the
 * sender's pending list, a flush puts what is pending into every destination box in post order.
 */
@Implements(NotificationSender.class)
public class ShadowNotificationSender {
    private static final String POINTER = "notificationSenderPtr";

    @RealObject
    private NotificationSender mRealSender;

    /** The native sender: its post office, destination boxes and pending notices. */
    static final class Peer {
        final ShadowPostOffice.Peer mPostOffice;
        final String[] mDestinations;
        final List<Notice> mPending = new ArrayList<>();

        Peer(ShadowPostOffice.Peer postOffice, String[] destinations) {
            mPostOffice = postOffice;
            mDestinations = destinations.clone();
        }
    }

    @Implementation
    protected static long createNotificationSender(PostOffice postOffice, String[] destinationPoBoxNames,
            String notificationSenderId, String notificationSenderMetadata) {
        return Peers.add(new Peer(Peers.<ShadowPostOffice.Peer>of(postOffice, "postOfficePtr"), destinationPoBoxNames));
    }

    @Implementation
    protected void setEnableNotificationPostedCallback(boolean enable) {
    }

    @Implementation
    protected void postNotificationPeer(MutableNotification notification) {
        final Notice notice = ShadowMutableNotification.snapshot(notification);
        final Peer peer = Peers.of(mRealSender, POINTER);
        synchronized (peer) {
            peer.mPending.add(notice);
        }
    }

    @Implementation
    protected void flushNotificationsPeer() {
        final Peer peer = Peers.of(mRealSender, POINTER);
        final List<Notice> notices;
        synchronized (peer) {
            notices = new ArrayList<>(peer.mPending);
            peer.mPending.clear();
        }
        for (String box : peer.mDestinations) {
            ShadowPostOffice.deliver(peer.mPostOffice, box, notices);
        }
    }

    @Implementation
    protected void releasePeer() {
        Peers.remove(mRealSender, POINTER);
    }

    /** Puts a notice of the engine into each destination box of the sender at once. */
    static void send(NotificationSender sender, Notice notice) {
        final Peer peer = Peers.of(sender, POINTER);
        for (String box : peer.mDestinations) {
            ShadowPostOffice.deliver(peer.mPostOffice, box, Collections.singletonList(notice));
        }
    }
}
