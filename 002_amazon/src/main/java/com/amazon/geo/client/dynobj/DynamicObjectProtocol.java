package com.amazon.geo.client.dynobj;

import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;

import java.io.IOException;

/**
 * Base class of a protocol handler
 */
abstract class DynamicObjectProtocol<T extends DynamicObjectHandlers.Handler> {
    /**
     * The context is only null-checked and not kept.
     */
    protected final T mHandler;

    DynamicObjectProtocol(final DynamicObjectContext context, final T handler) {
        if (context == null) {
            throw new IllegalArgumentException("Null context passed into constructor.");
        }
        if (handler == null) {
            throw new IllegalArgumentException("Null handler passed into constructor.");
        }
        mHandler = handler;
    }

    final DynamicObjectHandlers.Handler getHandler() {
        return mHandler;
    }

    /**
     * Passes in an incoming notification that represents a synchronization message.
     *
     * This will be called on the main thread.
     *
     * @param obj The dynamic object for which the set data notification was received.
     * @param notification The incoming notification, which must not be released.
     * @throws IOException In case of notification read errors
     */
    abstract void readGetDataNotification(DynamicObject obj, ImmutableNotification notification) throws IOException;

    /**
     * Writes the object's data into an outgoing notification. This will be called when data has
     * changed on the local end, and should be propagated to the peer object.
     *
     * This will be called on the main thread.
     *
     * @param obj The dynamic object for which the update data will be written.
     * @param outNotification The output notification that receives the data
     * @throws IOException In case of notification write error
     */
    abstract void writeSetDataNotification(DynamicObject obj, MutableNotification outNotification) throws IOException;
}
