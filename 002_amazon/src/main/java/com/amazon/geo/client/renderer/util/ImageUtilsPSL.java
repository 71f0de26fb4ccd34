package com.amazon.geo.client.renderer.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Platform part of {@link ImageUtils}: pixel extraction.
 */
public final class ImageUtilsPSL {

    private ImageUtilsPSL() {
    }

    /**
     * Copies the pixels of an ARGB_8888 bitmap (bytes in R, G, B, A order) into a new direct
     * buffer, positioned at 0.
     */
    public static ByteBuffer extractRGBA8888(Bitmap bitmap) {
        // Four bytes per pixel: a 100 x 50 bitmap needs 100 * 50 * 4 = 20000 bytes.
        final ByteBuffer buffer = BufferUtils.createByteBuffer(bitmap.getWidth() * bitmap.getHeight() * 4);
        ImageUtils.extractRGBA8888(bitmap, buffer);
        return buffer;
    }
}
