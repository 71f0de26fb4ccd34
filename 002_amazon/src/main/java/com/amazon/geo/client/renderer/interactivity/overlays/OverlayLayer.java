package com.amazon.geo.client.renderer.interactivity.overlays;

import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;

import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.overlays.Overlays;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Communicates with the renderer to create and update overlays.
 */
@RegisteredComponent("amazon.activity.geo.OverlayLayer")
public class OverlayLayer extends ActivityComponentBase {

    private static final String TAG = MapsLog.getTag(ModelOverlay.class);

    private final DynamicObjectContext mDynamicObjectContext;

    /**
     * Keeps track of the Dynamic Objects associated with the added overlays. Writes and the
     * transform task's reads hold its lock, as the task runs on the map's task queue.
     */
    private final LongSparseArray<DynamicObject> mObjects;

    /** Keeps track of the overlays */
    private final LongSparseArray<Overlay> mOverlays;

    /** Allows to keep track of overlays grouped by tags */
    private final Map<String, List<DynamicObject>> mTagObjects;

    /** Used to queue overlay transform updates on the map's task queue */
    private final MapControl mMapControl;

    /** Used to communicate between threads */
    private final HandlerComponent mMessageHandler;
    private final int ADD_OVERLAY_MESSAGE_ID;
    private final int UPDATE_OVERLAY_MESSAGE_ID;
    private final int REMOVE_OVERLAY_MESSAGE_ID;

    /**
     * Every queued message carries the overlay in obj; anything else is a programming error, so
     * this fails loudly instead of acting on a wrong type.
     */
    private Overlay getMessageOverlay(Message msg) {
        if (msg.obj instanceof Overlay) {
            return (Overlay) msg.obj;
        }
        throw new IllegalArgumentException("Expect Overlay as message object");
    }

    private final Handler.Callback mMessageHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            boolean handled = true;
            // Message ids are assigned at construction time, not constants, so they can't be
            // switch labels; compare in order instead.
            if (ADD_OVERLAY_MESSAGE_ID == msg.what) {
                addOverlayInternal(getMessageOverlay(msg));
            } else if (UPDATE_OVERLAY_MESSAGE_ID == msg.what) {
                updateOverlayInternal(getMessageOverlay(msg));
            } else if (REMOVE_OVERLAY_MESSAGE_ID == msg.what) {
                removeOverlayInternal(getMessageOverlay(msg));
            } else {
                // Returning false lets other callbacks registered on the same handler component
                // process ids this layer did not allocate.
                handled = false;
            }
            return handled;
        }
    };

    private DynamicObjectHandlers.HandlerProtobuf mHandler;

    /**
     * Constructor
     *
     * @param map The map control
     */
    public OverlayLayer(MapControl map) {
        super(map.getContext());
        mDynamicObjectContext = map.getDynamicObjectContext();
        mMapControl = map;
        mObjects = new LongSparseArray<>();
        mOverlays = new LongSparseArray<>();
        mTagObjects = new HashMap<>();
        mMessageHandler = HandlerComponent.from(this);

        // The callback is registered before ids are drawn; messages can only be sent after the
        // constructor finishes, so none are missed.
        mMessageHandler.addMessageHandler(mMessageHandlerCallback);

        // The three ids are drawn one after another from the shared handler so they stay distinct
        // from ids used by other components.
        ADD_OVERLAY_MESSAGE_ID = mMessageHandler.getNextMessageId();
        UPDATE_OVERLAY_MESSAGE_ID = mMessageHandler.getNextMessageId();
        REMOVE_OVERLAY_MESSAGE_ID = mMessageHandler.getNextMessageId();
    }

    /**
     * Adds an overlay to the map.
     *
     * @param overlay The overlay
     */
    @ThreadSafe
    public void addOverlay(Overlay overlay) {
        mMessageHandler.sendMessage(
                mMessageHandler.obtainMessage(ADD_OVERLAY_MESSAGE_ID, overlay));
    }

    /**
     * Runs on the handler's thread, so mOverlays, mObjects and mTagObjects are only touched from
     * there, apart from the tag removal methods and the transform task.
     */
    private void addOverlayInternal(Overlay overlay) {
        // Register the overlay Dynamic Object
        if (mHandler == null) {
            // The "UPNOverlay" class is defined once, on the first add, and must exist before
            // allocateDynamicObject uses that name.
            mHandler = new OverlayHandler(this);
            mDynamicObjectContext.defineDynamicObjectClass("UPNOverlay", mHandler);
        }

        // Only create a DynamicObject if this overlay is not registered yet
        if (mOverlays.get(overlay.getId()) == null) {
            // Allocate a new object id and associate to the overlay
            DynamicObject object = mDynamicObjectContext.allocateDynamicObject("UPNOverlay", true);
            // The overlay's id is replaced by the allocated object id, so both maps and later
            // update and remove calls key on the same value.
            long id = object.getObjectId();
            overlay.setId(id);
            overlay.setOverlayLayer(this);

            mOverlays.put(id, overlay);
            synchronized (mObjects) {
                mObjects.put(id, object);
            }
            // A null tag leaves the overlay out of tag groups; it can then only be removed
            // individually.
            String tag = overlay.getTag();
            if (tag != null) {
                List<DynamicObject> objectList = mTagObjects.get(tag);
                if (objectList != null) {
                    objectList.add(object);
                } else {
                    List<DynamicObject> newObjectList = new ArrayList<>();
                    newObjectList.add(object);
                    mTagObjects.put(tag, newObjectList);
                }
            }
        }
    }

    /**
     * Triggers an update of the overlay.
     *
     * @param overlay The overlay
     */
    @ThreadSafe
    public void updateOverlay(Overlay overlay) {
        mMessageHandler.sendMessage(
                mMessageHandler.obtainMessage(UPDATE_OVERLAY_MESSAGE_ID, overlay));
    }

    /**
     * Invalidating marks the object for refresh; an overlay that was never added or is already
     * removed is ignored.
     */
    private void updateOverlayInternal(Overlay overlay) {
        if (overlay != null) {
            DynamicObject object = mObjects.get(overlay.getId());
            if (object != null) {
                object.invalidate(false);
            }
        }
    }

    /**
     * Queues an update of the overlay transform on the map's task queue.
     *
     * @param overlay The overlay
     * @param transform The new transform
     */
    @ThreadSafe
    public void updateOverlayTransformSync(final Overlay overlay,
            final Overlays.Overlay.Transform transform) {
        // Read on the caller's thread and captured, so the task uses the context value from the
        // time of the request.
        final long nativeMapContext = mMapControl.getNativeMapContext();
        mMapControl.queueTask(new Runnable() {
            @Override
            public void run() {
                // The id is looked up when the task runs, so a transform queued before removal is
                // dropped once the object is gone.
                if (overlay != null) {
                    DynamicObject object;
                    synchronized (mObjects) {
                        object = mObjects.get(overlay.getId());
                    }
                    if (object != null) {
                        // The native side receives a direct buffer holding the serialized
                        // transform; its size equals the serialized size exactly.
                        ByteBuffer transformBytes = ByteBuffer.allocateDirect(transform
                                .getSerializedSize());
                        transformBytes.put(transform.toByteArray());
                        updateOverlayTransformNative(nativeMapContext, object.getObjectId(),
                                transformBytes);
                    }
                }
            }
        });
    }

    private native void updateOverlayTransformNative(long nativeMapContext, long objectId,
            ByteBuffer transformBytes);

    /**
     * Removes an overlay from the map.
     *
     * @param overlay The overlay
     */
    @ThreadSafe
    public void removeOverlay(Overlay overlay) {
        mMessageHandler.sendMessage(
                mMessageHandler.obtainMessage(REMOVE_OVERLAY_MESSAGE_ID, overlay));
    }

    private void removeOverlayInternal(Overlay overlay) {
        // Remove the overlay object from the internal list and delete the
        // associated dynamic object.
        if (overlay != null) {
            long id = overlay.getId();
            // Removing an unknown or already removed overlay does nothing, so repeated removal is
            // harmless.
            DynamicObject object = mObjects.get(id);
            if (object != null) {
                synchronized (mObjects) {
                    mObjects.remove(id);
                }
                mOverlays.remove(id);
                String tag = overlay.getTag();
                if (tag != null) {
                    List<DynamicObject> objectList = mTagObjects.get(tag);
                    if (objectList != null) {
                        // The list stays in mTagObjects even when emptied; the tag key is kept for
                        // later adds.
                        objectList.remove(object);
                    }
                }
                // The dynamic object is deleted last, after both maps stop referring to its id.
                object.delete();
            }
        }
    }

    /**
     * Removes all overlays with the specified tag from the map.
     *
     * @param tag The overlay tag
     */
    @ThreadRestricted("UI")
    public void removeOverlaysWithTag(String tag) {
        // Null or empty tags are ignored, matching that untagged overlays never enter mTagObjects.
        if (tag != null && !tag.isEmpty()) {
            List<DynamicObject> objectList = mTagObjects.get(tag);
            if (objectList != null) {
                for (DynamicObject object : objectList) {
                    long id = object.getObjectId();
                    synchronized (mObjects) {
                        mObjects.remove(id);
                    }
                    mOverlays.remove(id);
                    object.delete();
                }
                // The list is cleared, not removed from the map, so the caller in
                // removeOverlaysWithTagPrefix can keep iterating the key set.
                objectList.clear();
            }
        }
    }

    /**
     * Removes all overlays with the specified tag prefix from the map.
     *
     * @param tagPrefix The overlay tag prefix
     */
    @ThreadRestricted("UI")
    public void removeOverlaysWithTagPrefix(String tagPrefix) {
        if (tagPrefix != null && !tagPrefix.isEmpty()) {
            // removeOverlaysWithTag changes only the list contents, never the keys, so iterating
            // keySet here stays valid.
            for (String tag : mTagObjects.keySet()) {
                if (tag.startsWith(tagPrefix)) {
                    this.removeOverlaysWithTag(tag);
                }
            }
        }
    }

    /**
     * Gets the protobuf associated with an overlay.
     *
     * @param object The dynamic object
     * @return The protobuf associated with the overlay
     */
    public Overlays.Overlay getProtobuf(DynamicObject object) {
        // Expects an object that is still registered; an id with no overlay makes the lookup
        // return null.
        long id = object.getObjectId();
        Overlay overlay = mOverlays.get(id);
        return overlay.buildProtobuf().build();
    }
}
