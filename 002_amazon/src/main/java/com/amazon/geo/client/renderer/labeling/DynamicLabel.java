/*
 * Holds a label's position, detail level, render order, optional tag, protobuf bytes and attached
 * bitmaps, and serializes them into one little-endian byte stream. getInputStream computes the
 * exact buffer size from the current fields before writing, so bitmaps added after a call appear
 * only in later streams.
 */
package com.amazon.geo.client.renderer.labeling;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class DynamicLabel {
    private final double positionX;
    private final double positionY;
    private final int detail;
    private final int renderOrder;
    private final byte[] labelProto;
    /**
     * Filled through addBitmap; each bitmap's getBytesCount must equal the length of its toBytes
     * array, because the buffer is sized from one and filled from the other.
     */
    private final List<LabelBitmap> bitmaps;
    private final String tag;

    public DynamicLabel(final double posX,
            final double posY,
            final int detail,
            final int renderOrder,
            final String tag,
            final byte[] protoMessage) {
        this.positionX = posX;
        this.positionY = posY;
        this.detail = detail;
        this.renderOrder = renderOrder;
        this.tag = tag;
        this.labelProto = protoMessage;
        this.bitmaps = new ArrayList<LabelBitmap>();
    }

    public void addBitmap(final LabelBitmap bitmap) {
        bitmaps.add(bitmap);
    }

    public InputStream getInputStream() {
        /*
         * Little endian layout: double positionX, double positionY, int32 detail,
         * int32 renderOrder, int32 tagSize + tag bytes, int32 protoSize + proto bytes,
         * int32 bitmapCount + bitmap bytes
         */
        int bufferSize = 0;
        bufferSize += 8;/* posX */
        bufferSize += 8;/* posY */
        bufferSize += 4;/* detail */
        bufferSize += 4;/* renderOrder */
        byte[] tagBytes = null;
        int tagSize = 0;
        if (tag != null) {
            // Uses the platform default charset, so tagSize counts encoded bytes, not characters.
            tagBytes = tag.getBytes();
            tagSize = tagBytes.length;
        }
        // A null tag writes a tagSize of 0 with no bytes after it, the same as an empty tag.
        bufferSize += 4 + tagSize;/* tagSize */
        // labelProto must not be null, or its length lookup throws here.
        bufferSize += 4 + labelProto.length;
        // Bitmaps follow the count as raw bytes with no per-bitmap length prefix.
        int bitmapSize = 4;// 4 bytes for bitmap count
        for (LabelBitmap bitmap : bitmaps) {
            bitmapSize += bitmap.getBytesCount();
        }
        bufferSize += bitmapSize;
        // Example: null tag, 10-byte proto and no bitmaps give 8+8+4+4+4+(4+10)+4 = 46 bytes.
        ByteBuffer bb = ByteBuffer.allocate(bufferSize).order(ByteOrder.LITTLE_ENDIAN);
        bb.putDouble(this.positionX).putDouble(this.positionY);
        bb.putInt(this.detail).putInt(this.renderOrder);
        bb.putInt(tagSize);
        if (tagSize > 0) {
            bb.put(tagBytes);
        }
        bb.putInt(labelProto.length).put(labelProto);
        bb.putInt(bitmaps.size());
        for (LabelBitmap bitmap : bitmaps) {
            byte[] bytes = bitmap.toBytes();
            bb.put(bytes);
        }
        // The size is exact, so the whole backing array is the stream with no trailing padding.
        return new ByteArrayInputStream(bb.array());
    }
}
