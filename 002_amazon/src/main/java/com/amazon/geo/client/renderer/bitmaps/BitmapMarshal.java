package com.amazon.geo.client.renderer.bitmaps;

/**
 * Helper interface for marshalling bitmaps.
 */
interface BitmapMarshal {

    /**
     * Marshals the given bitmap.
     * 
     * @param bitmap the bitmap to marshal
     */
    void marshal(final MarshallableBitmap bitmap);
}
