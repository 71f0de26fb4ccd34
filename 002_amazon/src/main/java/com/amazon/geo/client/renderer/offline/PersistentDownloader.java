package com.amazon.geo.client.renderer.offline;

import android.content.Context;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.versions.VersioningComponent;
import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.notificationcenter.NotificationObserver;
import com.amazon.geo.client.renderer.MapService;
import com.amazon.geo.client.renderer.math.BoundingBox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A class for sending map layer persistent downloading requests through the notification center.
 */
public class PersistentDownloader {
    private static final String TAG = MapsLog.getTag(PersistentDownloader.class);

    private static final int NUM_POINTS = 4;
    /**
     * Four doubles of 8 bytes each: 32 bytes.
     */
    private static final int BUFFER_CAPACITY = NUM_POINTS * (Double.SIZE / Byte.SIZE);

    private final NotificationCenter mNotificationCenter;
    private final MapService mMapService;
    private final List<PersistentDownloadListener> mListeners;
    private final VersioningComponent mVersioningComponent;
    private final AtomicBoolean mHasUpdatedVersioning;

    /**
     * Observes MAP_PERSIST_END for one pending request and drops itself from the downloader's list
     * and the notification center after the first notification. mListeners keeps the listener
     * reachable until then. An end names no request, so only the oldest pending request observes
     * it; the next one observes once it is answered.
     */
    private static class PersistentDownloadListener implements NotificationObserver {
        private final PersistentDownloader mDownloader;
        private final PersistentDownloadCallbacks mCallbacks;

        public static void register(final PersistentDownloader downloader, final NotificationCenter notificationCenter, final PersistentDownloadCallbacks callbacks) {
            final PersistentDownloadListener listener = new PersistentDownloadListener(downloader, callbacks);
            synchronized (downloader.mListeners) {
                if (downloader.mListeners.isEmpty()) {
                    notificationCenter.registerObserver("MAP_PERSIST_END", listener);
                }
                downloader.mListeners.add(listener);
            }
        }

        private PersistentDownloadListener(final PersistentDownloader downloader, final PersistentDownloadCallbacks callbacks) {
            mDownloader = downloader;
            mCallbacks = callbacks;
        }

        @Override
        public void onNotification(final ImmutableNotification notification) {
            final String success = notification.getDictionaryValue("success");
            final String message = notification.getDictionaryValue("message");

            if (mCallbacks != null && success.equals("true")) {
                mCallbacks.onSuccess();
            } else if (mCallbacks != null) {
                mCallbacks.onFailure(message);
            }

            synchronized (mDownloader.mListeners) {
                mDownloader.mNotificationCenter.deregisterObserver("MAP_PERSIST_END", this);
                mDownloader.mListeners.remove(this);
                if (!mDownloader.mListeners.isEmpty()) {
                    mDownloader.mNotificationCenter.registerObserver("MAP_PERSIST_END", mDownloader.mListeners.get(0));
                }
            }
        }
    }

    public PersistentDownloader(final Context context) {
        mMapService = Components.required(context, MapService.class);
        mNotificationCenter = mMapService.getNotificationCenter();
        mListeners = new ArrayList<PersistentDownloadListener>();
        mVersioningComponent = Components.required(context, VersioningComponent.class);
        mHasUpdatedVersioning = new AtomicBoolean(false);
    }

    /**
     * Sends the box as a 32-byte little-endian blob in left, right, bottom, top order; the
     * receiver must read the same order. A blob write failure is logged and nothing is posted.
     */
    public void persistBoundingBoxWithTag(final BoundingBox boundingBox, final String tag) {
        // Allocate enough space into the byte buffer
        final ByteBuffer byteBuffer = ByteBuffer.allocate(BUFFER_CAPACITY);
        // The doubles are written in little-endian order.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        byteBuffer.putDouble(boundingBox.getLeft());
        byteBuffer.putDouble(boundingBox.getRight());
        byteBuffer.putDouble(boundingBox.getBottom());
        byteBuffer.putDouble(boundingBox.getTop());

        final MutableNotification notification = new MutableNotification("MAP_PERSIST_BOUNDING_BOX");
        try {
            final OutputStream outputStream = notification.getBlobOutputStream();
            outputStream.write(byteBuffer.array());
        } catch (final IOException e) {
            MapsLog.error(TAG, "Failed to write binary data for persistent downloading", e);
            return;
        }

        notification.setDictionaryValue("tag", tag);
        mNotificationCenter.postNotification(notification);
        // Released after posting; the notification is not used again after this.
        notification.release();

        // Here versioning is updated after the post, while the other requests update before
        // posting.
        updateVersioning();
    }

    /**
     * Notifies the offline component to persist a predefined region.
     *
     * @param regionName   The name of the region.
     * @param callbacks Method callbacks for failure.
     */
    public void persistPredefinedRegion(final String regionName,
                                        final PersistentDownloadCallbacks callbacks) {
        updateVersioning();
        MutableNotification notification = new MutableNotification("MAP_PERSIST_REGION");
        notification.setDictionaryValue("region", regionName);
        // The listener is registered before posting, so a quick end still finds it.
        PersistentDownloadListener.register(this, mNotificationCenter, callbacks);
        mNotificationCenter.postNotification(notification);
        notification.release();
    }

    /**
     * Notifies the offline component to install assets, drops and manifest files packaged with the application
     *
     * @param manifestFile   The path of the manifest to copy into place.
     * @param assetMapDataFile   The asset name to identify the map's tileset.
     * @param assetOverlayGeometryFile   The asset name to identify the overlay tileset.
     * @param tag   A unique tag associated with the manifest entry.
     * @param callbacks Method callbacks for failure.
     */
    public void installBundles(final String manifestFile,
                               final String assetMapDataFile,
                               final String assetOverlayGeometryFile,
                               final String tag,
                               final PersistentDownloadCallbacks callbacks) {

        // A failed manifest copy is only logged; the install request is still posted.
        if (manifestFile != null) {
            final File inFile = new File(manifestFile);
            final File outFile = new File(mVersioningComponent.getVersioningHelper().getLocalManifestFileName());

            FileChannel inChannel = null;
            FileChannel outChannel = null;

            try {
                inChannel = new FileInputStream(inFile).getChannel();
                outChannel = new FileOutputStream(outFile).getChannel();
                // Copies the whole manifest over the local manifest file, starting at offset 0.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            } catch (Exception e) {
                MapsLog.error(TAG, "Error copying manifest from: " + manifestFile, e);
            }
            finally {
                try {
                    if (inChannel != null) {
                        inChannel.close();
                    }
                    if (outChannel != null) {
                        outChannel.close();
                    }
                }
                catch (IOException e) {
                    MapsLog.error(TAG, "Error copying manifest from: " + manifestFile, e);
                }
            }
        }

        updateVersioning();
        MutableNotification notification = new MutableNotification("APP_INSTALL_BUNDLES");
        // Null arguments are sent as empty strings, so the dictionary never holds null values.
        notification.setDictionaryValue("assets", assetMapDataFile != null ? assetMapDataFile : "");
        notification.setDictionaryValue("drops", assetOverlayGeometryFile != null ? assetOverlayGeometryFile : "");
        notification.setDictionaryValue("tag", tag != null ? tag : "");
        PersistentDownloadListener.register(this, mNotificationCenter, callbacks);
        mNotificationCenter.postNotification(notification);
        notification.release();
    }

    /**
     * Runs at most once per downloader: getAndSet makes sure only the first caller loads the
     * manifest and tileset, even with several threads.
     */
    private void updateVersioning() {
        if (!mHasUpdatedVersioning.getAndSet(true)) {
            mVersioningComponent.loadLocalManifest(false);

            mMapService.getMapDescriptorContainer();

            final MapService.TilesetTransaction transaction = mMapService.startTilesetTransaction();

            try {
                transaction.loadTileset();
            } finally {
                transaction.end();
            }

            final String iso3 = mVersioningComponent.getTileset().getTileSetId();

            // Stores the loaded tileset id as the preferred tileset override.
            mVersioningComponent.getSharedPreferencesManager().overrideTilesetId(iso3);
        }
    }
}
