package standin.engine;

import com.amazon.geo.client.messaging.postoffice.PostOffice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stands in for the native post office: named PO boxes, each a queue of notices that senders fill
 * on flush and the receivers on the box drain. A box that the engine itself reads (the renderer's
 * box of a map, the dynamic-object peer box) hands each notice to the engine at once instead.
 */
@Implements(PostOffice.class)
public class ShadowPostOffice {

    /** Boxes the engine reads, by name, with what it does with each notice. */
    private static final Map<String, Consumer<Notice>> sEngineBoxes = new ConcurrentHashMap<>();

    /** One named box: its queue and the receivers reading it. */
    static final class Box {
        final Deque<Notice> mQueue = new ArrayDeque<>();
        final List<ShadowNotificationReceiver.Peer> mReceivers = new ArrayList<>();
    }

    /** The native post office: its boxes by name. */
    static final class Peer {
        private final Map<String, Box> mBoxes = new HashMap<>();

        synchronized Box box(String name) {
            Box box = mBoxes.get(name);
            if (box == null) {
                box = new Box();
                mBoxes.put(name, box);
            }
            return box;
        }
    }

    @Implementation
    protected static long createPostOffice(String metadata) {
        return Peers.add(new Peer());
    }

    @Implementation
    protected void releaseNative() {
    }

    /** Makes the engine the reader of the named box. */
    static void readByEngine(String boxName, Consumer<Notice> reader) {
        sEngineBoxes.put(boxName, reader);
    }

    /** Puts notices into the named box of the post office, or hands them to the engine. */
    static void deliver(Peer postOffice, String boxName, List<Notice> notices) {
        final Consumer<Notice> engine = sEngineBoxes.get(boxName);
        if (engine != null) {
            notices.forEach(engine);
            return;
        }
        final Box box = postOffice.box(boxName);
        final List<ShadowNotificationReceiver.Peer> receivers;
        synchronized (box) {
            box.mQueue.addAll(notices);
            receivers = new ArrayList<>(box.mReceivers);
        }
        for (ShadowNotificationReceiver.Peer receiver : receivers) {
            receiver.shipmentArrived();
        }
    }
}
