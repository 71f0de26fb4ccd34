package com.amazon.geo.client.messaging.notificationcenter;

import com.amazon.geo.client.maps.annotations.NativeAccess;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.postoffice.PostOffice;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The NotificationReceiver manages the registration of {@link NotificationObserver}
 * instances which will be executed for notifications of the type they were registered for.
 * 
 * Received notifications are handed to the observers when
 * {@link NotificationReceiver#distributeNotifications()} is called.
 */
public class NotificationReceiver
{
    /**
     * Callback interface for notifying Java layers of the presence of new shipments in the receive
     * PO box.
     */
    public interface ShipmentPendingCallback
    {
        /**
         * Called as soon as there is a shipment pending in the receive box.
         */
        public void onNewShipmentPending(NotificationReceiver notficationReceiver);

        /**
         * Called when the shipment has been received.
         */
        public void onNewShipmentReceived(NotificationReceiver notficationReceiver);
    }

    static final String TAG = MapsLog.getTag(NotificationReceiver.class);

    /**
     * Holds the callback that both native-called methods below forward to; null means no
     * forwarding.
     */
    private ShipmentPendingCallback mNewShipmentPendingCallback;
    private AtomicBoolean mValid = new AtomicBoolean(true);
    /**
     * Maps each observer to its single native registration pointer; all access is under its own
     * lock.
     */
    private final Map<NotificationObserver, Long> mObserverRegistrations =
            new HashMap<NotificationObserver, Long>();

    /**
     * Handle to the native receiver created in the constructor and passed to the native methods.
     */
    private long notificationReceiverPtr;

    /**
     * The native receiver is created right away, so a constructed instance has a live peer until
     * release() is called.
     */
    public NotificationReceiver(PostOffice postOffice, String receivePOBoxName, String notificationReceiverMetadata) {
        notificationReceiverPtr = createNotificationReceiver(postOffice, receivePOBoxName, notificationReceiverMetadata);
    }

    public void setNotificationPendingCallback(ShipmentPendingCallback shipmentPendingCallback)
    {
        mNewShipmentPendingCallback = shipmentPendingCallback;
        // Native pending callbacks are enabled only while a callback is set, and switched off
        // again when null is passed.
        setEnableShipmentPendingCallback(shipmentPendingCallback != null);
    }

    /**
     * Called by native layers when new shipment is pending in the receive box.
     */
    @NativeAccess
    private void onNewShipmentPending()
    {
        // The field is read once into a local so a concurrent setNotificationPendingCallback(null)
        // cannot clear it between the null check and the call.
        ShipmentPendingCallback callback = mNewShipmentPendingCallback;
        if (callback != null)
            callback.onNewShipmentPending(this);
    }

    /**
     * Called by native layers when new shipments are retrieved from the receive box.
     */
    @NativeAccess
    private void onNewShipmentReceived()
    {
        ShipmentPendingCallback callback = mNewShipmentPendingCallback;
        if (callback != null)
            callback.onNewShipmentReceived(this);
    }

    /**
     * Frees the native resources of this {@link NotificationReceiver}. Registering, deregistering
     * or distributing notifications afterwards is skipped and only logged.
     */
    public void release()
    {
        // The flag is cleared before the peer is freed, so later register, deregister and
        // distribute calls see the released state and only log.
        mValid.set(false);
        releasePeer();
    }

    /**
     * Registers a new {@link NotificationObserver} for a certain notification type.
     * 
     * @param notificationType the notification type
     * @param notificationObserver the notification observer to be notified on new notifications of
     *            certain notification type
     */
    public void registerObserver(String notificationType, NotificationObserver notificationObserver)
    {
        if (mValid.get())
        {
            synchronized (mObserverRegistrations)
            {
                // A map entry means this observer already has a native registration, so its
                // pointer is passed back and the native side adds this type to it instead of
                // creating a second one.
                Long registrationPeer = mObserverRegistrations.get(notificationObserver);
                if (registrationPeer == null)
                {
                    // Passing 0 asks the native side to create a new registration; the returned
                    // pointer is kept for later calls with this observer.
                    long ptr = registerObserverPeer(notificationType, notificationObserver, 0);
                    registrationPeer = Long.valueOf(ptr);
                    mObserverRegistrations.put(notificationObserver, registrationPeer);
                }
                else
                    registerObserverPeer(notificationType, notificationObserver,
                            registrationPeer.longValue());
            }
        }
        else
            MapsLog.info(TAG, "Did not register observer of type [" + notificationType
                    + "] -- notification center has been released!");
    }

    public void deregisterObserver(String notificationType, NotificationObserver notificationObserver)
    {
        if (mValid.get())
        {
            synchronized (mObserverRegistrations)
            {
                Long registrationPeer = mObserverRegistrations.get(notificationObserver);
                // Deregistering an observer that was never registered, or already fully removed,
                // throws instead of being ignored.
                if (registrationPeer == null)
                    throw new RuntimeException("Observer not registered");

                // The map entry is dropped only when the native side reports the registration as
                // gone, so an observer still holding other types keeps its pointer.
                if (deregisterObserverPeer(notificationType, registrationPeer.longValue()))
                    mObserverRegistrations.remove(notificationObserver);
            }
        }
        else
            MapsLog.info(TAG, "Did not deregister observer of type [" + notificationType
                    + "] -- notification center has been released!");
    }

    /**
     * Distributes received notifications to the registered observers.
     */
    public void distributeNotifications()
    {
        // Observers are called only from this method, on the caller's thread, never as
        // notifications arrive.
        if (mValid.get())
            distributeNotificationsPeer();
        else
            MapsLog.info(TAG, "Did not distribute notifications -- notification center has been released!");
    }

    /**
     * Native implementation.
     */
    private static native long createNotificationReceiver(PostOffice pPostOffice, String receivePoBoxName,
            String channel);

    public native void releasePeer();

    private native void setEnableShipmentPendingCallback(boolean enableShipmentPendingCallback);

    /**
     * Native side of {@link NotificationReceiver#distributeNotifications()}.
     */
    private native void distributeNotificationsPeer();

    private native long registerObserverPeer(String notificationType,
            NotificationObserver notificationObserver, long observerRegistrationPeerPtr);

    private native boolean deregisterObserverPeer(String notificationType, long observerRegistrationPeerPtr);
}
