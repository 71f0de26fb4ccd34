package com.amazon.geo.client.messaging.notificationcenter;

import com.amazon.geo.client.maps.annotations.NativeAccess;

import java.io.InputStream;

/**
 * Encapsulation of the native IMO C++ xplat notification
 */
public class ImmutableNotification {
    /**
     * Native handle set only by the constructor; the native methods below read it through this
     * field.
     */
    private long immutableNotificationPtr;
    private InputStream mBlobInputStream;

    @NativeAccess
    ImmutableNotification(long immutableNotificationPtr) {
        this.immutableNotificationPtr = immutableNotificationPtr;
    }

    /**
     * @return The type identifier of this notification
     */
    public native String getNotificationType();

    /**
     * Gets a dictionary value on this notification
     *
     * @param key Key of the dictionary value
     *
     * @return Dictionary value for a given key, null if not present
     */
    public native String getDictionaryValue(String key);

    /**
     * @return An input stream for reading the blob associated with this
     *         notification
     */
    public InputStream getBlobInputStream() {
        // Created lazily and cached, so every call returns the same stream and read position is
        // shared between callers.
        if (mBlobInputStream == null) {
            mBlobInputStream = createBlobInputStream();
        }

        return mBlobInputStream;
    }

    private native InputStream createBlobInputStream();
}
