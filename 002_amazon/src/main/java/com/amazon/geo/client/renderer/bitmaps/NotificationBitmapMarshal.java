package com.amazon.geo.client.renderer.bitmaps;

import android.graphics.Bitmap;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map.Entry;
import java.util.Set;

/**
 * specific implementation of {@link BitmapMarshal} for notifications
 */
class NotificationBitmapMarshal implements BitmapMarshal {
    private static final String TAG = MapsLog.getTag(NotificationBitmapMarshal.class);
    private final NotificationCenter mNotificationCenter;

    NotificationBitmapMarshal(final NotificationCenter nc) {
        mNotificationCenter = nc;
    }

    @Override
    public void marshal(final MarshallableBitmap bitmap) {
        // Create new notification to pass through IPC
        final MutableNotification msg = new MutableNotification("MAP_PUT_BITMAP");

        // First we copy over the bitmap data into the blob.
        Bitmap image = bitmap.image;

        // image must be non-null; a released bitmap throws NullPointerException here. Converting
        // to ARGB_8888 fixes the blob at 4 bytes per pixel, matching the width and height sent in
        // the metadata.
        if (image.getConfig() != Bitmap.Config.ARGB_8888) {

            // TODO: rather than converting here, it would be better to do the conversion in the
            // BitmapFunctors
            // so that we have a properly formed Bitmap instance in the underlying cache
            image = image.copy(Bitmap.Config.ARGB_8888, false);
        }

        // getByteCount covers every row; for example, a 100x50 ARGB_8888 image needs 20000 bytes.
        ByteBuffer bytes = ByteBuffer.allocate(image.getByteCount());
        image.copyPixelsToBuffer(bytes);

        try {
            // array() returns the whole backing array, whatever the buffer position is after the
            // copy.
            msg.getBlobOutputStream().write(bytes.array());
        } catch (IOException e) {
            MapsLog.error(TAG, "Failed to write data for bitmap id " + bitmap.id, e);
            // On a write failure nothing is posted for this id.
            return;
        }

        // Next we copy over all of the metadata associated with the bitmap.
        // TODO: The map entries should be set directly from a HashMap, so we would not
        // have to iterate over all the entries but just do 1 call to IPC stack.
        final Set<Entry<String, String>> entries = bitmap.metadata.entrySet();
        // Includes the id, height and width entries added by the MarshallableBitmap constructor.
        for (final Entry<String, String> entry : entries) {
            msg.setDictionaryValue(entry.getKey(), entry.getValue());
        }

        mNotificationCenter.postNotification(msg);
        msg.release();

        MapsLog.debugf(TAG, "Marshaled bitmap id %s", bitmap.id);
    }

}
