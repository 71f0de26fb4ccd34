package standin.engine;

import com.amazon.geo.client.dynobj.DynamicObjectContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the native peer of the dynamic objects: the protocol's names, an invalid field
 * index of -1, three PO boxes per map context, and an id (unique, non-zero) per object allocated.
 * The engine reads the peer box itself: it keeps, per object and per field, the data of the newest
 * version it was sent, and forgets an object when it is removed; it keeps the bitmaps it is sent
 * (their dictionary, with the shade they were last given as "argb") until they are removed. So a
 * run can read what the engine was given.
 */
@Implements(DynamicObjectContext.class)
public class ShadowDynamicObjectContext {
    private static final String SET_DATA = "DYNOBJ_SET_DATA";
    private static final String REMOVE_OBJECT = "DYNOBJ_REMOVE_OBJECT";
    private static final String OBJECT_ID = "objectId";
    private static final String OBJECT_VERSION = "objectVersion";
    private static final String FIELD_INDEX = "fieldIndex";
    private static final int WHOLE_OBJECT = -1;

    private static final Map<Long, Peer> sObjects = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> sBitmaps = new ConcurrentHashMap<>();

    /** What the engine holds of one dynamic object. */
    public static final class Peer {
        private final long mId;
        private final long mMapContext;
        private final String mClassName;
        private final Map<Integer, Long> mVersions = new HashMap<>();
        private final Map<Integer, byte[]> mData = new HashMap<>();

        Peer(long id, long mapContext, String className) {
            mId = id;
            mMapContext = mapContext;
            mClassName = className;
        }

        public long getId() {
            return mId;
        }

        public String getClassName() {
            return mClassName;
        }

        /** The newest version sent of the whole object, 0 if none. */
        public synchronized long getVersion() {
            return mVersions.getOrDefault(WHOLE_OBJECT, 0L);
        }

        /** The data of the newest version sent of the whole object, null if none. */
        public synchronized byte[] getData() {
            return mData.get(WHOLE_OBJECT);
        }

        /** The data of the newest version sent of one field of the object, null if none. */
        public synchronized byte[] getData(int field) {
            return mData.get(field);
        }

        synchronized void set(int field, long version, byte[] data) {
            if (version > mVersions.getOrDefault(field, 0L)) {
                mVersions.put(field, version);
                mData.put(field, data);
            }
        }
    }

    /** The object the engine holds under the id, null if none. */
    public static Peer getObject(long objectId) {
        return sObjects.get(objectId);
    }

    /** The objects of a class the engine holds for a map context, oldest first. */
    public static List<Peer> getObjects(long mapContext, String className) {
        final List<Peer> objects = new ArrayList<>();
        for (Peer peer : sObjects.values()) {
            if (peer.mMapContext == mapContext && peer.mClassName.equals(className)) {
                objects.add(peer);
            }
        }
        objects.sort(Comparator.comparingLong(Peer::getId));
        return objects;
    }

    /** The bitmap the engine holds under the id (its dictionary), null if none. */
    public static Map<String, String> getBitmap(String bitmapId) {
        return sBitmaps.get(bitmapId);
    }

    @Implementation
    protected static String getNotificationTypeSetData() {
        return SET_DATA;
    }

    @Implementation
    protected static String getNotificationTypeRemoveObject() {
        return REMOVE_OBJECT;
    }

    @Implementation
    protected static String getDictionaryKeyObjectId() {
        return OBJECT_ID;
    }

    @Implementation
    protected static String getDictionaryKeyObjectVersion() {
        return OBJECT_VERSION;
    }

    @Implementation
    protected static String getDictionaryKeyFieldIndex() {
        return FIELD_INDEX;
    }

    @Implementation
    protected static int getInvalidFieldIndex() {
        return WHOLE_OBJECT;
    }

    @Implementation
    protected String getSenderPoBox(long mapControlRef) {
        return "dynobj_sender_" + mapControlRef;
    }

    @Implementation
    protected String getReceiverPoBox(long mapControlRef) {
        return "po_box_dynobj_" + mapControlRef + "_UI";
    }

    @Implementation
    protected String getPeerReceiverPoBox(long mapControlRef) {
        final String box = "po_box_dynobj_" + mapControlRef + "_peer";
        ShadowPostOffice.readByEngine(box, ShadowDynamicObjectContext::receive);
        return box;
    }

    @Implementation
    protected long allocateNativePeer(long mapControlRef, String protocolScheme, String uniqueClassName) {
        final long id = Peers.next();
        sObjects.put(id, new Peer(id, mapControlRef, uniqueClassName));
        return id;
    }

    private static void receive(Notice notice) {
        final String bitmapId = notice.mDictionary.get("id");
        switch (notice.mType) {
            case "MAP_PUT_BITMAP":
                sBitmaps.put(bitmapId, new ConcurrentHashMap<>(notice.mDictionary));
                return;
            case "MAP_SHADE_BITMAP":
                sBitmaps.computeIfPresent(bitmapId, (key, bitmap) -> {
                    bitmap.put("argb", notice.mDictionary.get("argb"));
                    return bitmap;
                });
                return;
            case "MAP_REMOVE_BITMAP":
                sBitmaps.remove(bitmapId);
                return;
            default:
                break;
        }
        final long id = Long.parseLong(notice.mDictionary.get(OBJECT_ID));
        if (REMOVE_OBJECT.equals(notice.mType)) {
            sObjects.remove(id);
        } else if (SET_DATA.equals(notice.mType)) {
            final Peer peer = sObjects.get(id);
            final String field = notice.mDictionary.get(FIELD_INDEX);
            if (peer != null) {
                peer.set(field == null ? WHOLE_OBJECT : Integer.parseInt(field),
                        Long.parseLong(notice.mDictionary.get(OBJECT_VERSION)), notice.mBlob);
            }
        }
    }
}
