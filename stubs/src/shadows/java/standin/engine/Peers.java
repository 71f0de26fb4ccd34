package standin.engine;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native engine's heap: each native object the Java wrappers hold a pointer to
 * is a Java record here, found by its handle. Handles are unique and never 0.
 */
final class Peers {
    private static final AtomicLong sNextHandle = new AtomicLong();
    private static final Map<Long, Object> sPeers = new ConcurrentHashMap<>();

    private Peers() {
    }

    /** A new unique non-zero handle that names no record. */
    static long next() {
        return sNextHandle.incrementAndGet();
    }

    /** Keeps the record and returns its new handle. */
    static long add(Object peer) {
        final long handle = next();
        sPeers.put(handle, peer);
        return handle;
    }

    /** The record whose handle the wrapper holds in the given field. */
    @SuppressWarnings("unchecked")
    static <T> T of(Object wrapper, String pointerField) {
        return (T) sPeers.get((Long) ReflectionHelpers.getField(wrapper, pointerField));
    }

    /** Frees the record whose handle the wrapper holds in the given field. */
    static void remove(Object wrapper, String pointerField) {
        sPeers.remove((Long) ReflectionHelpers.getField(wrapper, pointerField));
    }
}
