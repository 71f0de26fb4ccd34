package com.amazon.geo.client.renderer.offline;

import android.content.Context;
import android.content.res.Resources;
import android.util.LongSparseArray;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.api.prvt.R;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.versions.VersioningComponent;
import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.notificationcenter.NotificationObserver;
import com.amazon.geo.client.renderer.MapService;
import com.amazon.geo.client.renderer.MapService.MapDescriptorListener;
import com.amazon.geo.client.renderer.MapService.TilesetTransaction;
import com.amazon.geo.client.renderer.NativeBridge;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptorContainer;
import com.amazon.geo.client.renderer.location.MapProjector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This is the class through which downloads and related operations are handled.
 *
 * The operations provided through this API are;
 *
 * Persisting data. Any persisted data is associated with a tag using
 * {@link #persistBoundingBoxWithTag(double, double, double, double, String, PersistentDownloadCallbacks)}
 * or {@link #persistAssetsBundle(String, PersistentDownloadCallbacks)}. The tag
 * can be any String, but is recommended to reflect the use of the data, such as ROUTE, CIRCUIT, RIYADH
 * and so on. These tags matter when deleting data, as there is no way to delete specific regions. A delete
 * request with a specific tag will delete every region associated with that tag.
 *
 * Predefined Regions. The class also supports predefined regions. These can be downloaded with
 * {@link #persistPredefinedRegion(String, String, PersistentDownloadCallbacks)}.
 * Predefined regions can also be downloaded with a user specified tag.
 *
 * Downloading tiles for the region described by a bounding box will fail if the region doesn't have a valid
 * description. See {@link #persistBoundingBoxWithTag(double, double, double, double, String, PersistentDownloadCallbacks)}.
 *
 * Deleting persisted data. Supply the tag associated with the downloaded region in
 * {@link #deleteTag(String, PersistentDownloadCallbacks)}.
 *
 * Querying for download size requirements. If you want to know how much data you are about to download
 * then you can query for it with {@link #getSizeRequirementsForRegion(String, String, PersistentDownloadCallbacks)}.
 */
public class PersistentDownloader {

    private static final String TAG = MapsLog.getTag(PersistentDownloader.class);

    public static final String UNKNOWN_REGION_NAME = "unknown";

    /**
     * The counter is static, so ids are unique across all downloader instances in the process and
     * start at 0.
     */
    private static final AtomicLong sNextRequestId = new AtomicLong();

    /**
     * Map service instance that provides the native library interface.
     */
    private final MapService mMapService;

    /**
     * Notification center that manages the pipeline for estimate, download and callback events.
     */
    private final NotificationCenter mNotificationCenter;

    /**
     * Callbacks for persistent download requests.
     */
    private final LongSparseArray<PersistentDownloadCallbacks> mCallbacks;

    /**
     * Versioning component that manages Tileset updates.
     */
    private final VersioningComponent mVersioningComponent;

    /**
     * Flag to track whether the versioning component has been initialized. We can only do this once.
     */
    private final AtomicBoolean mHasUpdatedVersioning;

    /**
     * Constructs a persistent downloader.
     *
     * @param context The application context.
     */
    public PersistentDownloader(Context context) {
        mMapService = Components.required(context, MapService.class);
        mNotificationCenter = mMapService.getNotificationCenter();

        NotificationObserver observer = new PersistentDownloadNotificationObserver(this);
        // One observer handles all three result types, and they are dispatched by type in
        // handleNotification.
        mNotificationCenter.registerObserver(OfflineNotificationType.REQUEST_END, observer);
        mNotificationCenter.registerObserver(OfflineNotificationType.REQUEST_PROGRESS, observer);
        mNotificationCenter.registerObserver(OfflineNotificationType.SIZE_RESULT, observer);

        mCallbacks = new LongSparseArray<PersistentDownloadCallbacks>();
        
        mVersioningComponent = Components.required(context, VersioningComponent.class);
        mHasUpdatedVersioning = new AtomicBoolean(false);
    }
    
    /**
     * Checks whether the versioning component is ready with a new tileset download.
     */
    public boolean hasNewTileset() {
         return mVersioningComponent.isNewTilesetAvailable();
    }

    /**
     * Setting the Tileset override to null will tell the Versioning Component to always ask for the newest tiles. Thus a
     * call to {@link #hasNewTileset()} will tell us if a new file set has been downloaded and is ready for use.
     */
    public void enableTilesetUpdate() {
        // Clearing the override lets versioning pick the newest tileset. handleEndNotification may
        // set it again if offline tiles exist.
        mVersioningComponent.getSharedPreferencesManager().clearTilesetOverrides();
    }

    /**
     * Persist a assets bundle.
     *
     * @param tag The tag to use to identify this region.
     * @param callbacks Callbacks that receive notification of events related to the request.
     * @return The id used to make the request.
     */
    public long persistAssetsBundle(String tag, PersistentDownloadCallbacks callbacks) {
        updateVersioning();

        MutableNotification notification = new MutableNotification(OfflineNotificationType.PERSIST_ASSETS_BUNDLE);
        long requestId = sNextRequestId.getAndIncrement();
        notification.setDictionaryValue("id", Long.toString(requestId));
        notification.setDictionaryValue("tag", tag);

        registerCallbacks(requestId, callbacks);

        mNotificationCenter.postNotification(notification);
        // The notification is released right after posting, so it must not be used afterwards.
        notification.release();

        return requestId;
    }

    /**
     * Persists the tiles for the area specified by the bounding box.
     *
     * @param northLatitude The northern latitude of the bounding box.
     * @param eastLongitude The eastern longitude of the bounding box.
     * @param southLatitude The southern latitude of the bounding box.
     * @param westLongitude The west longitude of the bounding box.
     * @param tag The tag to use to identify this region.
     * @param callbacks Callbacks that receive notification of events related to the request.
     * @return The id used to make the request.
     */
    public long persistBoundingBoxWithTag(double northLatitude, double eastLongitude,
            double southLatitude, double westLongitude, String tag,
            PersistentDownloadCallbacks callbacks) {
        MapProjector projector = mMapService.getProjector();

        // projected coordinates
        double minLongitudeProjected = projector.longitudeTo3857World(westLongitude);
        double maxLongitudeProjected = projector.longitudeTo3857World(eastLongitude);
        double minLatitudeProjected = projector.latitudeTo3857World(southLatitude);
        double maxLatitudeProjected = projector.latitudeTo3857World(northLatitude);

        // Four doubles of 8 bytes each: 4 * 64 / 8 = 32 bytes. The bytes are little-endian in the
        // order minX, maxX, minY, maxY, and the reader of the blob must use the same order and
        // layout.
        ByteBuffer buffer = ByteBuffer.allocate(4 * Double.SIZE / Byte.SIZE);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.putDouble(minLongitudeProjected);
        buffer.putDouble(maxLongitudeProjected);
        buffer.putDouble(minLatitudeProjected);
        buffer.putDouble(maxLatitudeProjected);

        MutableNotification notification =
                new MutableNotification(OfflineNotificationType.PERSIST_BOUNDING_BOX);
        try {
            notification.getBlobOutputStream().write(buffer.array());
        } catch (IOException e) {
            // A blob write failure is rethrown unchecked before any request id is allocated, so no
            // callback is registered for it.
            throw new RuntimeException("Failed to write bounding box data for offline download.", e);
        }

        // Here versioning runs after the blob is written, whereas the other entry points run it
        // first. No id is consumed if the write fails.
        updateVersioning();

        long requestId = sNextRequestId.getAndIncrement();
        notification.setDictionaryValue("id", Long.toString(requestId));
        notification.setDictionaryValue("tag", tag);

        registerCallbacks(requestId, callbacks);

        mNotificationCenter.postNotification(notification);
        notification.release();

        return requestId;
    }

    /**
     * Computes the size requirements for the Persistent Region. This means the downloadSize
     * and the installed size. There will be no download carried out.
     *
     * @param region The PersistentRegion to use.
     * @param tag The tag to use to identify this region.
     * @param callbacks Callbacks that receive notification of events related to the request.
     * @return The id used to make the request.
     */
    public long getSizeRequirementsForRegion(String region, String tag,
            PersistentDownloadCallbacks callbacks) {
        updateVersioning();

        long requestId = sNextRequestId.getAndIncrement();

        MutableNotification notification = createPredefinedRegionNotification(
                requestId, region, tag);
        // This flag turns the region request into a size query, and the result comes back as a
        // SIZE_RESULT notification.
        notification.setDictionaryValue("computeSize", "true");

        registerCallbacks(requestId, callbacks);

        mNotificationCenter.postNotification(notification);
        notification.release();

        return requestId;
    }

    /**
     * Persists the tiles for the specified PersistentRegion.
     *
     * @param region The PersistentRegion to use.
     * @param tag The tag to use to identify this region.
     * @param callbacks Callbacks that receive notification of events related to the request.
     * @return The id used to make the request.
     */
    public long persistPredefinedRegion(String region, String tag,
            PersistentDownloadCallbacks callbacks) {
        updateVersioning();

        long requestId = sNextRequestId.getAndIncrement();

        MutableNotification notification = createPredefinedRegionNotification(
                requestId, region, tag);

        registerCallbacks(requestId, callbacks);

        mNotificationCenter.postNotification(notification);
        notification.release();

        return requestId;
    }

    /**
     * Creates a mutable notification for a PERSIST_REGION offline event.
     *
     * @param requestId The request id to use.
     * @param region The PersistentRegion to use.
     * @param tag The tag to use to identify this region.
     * @return The notification ready to be posted.
     */
    private MutableNotification createPredefinedRegionNotification(long requestId, String region,
            String tag) {
        MutableNotification notification = new MutableNotification(
                OfflineNotificationType.PERSIST_REGION);
        notification.setDictionaryValue("id", Long.toString(requestId));
        notification.setDictionaryValue("tag", tag);
        notification.setDictionaryValue("region", region);
        return notification;
    }

    /**
     * Installs bundles directly. The bundles provided can be assets bundles, drop bundles or a combination of both.
     *
     * @param manifestPath The absolute path to a manifest file. If a manifest file is provided we will copy it to
     *                     the required location. The manifest file provides the mapping between the assetsbundles,
     *                     their type (Tiles/Vector) and their area.
     * @param assetBundles The absolute path to the assets bundle files.
     * @param dropBundles the absolute path to the bundle files.
     * @param tag The tag to use to identify these bundles.
     * @param callbacks Callbacks that receive notification of events related to the install request.
     * @return The id used to make the request.
     */
    public long installBundles(String manifestPath, String assetBundles,
            String dropBundles, String tag, PersistentDownloadCallbacks callbacks) {
        // If a manifest path is set, we copy the manifest file from the path to the required location.
        if (manifestPath != null) {
            // The manifest is copied over the local manifest file, replacing it. A copy failure is
            // only logged, and the install still proceeds with whatever manifest is then present.
            File src = new File(manifestPath);
            File dst = new File(mVersioningComponent.getVersioningHelper().getLocalManifestFileName());
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dst).getChannel();
                // This copies the whole source in a single transferFrom call from position 0. The
                // destination stream truncates any previous content.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            } catch (Exception e) {
                MapsLog.error(TAG, "Error copying manifest from: " + manifestPath, e);
            } finally {
                try {
                    if (inChannel != null) {
                        inChannel.close();
                    }
                    if (outChannel != null) {
                        outChannel.close();
                    }
                } catch (IOException e) {
                    MapsLog.error(TAG, "Error copying manifest from: " + manifestPath, e);
                }
            }
            // Simply force load the local manifest.
            mVersioningComponent.loadLocalManifest(false);
        }

        updateVersioning();

        MutableNotification notification = new MutableNotification(
                OfflineNotificationType.INSTALL_BUNDLES);
        long requestId = sNextRequestId.getAndIncrement();
        notification.setDictionaryValue("id", Long.toString(requestId));
        // Null bundle lists and a null tag are sent as empty strings here. Other requests pass the
        // tag through unchanged.
        notification.setDictionaryValue("assets", assetBundles == null ? "" : assetBundles);
        notification.setDictionaryValue("drops", dropBundles == null ? "" : dropBundles);
        notification.setDictionaryValue("tag", tag == null ? "" : tag);

        registerCallbacks(requestId, callbacks);

        mNotificationCenter.postNotification(notification);
        notification.release();

        return requestId;
    }

    /**
     * Deletes all tiles associated with this tag.
     *
     * @param tag The tag specifying the tiles to delete.
     * @param callbacks Callbacks that receive notification of events related to the delete
     *                  request.
     * @return The id used to make the request.
     */
    public long deleteTag(String tag, PersistentDownloadCallbacks callbacks) {
        updateVersioning();

        MutableNotification notification = new MutableNotification(
                OfflineNotificationType.DELETE_TAG);
        long requestId = sNextRequestId.getAndIncrement();
        notification.setDictionaryValue("id", Long.toString(requestId));
        notification.setDictionaryValue("tag", tag);

        registerCallbacks(requestId, callbacks);

        mNotificationCenter.postNotification(notification);
        notification.release();

        return requestId;
    }

    /**
     * Cancels any ongoing estimate, download or delete requests and calls onCancel
     * on the corresponding callback object.
     */
    public void cancelRequest(long id) {
        // This only posts a cancel. The callback stays registered until the matching REQUEST_END
        // with status "canceled" arrives. No id check is made here.
        MutableNotification notification = new MutableNotification(
                OfflineNotificationType.CANCEL_REQUEST);
        notification.setDictionaryValue("id", Long.toString(id));
        mNotificationCenter.postNotification(notification);
        notification.release();
    }

    /**
     * Checks if the local drop database is valid and has any regions downloaded using
     * a 3rd party. 3rd party downloads are not tracked by Maps and can be upgraded to
     * the Maps offline manager.
     *
     * @return The region type of any 3rd party downloads or null if no drop database.
     */
    @ThreadRestricted("Background")
    public String hasLegacyTiles() {
        String legacyDbPath = mMapService.getMapDescriptorContainer().getLegacyDataPath();
        String dropsDbPath = MapDescriptorContainer.getOfflineDropsPath(legacyDbPath);
        if (dropsDbPath != null) {
            // A drop database exists. Use the list of known region names to find
            // which regions (if any) are contained in the database.
            Resources resources = mMapService.getContext().getResources();
            String[] regionsToDropIds =
                    resources.getStringArray(R.array.offline_regions_to_drop_ids);
            // Entries are checked in resource order, and the first region whose database file
            // exists is returned.
            for(String regionToDropId : regionsToDropIds) {
                String regionName = dropsDbContainsRegion(dropsDbPath, regionToDropId);
                if (regionName != null) {
                    return regionName;
                }
            }

            // I have a drops database but am not sure what is in it.
            return UNKNOWN_REGION_NAME;
        }
        return null;
    }

    /**
     * Upgrades the tiles for a legacy region (downloaded by a 3rd party) so that
     * is can be managed by the Maps offline manager.
     *
     * @param tag a tag associated with the 3rd party tiles.
     * @param callbacks Callbacks that receive notification of events related to the install
     *                  of the offline maps.
     * @return the id used to process the upgrade.
     */
    public long upgradeLegacyTiles(String tag, PersistentDownloadCallbacks callbacks) {
        MapsLog.info(TAG, "Upgrading legacy tiles");

        MutableNotification notification = new MutableNotification(
                OfflineNotificationType.UPGRADE_LEGACY_DATA);
        // Unlike the other requests, this does not call updateVersioning first.
        long requestId = sNextRequestId.getAndIncrement();
        notification.setDictionaryValue("id", Long.toString(requestId));
        notification.setDictionaryValue("tag", tag);
        notification.setDictionaryValue("legacyData",
                mMapService.getMapDescriptorContainer().getLegacyDataPath());

        registerCallbacks(requestId, callbacks);

        mNotificationCenter.postNotification(notification);
        notification.release();

        return requestId;
    }

    /**
     * Checks if the specified drops database contains the region specified by regionToDropId.
     *
     * @param dropsDb the the location of the drops db.
     * @param regionToDropId the region to search for in the drops db.
     * @return the name of the region or null if not found.
     */
    private String dropsDbContainsRegion(String dropsDb, String regionToDropId) {
        String region = null;
        // Entries take the form "name|file". The region name is the part before the last '|', and
        // the database file is the part after it with ".kv" appended. For example, "Foo|bar" is
        // looked up as <dropsDb>/bar.kv and yields "Foo".
        int sep = regionToDropId.lastIndexOf('|');
        if (sep < 0) {
            MapsLog.wtf(TAG, "Invalid regionToDropId: " + regionToDropId);
        } else {
            // Convert the format of the regionToDropId into the path (incl. file name)
            // that the drop will be stored in.
            String regionDatabase = dropsDb + "/" + regionToDropId.substring(sep + 1) + ".kv";
            // If the database for the region exists then retrieve the proper region name.
            File regionDB = new File(regionDatabase);
            if (regionDB.isFile()) {
                region = regionToDropId.substring(0, sep);
            }
        }
        return region;
    }

    /**
     * Make sure we are using the latest tileset from versioning.
     */
    private void updateVersioning() {
        // getAndSet makes this body run at most once per downloader instance, even when requests
        // race. Later calls skip the tileset reload entirely.
        if (!mHasUpdatedVersioning.getAndSet(true)) {
            // Only done the first time; if the current tileset is a dummy, reload once the real one arrives.
            MapDescriptorContainer currentMap = mMapService.getMapDescriptorContainer();
            // A dummy tileset means the real descriptor has not arrived yet. The listener reloads
            // the tileset when a new descriptor is announced, while the load below still runs
            // immediately against whatever is current.
            if (currentMap.getMapDescriptor().isDummyTileset()) {
                MapsLog.info(TAG, "Map service has dummy tileset. Waiting for real one.");
                MapDescriptorListener listener = new PersistentDownloadMapDescriptorListener(
                        mMapService);
                mMapService.addMapDescriptorListener(listener);
            }

            // end() is called in finally so that a failed load still closes the transaction.
            TilesetTransaction transaction = mMapService.startTilesetTransaction();
            try {
                transaction.loadTileset();
            } finally {
                transaction.end();
            }
        }
    }

    /**
     * Registers a PersistentDownloadCallbacks object for future use.
     *
     * @param requestId The id used to make the request.
     * @param callbacks Callbacks that receive notification of events related to the request.
     */
    private void registerCallbacks(long requestId, PersistentDownloadCallbacks callbacks) {
        synchronized (mCallbacks) {
            // Callbacks are registered before the notification is posted, so even a REQUEST_END
            // delivered during postNotification finds its entry. Registering a second callback
            // under an existing id replaces the first, but ids come from a static counter and
            // never repeat within a process.
            mCallbacks.append(requestId, callbacks);
        }
    }

    /**
     * Invoked for all offline related notifications received by the notification observer. All
     * notifications must contain the "id" field.
     *
     * @param notification The native notification system notification object.
     */
    private void handleNotification(ImmutableNotification notification) {
        final long requestId;

        try {
            // Every incoming notification must carry a numeric "id". A missing or malformed id is
            // logged and the notification is dropped, with no callback invoked.
            requestId = Long.parseLong(notification.getDictionaryValue("id"));
        } catch (NumberFormatException e) {
            MapsLog.error(TAG, "Failed to parse id from notification");
            return;
        }

        final String notificationType = notification.getNotificationType();
        final boolean requestEnded = OfflineNotificationType.REQUEST_END.equals(notificationType);

        PersistentDownloadCallbacks callback = null;

        // The map is read under its own lock because notifications and registrations can arrive on
        // different threads. The callback is invoked only after the lock is released, so a
        // callback that starts a new request cannot deadlock against registerCallbacks.
        synchronized (mCallbacks) {
            final int index = mCallbacks.indexOfKey(requestId);
            if (index < 0) {
                MapsLog.info(TAG, "No callbacks for request id " + requestId);
                return;
            }

            callback = mCallbacks.valueAt(index);

            // Only REQUEST_END removes the entry. Progress and size results leave it in place, so
            // a size-only request keeps its callback until its own end notification arrives.
            if (requestEnded) {
                mCallbacks.removeAt(index);
            }
        }

        if (requestEnded) {
            handleEndNotification(notification, requestId, callback);
        } else if (OfflineNotificationType.REQUEST_PROGRESS.equals(notificationType)) {
            handleProgressNotification(notification, requestId, callback);
        } else if (OfflineNotificationType.SIZE_RESULT.equals(notificationType)) {
            handleSizeNotification(notification, requestId, callback);
        } else {
            MapsLog.error(TAG, "Unhandled notification type: " + notificationType);
        }
    }

    /**
     * Handles request end notifications. A notification type of
     * {@link OfflineNotificationType#REQUEST_END}.
     *
     * @param notification The native notification system notification object.
     * @param requestId The id of the offline request.
     * @param callback The callback object associated with the notification.
     */
    private void handleEndNotification(ImmutableNotification notification, long requestId,
            PersistentDownloadCallbacks callback) {
        String tag = notification.getDictionaryValue("tag");
        String status = notification.getDictionaryValue("status");

        // Status must be present. A null status would throw here, because equals is called on it
        // directly.
        if (status.equals("success")) {
            callback.onSuccess(requestId, tag);
        } else if (status.equals("failure")) {
            // A failure notification must include a parseable "failureCode". If it does not, the
            // NumberFormatException escapes this handler. Codes are expected to match the
            // FAILURE_* constants in PersistentDownloadCallbacks.
            int failureCode = Integer.parseInt(notification.getDictionaryValue("failureCode"));
            MapsLog.info(TAG, "Offline download failure code: " + failureCode);
            String message = notification.getDictionaryValue("message");
            callback.onFailure(requestId, tag, failureCode, message);
        } else if (status.equals("canceled")) {
            callback.onCancel(requestId, tag);
        } else {
            MapsLog.error(TAG, "Unknown notification status: " + status);
        }

        // This runs after every request end, whatever the status. If any offline tiles are
        // installed, the current tileset id is pinned so stored tiles stay compatible with it.
        // Otherwise the pin is released so the newest tileset can be used.
        if (NativeBridge.hasOffline()) {
            MapsLog.info(TAG, "Application has offline tiles. Locking in current tileset.");
            mVersioningComponent.getSharedPreferencesManager().setOfflineMapsTilesetId(
                    mVersioningComponent.getTileset().getTileSetId());
        } else {
            MapsLog.info(TAG, "Application does not have offline tiles. Removing tileset override if set.");
            mVersioningComponent.getSharedPreferencesManager().clearTilesetOverridesAsync();
        }
    }

    /**
     * Handles the request progress notification. A notification type of
     * {@link OfflineNotificationType#REQUEST_PROGRESS}.
     *
     * @param notification The native notification system notification object.
     * @param requestId The id of the offline request.
     * @param callback The callback object associated with the notification.
     */
    private void handleProgressNotification(ImmutableNotification notification, long requestId,
            PersistentDownloadCallbacks callback) {
        String tag = notification.getDictionaryValue("tag");
        float progress;

        try {
            progress = Float.parseFloat(notification.getDictionaryValue("progress"));
        } catch (NumberFormatException e) {
            MapsLog.error(TAG, "Failed to parse progress from notification");
            return;
        }

        callback.onProgress(requestId, tag, progress);
    }

    /**
     * Handles the request size result notification. A notification type of
     * {@link OfflineNotificationType#SIZE_RESULT}.
     *
     * @param notification The native notification system notification object.
     * @param requestId The id of the offline request.
     * @param callback The callback object associated with the notification.
     */
    private void handleSizeNotification(ImmutableNotification notification, long requestId,
            PersistentDownloadCallbacks callback) {
        String tag = notification.getDictionaryValue("tag");
        long downloadSize;
        long installedSize;

        try {
            downloadSize = Long.parseLong(notification.getDictionaryValue("downloadSize"));
            installedSize = Long.parseLong(notification.getDictionaryValue("installedSize"));
        } catch (NumberFormatException e) {
            MapsLog.error(TAG, "Failed to parse size requirements from notification");
            return;
        }

        callback.onSizeRequirements(requestId, tag, downloadSize, installedSize);
    }

    /**
     * The notification observer of offline notification system.
     */
    private static class PersistentDownloadNotificationObserver implements NotificationObserver {

        /**
         * This is assigned only in the constructor.
         */
        private WeakReference<PersistentDownloader> mDownloader;

        /**
         * Constructs the observer holding a weak reference to the downloader.
         *
         * @param downloader The downloader object to relay callbacks to.
         */
        public PersistentDownloadNotificationObserver(PersistentDownloader downloader) {
            // The reference is weak so that registering with the notification center does not keep
            // the downloader alive. Once it is collected, notifications are silently ignored.
            mDownloader = new WeakReference<PersistentDownloader>(downloader);
        }

        @Override
        public void onNotification(ImmutableNotification notification) {
            PersistentDownloader downloader = mDownloader.get();
            if (downloader != null) {
                downloader.handleNotification(notification);
            }
        }
    }

    /**
     * Simplified map descriptor listener that only reloads the tileset when a new
     * map descriptor becomes available.
     */
    private static class PersistentDownloadMapDescriptorListener implements MapDescriptorListener {

        private final MapService mMapService;

        /**
         * Constructs a map descriptor listener that can only handle the most basic
         * descriptor updated operations. Does not implement the location updates.
         *
         * @param mapService The map service interface.
         */
        public PersistentDownloadMapDescriptorListener(MapService mapService) {
            mMapService = mapService;
        }

        @Override
        public void onNewMapDescriptorAvailable(MapDescriptorContainer newMapDescriptorContainer) {
            TilesetTransaction transaction = mMapService.startTilesetTransaction();
            try {
                transaction.loadTileset();
            } finally {
                transaction.end();
            }
        }
    }

    /**
     * Constants for offline notification types.
     */
    private static class OfflineNotificationType {
        static final String PERSIST_ASSETS_BUNDLE = "OFFLINE_PERSIST_ASSETS_BUNDLE";
        static final String PERSIST_BOUNDING_BOX = "OFFLINE_PERSIST_BOUNDING_BOX";
        static final String PERSIST_REGION = "OFFLINE_PERSIST_REGION";
        static final String INSTALL_BUNDLES = "OFFLINE_INSTALL_BUNDLES";
        static final String DELETE_TAG = "OFFLINE_DELETE_TAG";
        static final String CANCEL_REQUEST = "OFFLINE_CANCEL_REQUEST";

        static final String REQUEST_END = "OFFLINE_REQUEST_END";
        static final String REQUEST_PROGRESS = "OFFLINE_REQUEST_PROGRESS";
        static final String SIZE_RESULT = "OFFLINE_SIZE_RESULT";
        static final String UPGRADE_LEGACY_DATA = "OFFLINE_UPGRADE_LEGACY_DATA";
    }
}
