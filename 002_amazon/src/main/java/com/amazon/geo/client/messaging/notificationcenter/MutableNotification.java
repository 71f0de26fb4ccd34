package com.amazon.geo.client.messaging.notificationcenter;

import java.io.OutputStream;

/**
 * Encapsulation of the native IMO C++ xplat mutable notification
 */
public class MutableNotification {
    /**
     * Native handle; set to 0 by release(), after which the native methods must not be used.
     */
    private long mutableNotificationPtr;

    private OutputStream mBlobOutputStream;

    /**
     * Returns the native handle that the constructor stores.
     */
    private static native long createMutableNotification(String notificationType);

    public MutableNotification(String notificationType) {
        mutableNotificationPtr = createMutableNotification(notificationType);
    }

    /**
     * @return The type identifier of this notification
     */
    public native String getNotificationType();

    /**
     * Sets a dictionary value on this builder
     *
     * @param key Key of the dictionary value
     * @param value The new dictionary value
     */
    public native void setDictionaryValue(String key, String value);

    /**
     * Gets a dictionary value on this notification
     *
     * @param key Key of the dictionary value
     *
     * @return Dictionary value for a given key, null if not present
     */
    public native String getDictionaryValue(String key);

    private native OutputStream createBlobOutputStream();

    /**
     * Gets an output stream for writing a blob associated with this
     * notification. This method should be used for binary data transfer.
     *
     * @return The output stream used to write to this notification's blob
     */
    public OutputStream getBlobOutputStream() {
        // Cached after first use so all writes go to one stream instance.
        if (mBlobOutputStream == null) {
            mBlobOutputStream = createBlobOutputStream();
        }

        return mBlobOutputStream;
    }

    private native void releaseNative();

    /**
     * Releases the native peer, then clears the handle to 0; the cached blob stream is not cleared
     * and must not be used afterwards.
     */
    public void release() {
        releaseNative();

        mutableNotificationPtr = 0;
    }
}
