/*
 * Holds a label image's width, height and raw pixel bytes, and serializes them as three
 * little-endian ints followed by the pixels.
 */
package com.amazon.geo.client.renderer.labeling;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Represents the container for pixels to be displayed for a dynamic label.
 */
public class LabelBitmap {

    private final int width;
    private final int height;
    private final byte[] image;

    public LabelBitmap(int width, int height, byte[] image) {
        this.width = width;
        this.height = height;
        this.image = image;
    }

    public byte[] toBytes() {
        // Twelve header bytes hold the three ints; a 2x2 ARGB_8888 image has 16 pixel bytes,
        // giving 28 in all.
        final int bytesCount = image.length + 12;
        final ByteBuffer mBytes = ByteBuffer.allocate(bytesCount).order(ByteOrder.LITTLE_ENDIAN);
        mBytes.putInt(width).putInt(height).putInt(image.length).put(image);
        return mBytes.array();
    }

    public int getBytesCount() {
        // 1*width + 1*height + 1*byteCount + byteData
        final int bytesCount = image.length + 12;
        return bytesCount;
    }
}
