package com.amazon.geo.client.messaging.notificationcenter;

import com.amazon.geo.client.maps.annotations.NativeAccess;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.postoffice.PostOffice;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper for the native NotificationReceiver. This mirrors the existing JNI/C
 * functionality.
 */
public class NotificationReceiver {
    static final String TAG = MapsLog.getTag(NotificationReceiver.class);

    /**
     * Callback for pending and received shipments.
     */
    public interface ShipmentPendingCallback {
        /**
         * Called as soon as a new shipment has been detected in the mail box.
         * This callback may be called from a backgroundthread and changes to
         * UI-components should not be done here.
         * 
         * @param receiver receiver for which the shipment is pending
         */
        void onNewShipmentPending(NotificationReceiver receiver);

        /**
         * Called as soon as the NotificationReceiver receives a new shipment.
         * The shipment might get distributed at a later point in time, marked
         * by the corresponding onNewShipmentPending-call.
         * 
         * @param receiver receiver for which the shipment was received
         */
        void onNewShipmentReceived(NotificationReceiver receiver);
    }

    private long notificationReceiverPtr;

    /**
     * Cleared by release() so later calls log and return instead of reaching the released peer.
     */
    private AtomicBoolean mValid = new AtomicBoolean(true);

    private ShipmentPendingCallback mNewShipmentPendingCallback;

    /**
     * The native receiver is created at once; release() must be called to free it.
     */
    public NotificationReceiver(
            PostOffice postOffice, String receivePOBoxName, String notificationReceiverMetadata) {
        notificationReceiverPtr = createNotificationReceiver(postOffice, receivePOBoxName,
                notificationReceiverMetadata);
    }

    private static native long createNotificationReceiver(PostOffice postOffice,
            String receivePOBoxName, String notificationReceiverMetadata);

    private native void registerObserverPeer(
            String notificationType, NotificationObserver observer);

    private native void deregisterObserverPeer(
            String notificationType, NotificationObserver observer);

    private native void distributeNotificationsPeer();

    private native void setEnableShipmentPendingCallback(boolean enable);

    public native void releasePeer();

    /**
     * Native pending callbacks are turned on only while a callback is set, so clearing it with
     * null also stops the native calls.
     */
    public void setNotificationPendingCallback(ShipmentPendingCallback callback) {
        mNewShipmentPendingCallback = callback;
        setEnableShipmentPendingCallback(callback != null);
    }

    @NativeAccess
    private void onNewShipmentPending() {
        // Copied to a local first because native code may call this on a background thread while
        // the field is being replaced.
        ShipmentPendingCallback callback = mNewShipmentPendingCallback;
        if (callback != null) {
            callback.onNewShipmentPending(this);
        }
    }

    @NativeAccess
    private void onNewShipmentReceived() {
        ShipmentPendingCallback callback = mNewShipmentPendingCallback;
        if (callback != null) {
            callback.onNewShipmentReceived(this);
        }
    }

    /**
     * Explicitly releases the underlying peer object and invalidates the
     * NotificationCenter.
     */
    public void release() {
        // Invalidated before the peer is freed so that a concurrent call checking mValid is more
        // likely to skip the native call.
        mValid.set(false);

        releasePeer();
    }

    /**
     * Registers a new notification type on the receiver side
     * 
     * @param notificationType Notification type to camp on
     * @param notificationObserver Object to send notifications to
     */
    public void registerObserver(
            String notificationType, NotificationObserver notificationObserver) {
        // The check and the native call are not atomic; a release between them still reaches the
        // peer.
        if (mValid.get()) {
            registerObserverPeer(notificationType, notificationObserver);
        } else {
            MapsLog.info(TAG, "Did not register observer of type [" + notificationType
                    + "] -- notification center has been released!");
        }
    }

    /**
     * Deregisters an existing notification type on the receiver side
     * 
     * @param notificationType Notification type to deregister
     * @param notificationObserver Non-null object to send notifications to
     */
    public void deregisterObserver(
            String notificationType, NotificationObserver notificationObserver) {
        if (mValid.get()) {
            deregisterObserverPeer(notificationType, notificationObserver);
        } else {
            MapsLog.info(TAG, "Did not deregister observer of type [" + notificationType
                    + "] -- notification center has been released!");
        }
    }

    /**
     * Waits for pending messages, and distributes them to the consumers.
     * 
     * @see PeriodicNotificationDistributor  for distributing notifications at a regular interval.
     */
    public void distributeNotifications() {
        if (mValid.get()) {
            distributeNotificationsPeer();
        } else {
            MapsLog.info(TAG, "Did not distribute notifications -- notification center has been released!");
        }
    }
}
