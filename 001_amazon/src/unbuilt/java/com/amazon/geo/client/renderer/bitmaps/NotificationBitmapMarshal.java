/*
 * Sends a MarshallableBitmap to the native client as a MAP_PUT_BITMAP notification. The raw
 * ARGB_8888 pixel bytes go in the blob, and each metadata entry becomes a dictionary value. The
 * notification is posted only if writing the pixel blob succeeds.
 */
package com.amazon.geo.client.renderer.bitmaps;

import android.graphics.Bitmap;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

/**
 * Marshals the bitmap data over the notification channel.
 */
/*package*/ class NotificationBitmapMarshal implements BitmapMarshal {
    private static final boolean DEBUG = false;
    private static final String TAG = MapsLog.getTag(NotificationBitmapMarshal.class);
    private final NotificationCenter mNotificationCenter;

    /*package*/ NotificationBitmapMarshal(final NotificationCenter nc) {
        mNotificationCenter = nc;
    }

    /**
     * Sends a notification to the native client with the given bitmap
     * image data.
     * @param bitmap the <b>marshallable</b> representation of the bitmap
     */
    @Override
    public void marshal(final MarshallableBitmap bitmap) {
        final MutableNotification msg = new MutableNotification("MAP_PUT_BITMAP");
        Bitmap image = bitmap.image;
        // Non-ARGB_8888 images are converted first, so the native side always receives 4 bytes per
        // pixel.
        if (image.getConfig() != Bitmap.Config.ARGB_8888) {
            image = image.copy(Bitmap.Config.ARGB_8888, false);
        }
        // getByteCount sizes the buffer to the whole pixel array; a 10×20 ARGB_8888 image needs
        // 800 bytes.
        final ByteBuffer bfr = ByteBuffer.allocate(image.getByteCount());
        // Copies raw pixel values with no PNG encoding. The heap buffer is array-backed, so
        // array() below returns exactly those bytes.
        image.copyPixelsToBuffer(bfr);
        try {
            msg.getBlobOutputStream().write(bfr.array());
        } catch (final IOException e) {
            MapsLog.error(TAG, "Failed to write data for bitmap id " + bitmap.id, e);
            // When the blob write fails, nothing is posted and the method returns early.
            return;
        }
        final Set<Map.Entry<String, String>> entries = bitmap.metadata.entrySet();
        // Metadata keys and values are copied as they are into the notification's dictionary.
        for (final Map.Entry<String, String> entry : entries) {
            msg.setDictionaryValue(entry.getKey(), entry.getValue());
        }
        mNotificationCenter.postNotification(msg);
        // The message is released only after it has been posted.
        msg.release();
        MapsLog.debugf(TAG, DEBUG, "Marshaled bitmap id %s", bitmap.id);
    }
}
