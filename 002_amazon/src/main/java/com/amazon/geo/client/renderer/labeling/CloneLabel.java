package com.amazon.geo.client.renderer.labeling;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CloneLabel {

    private final long modelPeer;
    private final int priority;
    private final int detail;

    /**
     * @param modelPeer Peer id of a native Model object
     * @param priority The label priority
     * @param detail indexes which detail level should render this object
     */
    public CloneLabel(final long modelPeer, final int priority, final int detail) {
        this.modelPeer = modelPeer;
        this.priority = priority;
        this.detail = detail;
    }

    /**
     * Always 16 bytes: 8 for modelPeer, then 4 each for priority and detail, little endian to
     * match the native reader.
     */
    public InputStream getInputStream() {
        /*
         * Little endian layout: int64 modelPeer, int32 priority, int32 detail
         */
        int bufferSize = 0;
        bufferSize += 8;/* modelPeer */
        bufferSize += 4;/* priority */
        bufferSize += 4;/* detail */

        ByteBuffer bb = ByteBuffer.allocate(bufferSize).order(ByteOrder.LITTLE_ENDIAN);
        bb.putLong(this.modelPeer).putInt(this.priority).putInt(this.detail);
        // The stream wraps the full backing array, since the buffer is filled exactly to capacity.
        return new ByteArrayInputStream(bb.array());
    }

}
