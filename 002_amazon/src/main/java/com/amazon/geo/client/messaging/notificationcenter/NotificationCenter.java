package com.amazon.geo.client.messaging.notificationcenter;

/**
 * Public interface for the client notification center.
 * <p/>
 * This class serves as the equivalent of iOS NSNotificationCenter. These are
 * messages that may or may not be handled by any of the consumers currently
 * registered with the notification center.
 */
public interface NotificationCenter {
    /**
     * Posts a notification to any consumers registered under this message type.
     * <p/>
     * Except when called from a GL loop, messages posted to the notification
     * center are likely be sent on an intermittent cycle, so message
     * intentness as a critical feature is not guaranteed.
     */
    void postNotification(MutableNotification notification);

    /**
     * Registers an object to consume messages with a certain notification type
     * 
     * @param notificationType
     *            Type to listen to
     * @param observer
     *            Object that wants to receive messages
     */
    void registerObserver(String notificationType, NotificationObserver observer);

    /**
     * Deregisters an object to consume messages with a certain notification
     * type
     * 
     * @param notificationType
     *            Type to listen to
     * @param observer
     *            Object that wants to stop receiving messages
     */
    void deregisterObserver(String notificationType, NotificationObserver observer);
}
