package com.amazon.geo.client.messaging.notificationcenter;

/**
 * Listener for when a {@link NotificationSender} has flushed its notifications.
 */
public interface NotificationFlushListener {
    /**
     * Called when a {@link NotificationSender} is flushed - i.e,
     * {@link NotificationSender#flushNotifications()} has finished execution.
     */
    void onNotificationsFlushed();
}
