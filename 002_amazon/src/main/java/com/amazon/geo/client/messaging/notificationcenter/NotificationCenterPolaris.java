/*
 * Implements NotificationCenter by forwarding posts to a NotificationSender and observer
 * registration and deregistration to a NotificationReceiver. It holds no state of its own. It
 * never flushes or distributes, so delivery still needs flushNotifications on the sender and
 * distributeNotifications on the receiver, for example from a PeriodicNotificationDistributor.
 */
package com.amazon.geo.client.messaging.notificationcenter;

/**
 * Grouping of all functionality provided by the
 * {@link com.amazon.geo.client.messaging.notificationcenter.NotificationReceiver}
 * and {@link com.amazon.geo.client.messaging.notificationcenter.NotificationSender}
 * classes.
 */
public class NotificationCenterPolaris implements NotificationCenter {

    private final NotificationSender mSender;
    private final NotificationReceiver mReceiver;

    public NotificationCenterPolaris(NotificationSender sender, NotificationReceiver receiver) {
        mSender = sender;
        mReceiver = receiver;
    }

    @Override
    public void postNotification(MutableNotification notification) {
        mSender.postNotification(notification);
    }

    @Override
    public void registerObserver(String notificationType, NotificationObserver observer) {
        mReceiver.registerObserver(notificationType, observer);
    }

    @Override
    public void deregisterObserver(String notificationType, NotificationObserver observer) {
        mReceiver.deregisterObserver(notificationType, observer);
    }
}
