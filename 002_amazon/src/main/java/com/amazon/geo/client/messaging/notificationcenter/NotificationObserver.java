package com.amazon.geo.client.messaging.notificationcenter;

/**
 * Callback interface that notification center consumers implement
 */
public interface NotificationObserver {
    /**
     * Called internally when a notification of a specific type is found
     *
     * @param notification Notification parameters
     */
    void onNotification(ImmutableNotification notification);
}
