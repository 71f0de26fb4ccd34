/*
 * Shows a map through MapHost and defines a dynamic object class whose blob handler reads a shared
 * byte array. It then invalidates an object and advances the main looper by one frame at a time,
 * inspecting the engine-side peer that the shadow context keeps under the object's id. The set
 * handlers return null or do nothing, because only data flowing toward the engine is exercised.
 */
package com.amazon.geo.client.dynobj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amazon.geo.mapsv2.MapHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import standin.engine.ShadowDynamicObjectContext;

/**
 * A map's dynamic objects reach the engine once a frame: however often an object is invalidated
 * in a frame, one sync goes out, with the next version and the data the object holds then; a
 * deleted object is removed from the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicObjectContextTest {
    /**
     * Advancing the looper by this much lets one frame's pending sync run.
     */
    private static final long FRAME_MS = 17;

    @Test
    public void anObjectSyncsOnceAFrameWithItsLatestData() throws Exception {
        MapHost.install(RuntimeEnvironment.getApplication());
        final DynamicObjectContext context =
                MapHost.mapControl(MapHost.showMap().get().getMapView()).getDynamicObjectContext();
        final byte[] value = {1};
        context.defineDynamicObjectClass("TestObject", new DynamicObjectHandlers.HandlerBinaryBlob() {
            @Override
            public InputStream getDataBegin(DynamicObject obj) {
                // The array is read when the sync pulls the data, not when invalidate is called.
                // So the value written between the two invalidations is the one sent.
                return new ByteArrayInputStream(value.clone());
            }

            @Override
            public void getDataComplete(DynamicObject obj, InputStream binaryBlob) {
            }

            @Override
            public OutputStream setDataBegin(DynamicObject obj) {
                return null;
            }

            @Override
            public void setDataComplete(DynamicObject obj, OutputStream binaryBlob) {
            }
        });
        final DynamicObject object = context.allocateDynamicObject("TestObject");

        object.invalidate(false);
        value[0] = 2;
        // Two invalidations within one frame cause one sync: version 1 with data {2}.
        object.invalidate(false);
        ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
        // Fetched once and checked again below, which shows that later syncs update this same
        // peer.
        final ShadowDynamicObjectContext.Peer peer = ShadowDynamicObjectContext.getObject(object.getObjectId());
        assertEquals(1, peer.getVersion());
        assertArrayEquals(new byte[] {2}, peer.getData());

        value[0] = 3;
        object.invalidate(false);
        ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
        // The next frame's sync bumps the version to 2 and carries {3}.
        assertEquals(2, peer.getVersion());
        assertArrayEquals(new byte[] {3}, peer.getData());

        object.delete();
        ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
        // After delete, the next frame removes the peer, so no object is found under the id.
        assertNull(ShadowDynamicObjectContext.getObject(object.getObjectId()));
    }
}
