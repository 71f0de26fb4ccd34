package com.amazon.geo.client.dynobj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.util.Log;
import android.view.Choreographer;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenterPolaris;
import com.amazon.geo.client.messaging.notificationcenter.NotificationObserver;
import com.amazon.geo.client.messaging.notificationcenter.NotificationReceiver;
import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;
import com.amazon.geo.client.messaging.postoffice.PostOffice;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.MapService;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Manages the registration of dynamic types and the interaction between dynamic objects and their
 * native peer representations.
 * <p>
 * All objects allocated from this context are not thread safe and should only be referenced on the
 * main thread.
 * <p>
 * Likewise, all callback implementations will be called on that same thread
 * <p>
 * This class spawns no additional threads. Multiple instances may be used at the same time.
 */
public class DynamicObjectContext {

    private static final String TAG = MapsLog.getTag(DynamicObjectContext.class);

    private final Map<String, TypeHandlerRecord> mTypeHandlers;
    private final MapControl mMapControl;
    private final Choreographer mObjectChoreographer;
    private final Thread mMainThread;
    private final NotificationSender mSender;
    private final NotificationReceiver mReceiver;
    private final NotificationCenter mNotificationCenter;
    private final String mDictionaryKeyObjectId;
    private final String mDictionaryKeyObjectVersion;
    private final String mDictionaryKeyFieldIndex;
    private final String mNotificationTypeSetData;
    private final String mNotificationTypeRemoveObject;
    private final int mInvalidFieldIndex;
    private final LongSparseArray<WeakReference<DynamicObject>> mRunningObjects;
    private final ReferenceQueue<DynamicObject> mRunningObjectsQueue;
    private final Set<Long> mPendingSyncOperations;
    private final long mNativeMapControlId;
    private boolean mReleased;

    /**
     * Performs a Handler post to send whatever notifications are receivable to the notification
     * targets.
     */
    private final Handler mReceiveMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            mReceiver.distributeNotifications();
        }
    };

    private final Choreographer.FrameCallback mFrameSyncCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(final long frameTimeNanos) {
            // After release the sender and receiver are gone, so pending ids stay queued and
            // nothing is flushed.
            if (mReleased) {
                MapsLog.info(TAG, "The resources are already released. Skipping sync operation");
            } else {
                // Deliver any pending incoming notifications first
                mReceiver.distributeNotifications();

                try {
                    // The set is a TreeSet, so objects sync in ascending local id order and each
                    // id appears once however many times it was invalidated.
                    for (Long objectLocalIdLong : mPendingSyncOperations) {
                        final long objectId = objectLocalIdLong;
                        // Objects already garbage collected or deleted come back null and are
                        // skipped; their ids are still cleared below.
                        final DynamicObject obj = findRunningObject(objectId);

                        if (obj != null) {
                            final TypeHandlerRecord typeRecord = mTypeHandlers.get(obj.getClassName());
                            if (typeRecord == null) {
                                Log.v(TAG, "Skipping sync operation for defunct type " + obj.getClassName());
                                continue;
                            }

                            // Apply the new version to the object before we pack it up for
                            // shipment
                            final long version = obj.incrementAndGetObjectVersion();

                            // Sync the object itself if it's dirty, then every dirty field
                            if (obj.getAndResetIsDirty()) {
                                // The invalid field index marks a whole-object sync; doSendSync
                                // then writes no field index key, since that value is negative.
                                doSendSync(obj, version, mInvalidFieldIndex, typeRecord.getTypeProtocol());
                            }

                            int fieldIndex;
                            // A negative result ends the loop; each call clears one dirty field,
                            // so every dirty field is sent exactly once per frame with the same
                            // version.
                            while ((fieldIndex = obj.getAndResetNextDirtyField()) >= 0) {
                                doSendSync(obj, version, fieldIndex, typeRecord.getFieldProtocol(fieldIndex));
                            }
                        }
                    }
                    // Cleared only after every object is sent. If a handler throws, the set keeps
                    // its ids and the next frame retries them, though their versions have already
                    // advanced.
                    mPendingSyncOperations.clear();
                } finally {
                    // Deliver the notifications out to their destinations
                    mSender.flushNotifications();
                }
            }
        }
    };

    private final NotificationObserver mNotificationObserver = new NotificationObserver() {
        @Override
        public void onNotification(final ImmutableNotification notification) {

            // Both notification types must carry an object id; a missing or non-numeric id throws
            // out of the receiver rather than being ignored.
            final String objectIdStr = notification.getDictionaryValue(mDictionaryKeyObjectId);
            if (objectIdStr == null) {
                throw new IllegalArgumentException("Received a set data notification without an object id!");
            }

            final long objectId = Long.parseLong(objectIdStr);

            final String notificationType = notification.getNotificationType();
            try {
                if (mNotificationTypeSetData.equals(notificationType)) {
                    handleSetDataMessage(notification, objectId);
                } else if (mNotificationTypeRemoveObject.equals(notificationType)) {
                    handleDeleteObjectMessage(notification, objectId);
                }
            } catch (final IOException e) {
                // IOException is checked and onNotification cannot declare it, so it is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }
    };

    /**
     * Shipments may arrive off the main thread; only the arrival signal is acted on, and
     * distribution happens on the main looper.
     */
    private class PendingNotificationHandler implements NotificationReceiver.ShipmentPendingCallback {
        @Override
        public void onNewShipmentReceived(NotificationReceiver source) {
            // Promote the received notifications onto the main thread via a handler post.
            mReceiveMessageHandler.sendEmptyMessage(1);
        }

        /**
         * Nothing is done while a shipment is still pending; delivery waits for
         * onNewShipmentReceived.
         */
        @Override
        public void onNewShipmentPending(NotificationReceiver source) {
        }
    }

    /**
     * Construct a dynamic object context for managed dynamic object creation and tracking.
     *
     * @param service The map service that provides the post office.
     * @param mapControl The map control that stores native renderer state.
     * @param choreographer The Choreographer instance that will deliver synchronized animation.
     */
    public DynamicObjectContext(final MapService service, final MapControl mapControl, final Choreographer choreographer) {
        if (mapControl == null) {
            throw new IllegalArgumentException("mapControl argument was null.");
        }
        if (choreographer == null) {
            throw new IllegalArgumentException("choreographer argument was null.");
        }

        mTypeHandlers = new HashMap<>();
        mMapControl = mapControl;
        mObjectChoreographer = choreographer;
        // All later thread checks compare against this thread, not the thread that built the
        // context.
        mMainThread = Looper.getMainLooper().getThread();

        // Fetch constants for the notifications
        mInvalidFieldIndex = getInvalidFieldIndex();
        // Native constants are read once and checked here so later notification handling can rely
        // on them being non-null.
        mNotificationTypeSetData = getNotificationTypeSetData();
        if (mNotificationTypeSetData == null) {
            throw new IllegalStateException("native getNotificationTypeSetData() returned null!");
        }

        mNotificationTypeRemoveObject = getNotificationTypeRemoveObject();
        if (mNotificationTypeRemoveObject == null) {
            throw new IllegalStateException("native getNotificationTypeRemoveObject() returned null!");
        }

        mDictionaryKeyObjectId = getDictionaryKeyObjectId();
        if (mDictionaryKeyObjectId == null) {
            throw new IllegalStateException("native getDictionaryKeyObjectId() returned null!");
        }

        mDictionaryKeyObjectVersion = getDictionaryKeyObjectVersion();
        if (mDictionaryKeyObjectVersion == null) {
            throw new IllegalStateException("native getDictionaryKeyObjectVersion() returned null!");
        }

        mDictionaryKeyFieldIndex = getDictionaryKeyFieldIndex();
        if (mDictionaryKeyFieldIndex == null) {
            throw new IllegalStateException("native getDictionaryKeyFieldIndex() returned null!");
        }

        // Initialize the object container
        mRunningObjects = new LongSparseArray<>();
        mRunningObjectsQueue = new ReferenceQueue<>();

        // Create a collection of all the objects pending a sync operation
        mPendingSyncOperations = new TreeSet<>();

        // Initialize the various notification components
        final PostOffice postOffice = service.getPostOffice();
        // The native map context id keys every native call and post office box name for this
        // context.
        mNativeMapControlId = mapControl.getNativeMapContext();
        mSender = new NotificationSender(postOffice, getSenderPoBox(mNativeMapControlId), "", getPeerReceiverPoBox(mNativeMapControlId));
        mReceiver = new NotificationReceiver(postOffice, getReceiverPoBox(mNativeMapControlId), "");
        // One observer serves both notification types and branches on the type string.
        mReceiver.registerObserver(mNotificationTypeSetData, mNotificationObserver);
        mReceiver.registerObserver(mNotificationTypeRemoveObject, mNotificationObserver);
        mReceiver.setNotificationPendingCallback(new PendingNotificationHandler());

        mNotificationCenter = new NotificationCenterPolaris(mSender, mReceiver);

        // The frame callback checks this flag, so any flush already posted becomes a no-op after
        // release.
        mReleased = false;
    }

    /**
     * Releases the notification sender and receiver and marks this context as released.
     */
    public void releaseNativeResources() {
        // Release does not remove the frame callback or clear tracked objects; it only stops
        // further sync work.
        mSender.release();
        mReceiver.release();

        mReleased = true;
    }

    /**
     * Fetch the android context from the map control associated with this dynamic object context.
     *
     * @return The android context.
     */
    public Context getContext() {
        return mMapControl.getContext();
    }

    /**
     * Fetch the mapcontrol associated with this dynamic object context.
     *
     * @return The map control.
     */
    public MapControl getMapControl() {
        return mMapControl;
    }

    /**
     * Defines a dynamic object type using protocol buffers.
     *
     * @param uniqueClassName The name of this dynamic object type. Must be unique to the native engine.
     * @param handler The handler of this type. This protocol must be known to the native engine.
     */
    public void defineDynamicObjectClass(final String uniqueClassName, final DynamicObjectHandlers.HandlerProtobuf handler) {
        // Add the type to the handler
        if (mTypeHandlers.containsKey(uniqueClassName)) {
            // The check runs before the native call, so a duplicate name never reaches the native
            // engine.
            throw new IllegalStateException(uniqueClassName + " is already defined");
        }

        // Ensure the type exists on the native side
        ensureNativePeerType(mNativeMapControlId, uniqueClassName, handler.getProtocolScheme());

        // Add the type to the local type record
        mTypeHandlers.put(uniqueClassName, new TypeHandlerRecord(new DynamicObjectProtocolProtobuf(this, handler)));
    }

    /**
     * Defines a dynamic object type using a raw binary blob.
     *
     * @param uniqueClassName The name of this dynamic object type. Must be unique to the native engine.
     * @param handler The handler of this type. This protocol must be known to the native engine.
     */
    public void defineDynamicObjectClass(final String uniqueClassName, final DynamicObjectHandlers.HandlerBinaryBlob handler) {
        // Add the type to the handler
        if (mTypeHandlers.containsKey(uniqueClassName)) {
            throw new IllegalStateException(uniqueClassName + " is already defined");
        }

        // Ensure the type exists on the native side
        ensureNativePeerType(mNativeMapControlId, uniqueClassName, handler.getProtocolScheme());

        // Add the type to the local type record
        mTypeHandlers.put(uniqueClassName, new TypeHandlerRecord(new DynamicObjectProtocolBinaryBlob(this, handler)));
    }

    /**
     * Defines a field for the given dynamic object type using protocol buffers.
     *
     * @param uniqueClassName The name of the dynamic object type to define the field for.
     * @param handler The handler that will provide access to the data associated with the field.
     * @return The index of the field for future use with the DynamicObject field functionality.
     */
    public int defineDynamicObjectField(final String uniqueClassName, final DynamicObjectHandlers.HandlerProtobuf handler) {
        // Fetch the type we're creating the field against
        final TypeHandlerRecord typeRecord = mTypeHandlers.get(uniqueClassName);
        // Fields must be defined after the type and before any object of that type is allocated,
        // which seals the record.
        if (typeRecord == null) {
            throw new IllegalStateException(uniqueClassName + " is not defined");
        }

        // The next index is unique within the peer type
        final int fieldIndex = typeRecord.getFieldCount();

        // Ensure the field has been created against the peer type
        ensureNativePeerField(mNativeMapControlId, uniqueClassName, fieldIndex, handler.getProtocolScheme());

        // Add the field to our local cache
        typeRecord.addFieldProtocol(fieldIndex, new DynamicObjectProtocolProtobuf(this, handler));
        // Callers pass this index back to DynamicObject field calls and it is sent as the field
        // index key.
        return fieldIndex;
    }

    /**
     * Defines a field for the given dynamic object type using a raw binary blob.
     *
     * @param uniqueClassName The name of the dynamic object type to define the field for.
     * @param handler The handler that will provide access to the data associated with the field.
     * @return The index of the field for future use with the DynamicObject field functionality.
     */
    public int defineDynamicObjectField(final String uniqueClassName, final DynamicObjectHandlers.HandlerBinaryBlob handler) {
        // Fetch the type we're creating the field against
        final TypeHandlerRecord typeRecord = mTypeHandlers.get(uniqueClassName);
        if (typeRecord == null) {
            throw new IllegalStateException(uniqueClassName + " is not defined");
        }

        // The next index is unique on the peer side
        final int fieldIndex = typeRecord.getFieldCount();

        // Ensure the field has been created against the peer type
        ensureNativePeerField(mNativeMapControlId, uniqueClassName, fieldIndex, handler.getProtocolScheme());

        // Add the field to our local cache
        typeRecord.addFieldProtocol(fieldIndex, new DynamicObjectProtocolBinaryBlob(this, handler));
        // As above, the returned index is the position of the field in the type's field list.
        return fieldIndex;
    }

    /**
     * Allocates a managed dynamic object for the given registered dynamic object type.
     * <p>
     * The object is tracked weakly; once it has been garbage collected, its native peer is
     * deleted the next time this context cleans up dead references.
     *
     * @param uniqueClassName Dynamic object type name that was provided with registration.
     * @return A dynamic object that is considered alive at the native level.
     */
    public DynamicObject allocateDynamicObject(final String uniqueClassName) {
        return allocateDynamicObject(uniqueClassName, false);
    }

    /**
     * Allocates a managed dynamic object for the given registered dynamic object type.
     * <p>
     * The object may be also indicated as needing immediate synchronization
     * <p>
     * The object is tracked weakly; once it has been garbage collected, its native peer is
     * deleted the next time this context cleans up dead references.
     *
     * @param uniqueClassName Dynamic object type name that was provided with registration
     * @param needsInitialSync Indicates that the object should be invalidated right away so it is
     *                         synchronized with the peer.
     * @return A dynamic object that is considered alive at the native level.
     */
    public DynamicObject allocateDynamicObject(final String uniqueClassName, final boolean needsInitialSync) {

        final TypeHandlerRecord typeRecord = mTypeHandlers.get(uniqueClassName);
        if (typeRecord == null) {
            throw new IllegalArgumentException(uniqueClassName + " was not registered.");
        }
        // The type's own protocol is the template whose scheme is used for the native peer.
        return allocateDynamicObjectInternal(typeRecord.getTypeProtocol(), uniqueClassName, needsInitialSync);
    }

    /**
     * Stores a record of a dynamic type to be instantiated. By keeping the type information around,
     * we can perform sanity checking on our protocols before the peer gets into an inconsistent
     * state.
     */
    private class TypeHandlerRecord {
        /**
         * Protocol for whole-object syncs, used with the invalid field index.
         */
        private final DynamicObjectProtocol<?> mProtocol;
        private List<DynamicObjectProtocol<?>> mFieldProtocols;  // Lazy initialization
        private boolean mIsSealed;

        TypeHandlerRecord(final DynamicObjectProtocol<?> protocol) {
            if (protocol == null) {
                throw new IllegalArgumentException("protocol argument was null.");
            }
            mProtocol = protocol;
        }

        /**
         * @return The protocol handler for this type.
         */
        public DynamicObjectProtocol<?> getTypeProtocol() {
            return mProtocol;
        }

        /**
         * Fetches the protocol handler for a given field index.
         *
         * @param fieldIndex The field index. This field type must exist.
         *
         * @return The protocol handler for this field.
         */
        public DynamicObjectProtocol<?> getFieldProtocol(final int fieldIndex) {
            if (mFieldProtocols == null) {
                // With no fields defined, any index is out of range, matching what the list would
                // throw.
                throw new ArrayIndexOutOfBoundsException(fieldIndex);
            }
            return mFieldProtocols.get(fieldIndex);
        }

        /**
         * Adds a field to an unsealed type.
         *
         * @param peerIndex The index provided from the native peer buffer for this protocol. This
         *                  ensures that we are synchronized with the peer & will be able to send/recv
         *                  messages to the same fields.
         * @param fieldProtocol The protocol that will handle all field related synchronization
         * 						traffic.
         */
        public void addFieldProtocol(final int peerIndex, final DynamicObjectProtocol<?> fieldProtocol) {
            // Once an object exists its field count is fixed, so adding fields afterwards would
            // leave objects with too few slots.
            if (mIsSealed) {
                throw new IllegalStateException(
                        "Attempt to add a field for a sealed record. You cannot add fields for a type that has been instatiated.");
            }

            // After the record has been checked, we must check that the peerIndex matches the
            // local index (which should match since the next field index is assigned).
            final int localIndex = getFieldCount();
            // Guards that the index sent to the native side matches the list position used to look
            // the protocol up.
            if (localIndex != peerIndex) {
                throw new IllegalStateException("Field index creation is out of sync? The next local index is "
                        + Integer.toString(localIndex) + " and the peer index is at " + Integer.toString(peerIndex));
            }

            // Ensure the field protocol is available in the field protocol arrays
            if (mFieldProtocols == null) {
                mFieldProtocols = new ArrayList<>();
            }

            // Since the index matches, it is just a matter of attaching the protocol to the
            // end of the current list.
            mFieldProtocols.add(fieldProtocol);
        }

        /**
         * @return The number of local fields being tracked at this moment.
         */
        public int getFieldCount() {
            return mFieldProtocols == null ? 0 : mFieldProtocols.size();
        }

        /**
         * Seals the type, making it no longer accept external field definitions
         */
        public void sealRecord() {
            // Sealing is one-way; nothing here ever unseals a record.
            mIsSealed = true;
        }
    }

    /**
     * Fetches the notification center which is used to send opaque messages to the native engine.
     *
     * @return The notification center.
     */
    public NotificationCenter getNotificationCenter() {
        return mNotificationCenter;
    }

    /**
     * Schedules a sync of all pending invalidations on the next frame.
     */
    public void flush() {
        // Posting the same callback again just runs a sync next frame; with nothing pending it
        // only distributes and flushes notifications.
        mObjectChoreographer.postFrameCallback(mFrameSyncCallback);
    }

    // Package private methods

    /**
     * Invalidates a dynamic object such that it will be synchronized during the next flush.
     *
     * @param localId The local id of the dynamic object that shall be synchronized.
     */
    void invalidate(final long localId) {
        assertIsMainThread();

        // Only the first invalidation of an id posts a callback, so repeated invalidations within
        // a frame cost one sync.
        if (mPendingSyncOperations.add(localId)) {
            mObjectChoreographer.postFrameCallback(mFrameSyncCallback);
        }
    }

    /**
     * Checks whether a dynamic object is invalid.
     *
     * @param localId The local id of the dynamic object.
     *
     * @return A boolean that's true when the dynamic object is invalid.
     */
    boolean isInvalid(final long localId) {
        assertIsMainThread();
        return mPendingSyncOperations.contains(localId);
    }

    /**
     * Deletes the dynamic peer object associated with this object. It'll ensure that the proper
     * notifications are posted and that the object no longer shows up in the references.
     *
     * @param localId The local id of the dynamic object.
     */
    void deleteObject(final long localId) {
        assertIsMainThread();
        // The remove message goes out before the local entry is dropped; the id stays in the
        // pending set until the next sync, where it resolves to null.
        deletePeer(localId);
        mRunningObjects.delete(localId);
    }

    /**
     * Locates an active managed dynamic object. If it has been released, then the reference will
     * be null and the caller must handle the case where a dynamic object cannot be found.
     *
     * @param localId The local id of the dynamic object.
     *
     * @return The dynamic object reference
     */
    public DynamicObject findRunningObject(final long localId) {
        assertIsMainThread();

        // Cleanup any references to dead objects
        poll();

        final WeakReference<DynamicObject> weakRef = mRunningObjects.get(localId);
        return weakRef == null ? null : weakRef.get();
    }

    // Internal implementation

    /**
     * Forwards the notification post the notification center & notify choreographer to ensure that
     * the notifications are processed prior to the next animation tick(s).
     */
    private void postNotification(final MutableNotification notification) {
        mSender.postNotification(notification);
        // Posting a frame callback ensures the sender is flushed on the next frame even if no
        // object is dirty.
        mObjectChoreographer.postFrameCallback(mFrameSyncCallback);
        // The notification is released right after posting; it must not be used again by the
        // caller.
        notification.release();
    }

    /**
     * Extracts the field index from a notification.
     *
     * @param notification The notification to extract the field index from.
     *
     * @return The field index or the invalid field index if one wasn't extracted.
     */
    private int extractFieldIndex(final ImmutableNotification notification) {
        final String fieldStr = notification.getDictionaryValue(mDictionaryKeyFieldIndex);
        // A missing key means an object-level message; a present but non-numeric value throws
        // NumberFormatException.
        return fieldStr == null ? mInvalidFieldIndex : Integer.parseInt(fieldStr);
    }

    /**
     * Internal helper that generates a dynamic object removal message.
     */
    private void deletePeer(final long localId) {
        // Generate the remove peer message.
        final MutableNotification notification = new MutableNotification(mNotificationTypeRemoveObject);
        notification.setDictionaryValue(mDictionaryKeyObjectId, Long.toString(localId));
        postNotification(notification);
    }

    /**
     * Asserts to make sure we are on the main thread.
     */
    private void assertIsMainThread() {
        if (mMainThread != Thread.currentThread()) {
            throw new IllegalStateException("This operation must be performed on the main/UI thread.");
        }
    }

    /**
     * Deletes the peers of objects that have been garbage collected.
     */
    private void poll() {
        Reference<? extends DynamicObject> ref;
        while ( (ref = mRunningObjectsQueue.poll()) != null) {
            // The queue returns the same reference object that was stored, so an identity search
            // of the values finds its slot; a miss means it was already removed.
            final int index = mRunningObjects.indexOfValue((WeakReference<DynamicObject>) ref);
            if (index >= 0) {
                final long localId = mRunningObjects.keyAt(index);
                deletePeer(localId);
                mRunningObjects.removeAt(index);
            }
        }
    }

    /**
     * Allocates a managed dynamic object from a typed protocol.
     */
    private DynamicObject allocateDynamicObjectInternal(final DynamicObjectProtocol<?> dynamicTypeTemplate, final String uniqueClassName, final boolean needsInitialSync) {

        assertIsMainThread();
        if (uniqueClassName == null) {
            throw new IllegalArgumentException("objectClass argument was null.");
        }

        // Check if this class has been registered at the local level
        final TypeHandlerRecord typeRecord = mTypeHandlers.get(uniqueClassName);
        if (typeRecord == null) {
            throw new IllegalArgumentException(uniqueClassName + " was not registered.");
        }

        // Seal the record so no more fields can be added to this type.
        typeRecord.sealRecord();

        // Fetch the object's id from the native peer.
        final long localId = allocateNativePeer(mNativeMapControlId, dynamicTypeTemplate.getHandler().getProtocolScheme(), uniqueClassName);
        // Native ids are expected to be fresh; this only checks that when assertions are enabled.
        assert(mRunningObjects.get(localId) == null);

        // Create the object for the associated id.
        final DynamicObject obj = new DynamicObject(
            this,
            uniqueClassName,
            localId,
            dynamicTypeTemplate.getHandler().getProtocolScheme(),
            typeRecord.getFieldCount());

        // Clean up any dead references before tracking the new object
        poll();
        // The reference is registered with the queue so collection of the object later triggers
        // deletePeer in poll.
        mRunningObjects.put(localId, new WeakReference<>(obj, mRunningObjectsQueue));

        // This marks all the fields as dirty and schedules a sync
        if (needsInitialSync) {
            // This happens after tracking so the sync can find the object by id.
            obj.invalidate(true);
        }

        return obj;
    }

    /**
     * Performs a send sync operation given the parameter information. This internal variation will
     * only handle a single field at a time and should be used in conjuction with
     * <code>DynamicObject.getAndResetNextDirtyField</code> to fully synchronize all the invalidated
     * fields with the peer.
     *
     * @param obj The object that should be synchronized.
     * @param objectVersion The version to stamp on the outgoing notification.
     * @param fieldIndex The field index, or a negative value if this is an object sync.
     * @param protocol The protocol that writes the object or field data.
     */
    private void doSendSync(final DynamicObject obj, final long objectVersion, final int fieldIndex, final DynamicObjectProtocol<?> protocol) {

        if (protocol == null) {
            // A null protocol here means the field index has no registered protocol.
            throw new IllegalStateException("Object" + (fieldIndex >= 0 ? "field " : " ") +
                Long.toHexString(obj.getObjectId()) + " had no protocol?");
        }

        try {
            // Generate the sync message
            final MutableNotification notification = new MutableNotification(mNotificationTypeSetData);

            // Perform the data write
            protocol.writeSetDataNotification(obj, notification);

            // Finish setting up the notification header
            notification.setDictionaryValue(mDictionaryKeyObjectId, Long.toString(obj.getObjectId()));
            notification.setDictionaryValue(mDictionaryKeyObjectVersion, Long.toString(objectVersion));
            if(fieldIndex >= 0) {
                // Only field syncs carry the field index; its absence tells the receiver this is a
                // whole-object sync.
                notification.setDictionaryValue(mDictionaryKeyFieldIndex, Integer.toString(fieldIndex));
            }

            // Ship it
            postNotification(notification);
        } catch (Exception e) {
            // Any failure, including IOException from the handler, is wrapped as an unchecked
            // handler exception.
            throw new DynamicObjectHandlers.HandlerException(e);
        }
    }

    /**
     * Performs a get sync operation given the parameter information.
     *
     * @param obj The object that should be synchronized.
     * @param fieldIndex The field index, or the invalid field index if the operation is for the
     *                   object itself.
     * @param notification The incoming get data message
     */
    private void doGetSync(final DynamicObject obj, final int fieldIndex, final DynamicObjectProtocol<?> protocol, final ImmutableNotification notification) throws IOException {

        // Extract the incoming object version we're processing
        final long incomingObjectVersion = Long.parseLong(notification.getDictionaryValue(mDictionaryKeyObjectVersion));

        // See what version the object is currently on. We'll only synchronize between the
        // client & server if the incoming objectVersion is greater than the object's.
        final long localObjectVersion = obj.getObjectVersion();
        // Equal or older versions are dropped. For example, a local version of 5 ignores an
        // incoming 5 and applies 6, which then becomes the local version.
        if (incomingObjectVersion > localObjectVersion) {
            // Trigger the handler that will take the data from the notification.
            protocol.readGetDataNotification(obj, notification);

            // Record the version that has now been applied.
            obj.setObjectVersion(incomingObjectVersion);
        }
    }


    /**
     * This observer method is activated when the enclosing context wants to handle a SetData
     * message.
     *
     * @param notification The posted notification that's passed in from the notification center.
     * @param objectId The extracted object id that's associated with the notification.
     */
    private void handleSetDataMessage(final ImmutableNotification notification, final long objectId) throws IOException {
        // Locate the running object & ignore the message if it's been deleted
        final DynamicObject obj = findRunningObject(objectId);
        // Messages can arrive after the object was collected or deleted; they are dropped rather
        // than treated as errors.
        if (obj == null) {
            Log.v(TAG, "Ignoring sync operation for deleted object " + Long.toString(objectId));
            return;
        }

        // Locate the type that is associated with the object.
        final TypeHandlerRecord typeRecord = mTypeHandlers.get(obj.getClassName());
        if (typeRecord == null) {
            Log.v(TAG, "Skipping set operation for defunct type " + obj.getClassName());
            return;
        }

        // Locate the field that is involved in this message
        final int fieldIndex = extractFieldIndex(notification);
        if(fieldIndex == mInvalidFieldIndex) {
            doGetSync(obj, fieldIndex, typeRecord.getTypeProtocol(), notification);
        } else {
            // An index outside the defined fields throws from the list lookup.
            doGetSync(obj, fieldIndex, typeRecord.getFieldProtocol(fieldIndex), notification);
        }
    }

    /**
     * This observer handles the receipt of remove object notifications.
     *
     * @param notification The notification that should be processed.
     * @param objectId The id associated with the object that's marked for deletion
     */
    private void handleDeleteObjectMessage(final ImmutableNotification notification, final long objectId) {
        // Only the local tracking entry is dropped; no remove message is sent back, since the peer
        // already started the removal.
        mRunningObjects.delete(objectId);
    }


    // JNI function declarations
    private native void ensureNativePeerType(final long mapControlRef, final String uniqueClassName, final String protocolScheme);
    private native void ensureNativePeerField(final long mapControlRef, final String uniqueClassName, final int index, final String protocolScheme);
    private native long allocateNativePeer(final long mapControlRef, final String protocolScheme, final String uniqueClassName);

    private native String getSenderPoBox(final long mapControlRef);
    private native String getReceiverPoBox(final long mapControlRef);
    private native String getPeerReceiverPoBox(final long mapControlRef);

    private static native String getNotificationTypeSetData();
    private static native String getNotificationTypeRemoveObject();
    private static native String getDictionaryKeyObjectId();
    private static native String getDictionaryKeyObjectVersion();
    private static native String getDictionaryKeyFieldIndex();

    private static native int getInvalidFieldIndex();
}
