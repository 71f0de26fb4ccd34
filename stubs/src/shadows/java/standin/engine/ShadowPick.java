package standin.engine;

import com.amazon.geo.client.renderer.interactivity.Pick;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native hit test's peer: each has a unique non-zero handle. Its other natives
 * do nothing.
 */
@Implements(Pick.class)
public class ShadowPick {
    @Implementation
    protected long initPeer(long nativeMapContext) {
        return Peers.next();
    }
}
