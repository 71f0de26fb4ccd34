package standin.engine;

import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationObserver;
import com.amazon.geo.client.messaging.notificationcenter.NotificationReceiver;
import com.amazon.geo.client.messaging.postoffice.PostOffice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stands in for the native notification receiver: it reads one PO box and hands each notice, in
 * the order it arrived, to the observers registered for its type, on the distributing thread.
 * With the shipment callback on, each delivery into its box calls the receiver's
 * onNewShipmentPending and onNewShipmentReceived. The engine may observe types of the box too; it
 * gets each notice of such a type before the Java observers do.
 */
@Implements(NotificationReceiver.class)
public class ShadowNotificationReceiver {
    private static final String POINTER = "notificationReceiverPtr";

    @RealObject
    private NotificationReceiver mRealReceiver;

    /** The native receiver: its box, its observers by type, and the wrapper to call back. */
    static final class Peer {
        final String mBoxName;
        final ShadowPostOffice.Box mBox;
        final Map<String, List<NotificationObserver>> mObservers = new HashMap<>();
        final Map<String, Consumer<Notice>> mEngineObservers = new ConcurrentHashMap<>();
        volatile NotificationReceiver mCallbackTarget;

        Peer(String boxName, ShadowPostOffice.Box box) {
            mBoxName = boxName;
            mBox = box;
        }

        void shipmentArrived() {
            final NotificationReceiver target = mCallbackTarget;
            if (target != null) {
                ReflectionHelpers.callInstanceMethod(target, "onNewShipmentPending");
                ReflectionHelpers.callInstanceMethod(target, "onNewShipmentReceived");
            }
        }
    }

    @Implementation
    protected static long createNotificationReceiver(PostOffice postOffice, String receivePOBoxName,
            String notificationReceiverMetadata) {
        final ShadowPostOffice.Box box = Peers.<ShadowPostOffice.Peer>of(postOffice, "postOfficePtr").box(receivePOBoxName);
        final Peer peer = new Peer(receivePOBoxName, box);
        synchronized (box) {
            box.mReceivers.add(peer);
        }
        return Peers.add(peer);
    }

    @Implementation
    protected void registerObserverPeer(String notificationType, NotificationObserver observer) {
        final Peer peer = Peers.of(mRealReceiver, POINTER);
        synchronized (peer) {
            peer.mObservers.computeIfAbsent(notificationType, type -> new ArrayList<>()).add(observer);
        }
    }

    @Implementation
    protected void deregisterObserverPeer(String notificationType, NotificationObserver observer) {
        final Peer peer = Peers.of(mRealReceiver, POINTER);
        synchronized (peer) {
            final List<NotificationObserver> observers = peer.mObservers.get(notificationType);
            if (observers != null) {
                observers.remove(observer);
            }
        }
    }

    @Implementation
    protected void distributeNotificationsPeer() {
        final Peer peer = Peers.of(mRealReceiver, POINTER);
        final List<Notice> notices;
        synchronized (peer.mBox) {
            notices = new ArrayList<>(peer.mBox.mQueue);
            peer.mBox.mQueue.clear();
        }
        for (Notice notice : notices) {
            final Consumer<Notice> engine = peer.mEngineObservers.get(notice.mType);
            if (engine != null) {
                engine.accept(notice);
            }
            final List<NotificationObserver> observers;
            synchronized (peer) {
                final List<NotificationObserver> registered = peer.mObservers.get(notice.mType);
                // a copy: observers register, deregister and post while they are called
                observers = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
            }
            if (!observers.isEmpty()) {
                final ImmutableNotification notification = ShadowImmutableNotification.create(notice);
                for (NotificationObserver observer : observers) {
                    observer.onNotification(notification);
                }
            }
        }
    }

    @Implementation
    protected void setEnableShipmentPendingCallback(boolean enable) {
        final Peer peer = Peers.of(mRealReceiver, POINTER);
        peer.mCallbackTarget = enable ? mRealReceiver : null;
    }

    @Implementation
    protected void releasePeer() {
        final Peer peer = Peers.of(mRealReceiver, POINTER);
        if (peer != null) {
            synchronized (peer.mBox) {
                peer.mBox.mReceivers.remove(peer);
            }
        }
        Peers.remove(mRealReceiver, POINTER);
    }

    /** Makes the engine an observer of a type on the receiver. */
    static void observeByEngine(NotificationReceiver receiver, String type, Consumer<Notice> observer) {
        Peers.<Peer>of(receiver, POINTER).mEngineObservers.put(type, observer);
    }

    /** The name of the box the receiver reads. */
    static String boxName(NotificationReceiver receiver) {
        return Peers.<Peer>of(receiver, POINTER).mBoxName;
    }
}
