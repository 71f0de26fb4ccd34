package com.amazon.geo.client.messaging.notificationcenter;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.annotations.NativeAccess;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.postoffice.PostOffice;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper for the native NotificationSender. This mirrors the existing JNI/C
 * functionality.
 */
public class NotificationSender {
    static final String TAG = MapsLog.getTag(NotificationSender.class);

    private final long notificationSenderPtr;

    /**
     * Set by posting and cleared by flushing, so a flush with nothing posted makes no JNI call.
     */
    private final AtomicBoolean mDirty = new AtomicBoolean(false);
    private final AtomicBoolean mValid = new AtomicBoolean(true);

    private NotificationFlushListener flushListener;

    public NotificationSender(PostOffice postOffice, String notificationSenderId,
            String notificationSenderMetadata, String... destinationPoBoxNames) {
        notificationSenderPtr = createNotificationSender(postOffice, destinationPoBoxNames,
                notificationSenderId, notificationSenderMetadata);

        // No listener until setFlushListener is called; flushNotifications checks for null.
        flushListener = null;
    }

    private static native long createNotificationSender(PostOffice postOffice,
            String[] destinationPoBoxNames, String notificationSenderId,
            String notificationSenderMetadata);

    public native void setEnableNotificationPostedCallback(boolean enable);

    private native void flushNotificationsPeer();

    private native void postNotificationPeer(MutableNotification notification);

    public native void releasePeer();

    /**
     * Called from native code when a notification has been posted; marks the
     * sender dirty so the next flush reaches native code.
     */
    @ThreadSafe
    @NativeAccess
    public void onNotificationPosted() {
        mDirty.set(true);
    }

    /**
     * Posts a message to the sender object
     * 
     * @param createNotification
     *            Message to send
     */
    @ThreadSafe
    public void postNotification(MutableNotification createNotification) {
        // The peer is called before mDirty is set, so a flush running at the same moment skips
        // this post but the next flush sends it.
        if (mValid.get()) {
            postNotificationPeer(createNotification);
            mDirty.set(true);
        } else {
            MapsLog.info(TAG, "Notification of type [" + createNotification.getNotificationType()
                    + "] not posted -- notification center has been released!");
        }
    }

    /**
     * Sends any outstanding messages to external process. The mDirty boolean
     * avoids needless JNI calls when no flush is needed.
     */
    @ThreadSafe
    public void flushNotifications() {
        // getAndSet clears the flag atomically, so only one of several concurrent flushes calls
        // native code.
        if (mDirty.getAndSet(false)) {
            flushNotificationsPeer();
            // The listener is called on the flushing thread and only when a flush actually took
            // place.
            if (flushListener != null) {
                flushListener.onNotificationsFlushed();
            }
        }
    }

    public void setFlushListener(NotificationFlushListener flushListener) {
        this.flushListener = flushListener;
    }

    /**
     * Explicitly releases the underlying peer object and invalidates the
     * NotificationCenter.
     */
    public void release() {
        // Invalidated first so later posts are logged and dropped instead of reaching the freed
        // peer.
        mValid.set(false);

        releasePeer();
    }
}
