/*
 * Keeps the tile overlays of one map and serves their tile images to the native renderer. Overlays
 * get sequential ids and are announced, updated, cleared and removed by posting named
 * notifications. The native side calls getTile, which fetches a tile by URL or from the provider's
 * bytes and decodes it to ARGB_8888. The pixels go into one of four pooled direct buffers, and
 * native code must pass the index written into files[0] back to releaseBuffer. After each add and
 * each camera stop, the providers are scanned so that at most one bounded replacer is enabled,
 * which moves the camera floor and posts a map refresh.
 */
package com.amazon.geo.mapsv2.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.geo.client.maps.annotations.NativeAccess;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.notificationcenter.NotificationObserver;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapCameraStopListener;
import com.amazon.geo.client.renderer.MapCameraUtils;
import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.MapService;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayDelegate;
import com.amazon.geo.mapsv2.model.internal.ITileOverlayOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ITilePrimitive;
import com.amazon.geo.mapsv2.model.internal.ITileProviderPrimitive;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This class is used to manage all TileOverlays for a particular map.
 */
@RegisteredComponent("amazon.activity.geo.TileOverlayManager")
public class TileOverlayManager extends ActivityComponentBase implements MapCameraStopListener {

    private static final String TAG = MapsLog.getTag(TileOverlayManager.class);

    /** The MapContext which manages this TileOverlay */
    private final MapContext mMapContext;

    /** The map to which the MapContext is attached */
    private final MapControl mMap;

    /**
     * Each thread that decodes tiles gets its own Options with 16000 bytes of temp storage.
     * Concurrent getTile calls therefore never share the mutable out and in fields.
     */
    private final ThreadLocal<Options> mTileBuffer;

    /**
     * Taken from the map; every command to the renderer is posted here, and
     * MAP_SET_TILEOVERLAY_DELEGATE arrives through it.
     */
    private final NotificationCenter mNotificationCenter;

    /**
     * The tile providers by overlay id. It is scanned whenever the map camera stops
     * to select a bounded provider or disable the bounded provider.
     */
    private final LongSparseArray<TileProviderWrapper> mProviderMap;

    /** Simple number to represent each TileOverlay in the map. */
    private volatile long mIdGenerator;

    /** Number of cached byte buffers shared by all tile overlays. */
    private static int CACHED_BYTE_BUFFER_SIZE = 4;
    
    /**
     * Keys run from 0 to CACHED_BYTE_BUFFER_SIZE - 1; the key is the index handed to native code
     * in files[0] and passed back to releaseBuffer. Checkout and return are synchronized on this
     * manager.
     */
    private final SparseArray<CachedByteBuffer> mCachedByteBuffers;
    
    private final TileOverlayObserver mObserver;
    
    private final MapProjector mProjector;

    /**
     * Refreshes are posted to this handler, so setMapType runs later on the handler's thread, not
     * in the caller.
     */
    private final Handler mHandler;
    
    private final TileProviderWrapperFactory mProviderWrapperFactory;

    /**
     * Holds a direct ByteBuffer used to send tile image data to the native code,
     * together with whether it is free to be checked out and its index in the cache.
     */
    private static class CachedByteBuffer {

        /**
         * Replaced with a larger little-endian buffer when a checkout needs more capacity; never
         * shrunk.
         */
        private ByteBuffer buffer;
        /**
         * Set false by checkoutByteBuffer and true again only by returnByteBuffer, so a buffer
         * native code still reads is not reused.
         */
        private boolean available;
        private final int index;

        public CachedByteBuffer(ByteBuffer buffer, boolean available, int index) {
            this.buffer = buffer;
            this.available = available;
            this.index = index;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public void setBuffer(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public int getIndex() {
            return index;
        }

    }
    
    /**
     * In milliseconds; a timed-out connect throws an IOException subclass, which getTile logs
     * before returning null.
     */
    private static int CONNECT_TIMEOUT = 2000; // 2 seconds

    /**
     * In milliseconds; applies to each blocking read of the tile stream.
     */
    private static int READ_TIMEOUT = 2000; // 2 seconds
    
    /** Only one replacer provider can be enabled when the map camera stops in a certain bounds range. */
    private TileProviderWrapper mEnabledBoundedTileReplacer = null;
    
    /**
     * One instance reused for every refresh; Handler.post queues it again on each call, so several
     * requests mean several runs.
     */
    private final Runnable mRefreshMapRunnable = new RefreshMapRunnable();
    
    public TileOverlayManager(MapContext mapContext, MapControl map) {
        super(mapContext);
        mMapContext = mapContext;
        mMap = map;
        
        /* reuse the decode options and their temp storage per thread */
        mTileBuffer = new ThreadLocal<Options>() {
            @Override
            protected Options initialValue() {
                Options opts = new Options();
                // BitmapFactory uses this array as scratch space while decoding, so it is reused
                // across tiles on the same thread.
                opts.inTempStorage = new byte[16000];
                return opts;
            }
        };

        mNotificationCenter = map.getNotificationCenter();
        mProviderMap = new LongSparseArray<TileProviderWrapper>();
        mIdGenerator = 0;
        
        mCachedByteBuffers = new SparseArray<CachedByteBuffer>();
        for (int i = 0; i < CACHED_BYTE_BUFFER_SIZE; i++) {
            // These zero-capacity buffers keep the default big-endian order. Only an empty tile,
            // with no bytes written, can be served from one. Any real tile needs at least 8 bytes,
            // forcing reallocation to a little-endian buffer.
            ByteBuffer buffer = ByteBuffer.allocateDirect(0); // Allocate nothing initially
            mCachedByteBuffers.put(i, new CachedByteBuffer(buffer, true, i));
        }

        mObserver = new TileOverlayObserver();
        // Only this notification type is registered. The native side posts it carrying the native
        // peer that setTileOverlayDelegate binds.
        mNotificationCenter.registerObserver("MAP_SET_TILEOVERLAY_DELEGATE", mObserver);

        mProjector = Components.required(this, MapService.class).getProjector();
        
        mHandler = Components.required(this, HandlerComponent.class);
        
        mProviderWrapperFactory = new TileProviderWrapperFactory(mMapContext);
    }
    
    /**
     * set the native tile overlay delegate to renderer engine
     * 
     * @param tileOverlayPtr the native pointer of the tile overlay
     * @param nativeMapContext the native pointer of the map
     */
    private native void setTileOverlayDelegate(long tileOverlayPtr, long nativeMapContext);

    /**
     * Add a TileOverlay to the MapContext
     * 
     */
    public ITileOverlayDelegate addTileOverlay(final ITileOverlayOptionsPrimitive options) {
        ITileProviderPrimitive tileProvider = options.getTileProvider();
        // A provider-less option set fails here, before an id is consumed or anything is posted.
        if (tileProvider == null) {
            throw new NullPointerException();
        }

        // The first overlay gets id 0, the next 1, and so on; this class never hands an id out
        // twice.
        long id = mIdGenerator;
        mIdGenerator++;

        TileProviderWrapper tileProviderWrapper = mProviderWrapperFactory.wrap(tileProvider, id);
        MapCameraInterface camera = mMap.getCamera();
        // Evaluated against the current camera before the wrapper is stored, so it travels to
        // native as the initial enabled flag.
        boolean enabled = tileProviderWrapper.cameraInBounds(camera, mProjector);
        int tileWidth = 0;
        int tileHeight = 0;
        // Only OSM providers announce a fixed tile size; others send 0 and getTile reports each
        // decoded tile's own size.
        if (tileProviderWrapper.isOSM()) {
            tileWidth = tileProviderWrapper.getWidth();
            tileHeight = tileProviderWrapper.getHeight();
        }
        
        refreshMap();

        MutableNotification msg = new MutableNotification("MAP_ADD_TILEOVERLAY");
        msg.setDictionaryValue("id", Long.toString(id));
        msg.setDictionaryValue("fadeIn", Integer.toString(options.getFadeIn() ? 1 : 0));
        msg.setDictionaryValue("visible", Integer.toString(options.isVisible() ? 1 : 0));
        msg.setDictionaryValue("zIndex", Float.toString(options.getZIndex()));
        msg.setDictionaryValue("tileWidth", Integer.toString(tileWidth));
        msg.setDictionaryValue("tileHeight", Integer.toString(tileHeight));
        msg.setDictionaryValue("enabled", Integer.toString(enabled ? 1 : 0));
        msg.setDictionaryValue("isOSM", Integer.toString((tileProviderWrapper.isOSM() ? 1 : 0)));
        msg.setDictionaryValue("isIOS", "0");
        mNotificationCenter.postNotification(msg);
        msg.release();

        // Stored after the add notification, so native code knows the id before any
        // bounded-replacer notification for it. Then checkBoundedProviders may select it, posting
        // MAP_ENABLE_TILEOVERLAY and moving the camera floor.
        mProviderMap.put(id, tileProviderWrapper);
        checkBoundedProviders(camera);
        
        // The delegate keeps the id and this manager, so later visibility, z-index or removal
        // calls come back here by id.
        return new TileOverlayDelegate(id, options, this);
    }

    /**
     * This method only clears the tile cache, so that all tile images are retrieved
     * from the tile provider again.
     */
    public void clearTileCache(long id) {
        // An unknown or already removed id is only logged; no notification is posted.
        if (mProviderMap.get(id) == null) {
            MapsLog.info(TAG, "The TileOverlay-" + id + " doesn't exist or has been removed. Ignore clearTileCache.");
            return;
        }
        
        MutableNotification msg = new MutableNotification("MAP_CLEAR_TILEOVERLAY");
        msg.setDictionaryValue("id", Long.toString(id));
        mNotificationCenter.postNotification(msg);
        msg.release();
    }
    
    /**
     * Posts the remove notification only; the map entry and the enabled replacer are left for the
     * caller to handle.
     */
    private void removeTileOverlayInternal(long id) {
        if (mProviderMap.get(id) == null) {
            MapsLog.info(TAG, "The TileOverlay-" + id + " doesn't exist or has been removed. Ignore removeTileOverlay.");
            return;
        }
        
        MutableNotification msg = new MutableNotification("MAP_REMOVE_TILEOVERLAY");
        msg.setDictionaryValue("id", Long.toString(id));
        mNotificationCenter.postNotification(msg);
        msg.release();
    }
    
    public void removeTileOverlay(long id) {
        removeTileOverlayInternal(id);
        // The provider is looked up before removal. If it is the enabled replacer, the floor is
        // reset and a refresh posted; any other provider, or null for an unknown id, makes this a
        // no-op.
        disableBoundedTileReplacer(mProviderMap.get(id));
        mProviderMap.remove(id);
        // A refresh is posted even when the id was unknown.
        refreshMap();
    }
    
    public void removeAllOverlays() {
        // Every stored id gets a remove notification before the map is cleared, so entries still
        // exist while the loop reads them.
        for (int i = 0; i < mProviderMap.size(); i++) {
            removeTileOverlayInternal(mProviderMap.keyAt(i));
        }
        disableBoundedTileReplacer(mEnabledBoundedTileReplacer);
        mProviderMap.clear();
    }
    
    public void removeNonOSMOverlays() {
        // Walks backwards because removeTileOverlay deletes entries and shifts later indices. With
        // three entries, removing index 2 still leaves indices 1 and 0 valid to visit.
        for (int i = mProviderMap.size() - 1; i >= 0; i--) {
            TileProviderWrapper tileProvider = mProviderMap.valueAt(i);
            if (!tileProvider.isOSM()) {
                removeTileOverlay(tileProvider.getId());
            }
        }
    }

    /**
     * Only fadeIn, visible and zIndex are re-sent; tile size, enabled and OSM flags stay as sent
     * when the overlay was added.
     */
    public void updateTileOverlay(ITileOverlayDelegate tileOverlayDelegate, long id) {
        if (mProviderMap.get(id) == null) {
            MapsLog.info(TAG, "The TileOverlay-" + id + " doesn't exist or has been removed. Ignore updateTileOverlay.");
            return;
        }
        
        MutableNotification msg = new MutableNotification("MAP_UPDATE_TILEOVERLAY");
        msg.setDictionaryValue("id", Long.toString(id));
        msg.setDictionaryValue("fadeIn", tileOverlayDelegate.getFadeIn() ? "1" : "0");
        msg.setDictionaryValue("visible", tileOverlayDelegate.isVisible() ? "1" : "0");
        msg.setDictionaryValue("zIndex", Float.toString(tileOverlayDelegate.getZIndex()));
        mNotificationCenter.postNotification(msg);
        msg.release();
    }
    
    /**
     * Returns whether or not replacer tile provider is enabled or a replacer tile provider has been added.
     */
    public boolean isTileReplacerEnabled() {
        // A bounded replacer counts only while the camera stop has enabled it. An unbounded
        // replacer counts as soon as it is registered.
        if (mEnabledBoundedTileReplacer != null)
            return true;
        
        for (int i = 0; i < mProviderMap.size(); i++) {
            TileProviderWrapper tileProvider = mProviderMap.valueAt(i);
            if (tileProvider.isReplacer() && !tileProvider.isBounded()) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isOSMEnabled() {
        // An OSM provider counts only while it is the enabled bounded replacer; unbounded OSM
        // overlays make this false.
        return mEnabledBoundedTileReplacer != null && mEnabledBoundedTileReplacer.isOSM();
    }
    
    private void setBoundedTileReplacerEnabled(boolean enable, long id) {
        // Posts the notification only; mEnabledBoundedTileReplacer and the camera floor are
        // changed by the callers.
        MutableNotification msg = new MutableNotification("MAP_ENABLE_TILEOVERLAY");
        msg.setDictionaryValue("id", Long.toString(id));
        msg.setDictionaryValue("enabled", enable ? "1" : "0");
        mNotificationCenter.postNotification(msg);
        msg.release();
    }

    /**
     * For large tiles, this method can be expensive because a copy of the Bitmap
     * data is made.
     *
     * @param files receives the index of the cached buffer and the number of bytes used
     * @return the byte buffer converted from bitmap data.
     */
    @NativeAccess
    public ByteBuffer getTile(final long overlayId , final int x, final int y, final int zoom, int[] files) {
        // An unknown overlayId skips both branches and returns null with files untouched.
        TileProviderWrapper tileProvider = mProviderMap.get(overlayId);

        // First check if this provider is a UrlTileProvider. If so,
        // retrieve the tile image from the web.
        if (tileProvider != null && tileProvider.isUrlTileProvider()) {
            try {
                URL url = tileProvider.getTileUrl(x, y, zoom);
                // A provider that has no URL for this tile yields an empty checked-out buffer, not
                // null.
                if (url == null) {
                    return emptyByteBuffer(files);
                }

                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
                urlConnection.setReadTimeout(READ_TIMEOUT);
                InputStream iostream = new BufferedInputStream(urlConnection.getInputStream());
                // decodeStream gives null when the response is not a decodable image; control then
                // falls through to return null.
                Bitmap bitmap = BitmapFactory.decodeStream(iostream);
                iostream.close();

                // URL tiles report the provider's declared width and height in the header, not the
                // decoded bitmap's size.
                if (bitmap != null)
                    return convertToByteBuffer(bitmap, tileProvider.getWidth(), tileProvider.getHeight(), files);

            } catch (MalformedURLException ex) {
                // All failures in this branch are logged and end in return null, whereas a missing
                // tile returns a zero-length buffer.
                MapsLog.debug(TAG, "MalformedURLException from UrlTileProvider::getTile", ex);
            } catch (IOException ex) {
                MapsLog.debug(TAG, "IOException from UrlTileProvider::getTile:", ex);
            } catch (Exception ex) {
                MapsLog.debug(TAG, "Exception from UrlTileProvider::getTile", ex);
            }

        } else if (tileProvider != null) {
            ITilePrimitive tile = null;

            // It is possible that providers can throw an exception.
            // We don't want our entire application to crash from a bad TileProvider.
            // Catch it here and log it instead so that other tiles will continue to try
            // and load.
            try {
                // A throwing provider leaves tile null, so the renderer receives an empty buffer
                // instead of an error.
                tile = tileProvider.getTile(x, y, zoom);
            } catch (Exception ex) {
                MapsLog.debug(TAG, "Exception from TileProvider::getTile", ex);
            }

            if (tile == null)
                return emptyByteBuffer(files);

            byte[] tiledata = tile.getData();
            if (tiledata == null) {
                return emptyByteBuffer(files);
            }

            // The thread's Options are reused, so their fields are reset before each decode to
            // keep earlier results out of this one.
            Options opts = mTileBuffer.get();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.outHeight = 0;
            opts.outWidth = 0;
            opts.outMimeType = null;
            opts.inSampleSize = 1;
            // On success, outWidth and outHeight hold the decoded size and become the 8-byte
            // header.
            Bitmap bitmap = BitmapFactory.decodeByteArray(tiledata, 0, tiledata.length, opts);
            if (bitmap != null)
                return convertToByteBuffer(bitmap, opts.outWidth, opts.outHeight, files);
        }

        // Null means no provider, a failed fetch or an undecodable image; in each case no buffer
        // is checked out and files is untouched.
        return null;
    }

    @NativeAccess
    public String getTileUrl(final long overlayId , final int x, final int y, final int zoom) {
        // Null when the overlay id is unknown or the provider returns no URL.
        TileProviderWrapper tileProvider = mProviderMap.get(overlayId);
        URL url = tileProvider != null ? tileProvider.getTileUrl(x, y, zoom) : null;
        return (url != null) ? url.toString() : null;
    }

    private ByteBuffer convertToByteBuffer(Bitmap bitmap, int actualWidth, int actualHeight, int[] files) {
        // Non-ARGB_8888 bitmaps are copied so every pixel takes four bytes, matching the size
        // computed below.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            MapsLog.info(TAG, "Converting Bitmap to ARGB_8888");
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // The buffer holds the image width and height (8 bytes) followed by the pixel data.
        int size = bitmap.getByteCount() + 8;
        // A 256x256 tile needs 262144 + 8 = 262152 bytes. When all four buffers are checked out
        // this is null, convertToByteBuffer returns null and files is not written.
        CachedByteBuffer cachedBuffer = checkoutByteBuffer(size);

        ByteBuffer buffer = null;
        if (cachedBuffer != null) {
            files[0] = cachedBuffer.getIndex();
            files[1] = size;
            buffer = cachedBuffer.getBuffer();
            // Width then height, four bytes each, in the little-endian order set when the buffer
            // was allocated.
            buffer.putInt(actualWidth);
            buffer.putInt(actualHeight);
            // Pixels are written starting at position 8, directly after the two header ints.
            bitmap.copyPixelsToBuffer(buffer);
            ((Buffer) buffer).flip();
        }

        return buffer;
    }

    /**
     * Checks out with size 0, so no buffer is reallocated; clear then flip leaves limit 0. The
     * index must still be released by native code.
     */
    private ByteBuffer emptyByteBuffer(int[] files) {
        ByteBuffer buffer = null;
        CachedByteBuffer cachedBuffer = checkoutByteBuffer(0);
        if (cachedBuffer != null) {
            files[0] = cachedBuffer.getIndex();
            files[1] = 0;
            buffer = cachedBuffer.getBuffer();
            ((Buffer) buffer).flip();
        }

        return buffer;
    }

    /**
     * Scans from index 0 and takes the first free buffer, so low indices are reused most. clear
     * resets position and limit, and later writes overwrite stale data. Null when none is free.
     */
    private synchronized CachedByteBuffer checkoutByteBuffer(int size) {
        CachedByteBuffer cachedBuffer = null; // Must return the buffer we pick, otherwise it might be reused by other threads
        for (int i = 0; i < CACHED_BYTE_BUFFER_SIZE; i++) {
            CachedByteBuffer tempCachedBuffer = mCachedByteBuffers.get(i);
            if (tempCachedBuffer.isAvailable()) {
                if (size > tempCachedBuffer.getBuffer().capacity()) {
                    // Capacity grows to the exact size requested. A 262152-byte buffer later
                    // serves any smaller tile without reallocation.
                    ByteBuffer buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.LITTLE_ENDIAN);
                    tempCachedBuffer.setBuffer(buffer);
                }
                tempCachedBuffer.setAvailable(false);
                ((Buffer) tempCachedBuffer.getBuffer()).clear();
                cachedBuffer = tempCachedBuffer; // return buffer we found
                break;
            }
        }
        return cachedBuffer;
    }

    /**
     * Indices outside the pool are logged and ignored. Returning a buffer that is already free
     * just sets the flag again.
     */
    private synchronized void returnByteBuffer(int index) {
        CachedByteBuffer cachedBuffer = mCachedByteBuffers.get(index);
        if (cachedBuffer != null)
            cachedBuffer.setAvailable(true);
        else
            MapsLog.error(TAG, "Return a cached buffer with an invalid index:" + index);
    }

    @NativeAccess
    public void releaseBuffer(int index) {
        returnByteBuffer(index);
    }
    
    @Override
    public void onCameraStop(MapCameraInterface camera) {
        checkBoundedProviders(camera);
    }
    
    /**
     * The first bounded provider in ascending id order whose bounds contain the camera wins. If
     * none does, the current replacer is disabled.
     */
    private void checkBoundedProviders(MapCameraInterface camera) {
        TileProviderWrapper newProvider = null;
        for (int i = 0; i < mProviderMap.size(); i++) {
            TileProviderWrapper tileProvider = mProviderMap.valueAt(i);
            if (tileProvider.isBounded() && tileProvider.cameraInBounds(camera, mProjector)) {
                setEnabledBoundedTileReplacer(tileProvider);
                newProvider = tileProvider;
                break;
            }
        }
        if (newProvider == null) {
            disableBoundedTileReplacer(mEnabledBoundedTileReplacer);
        }
    }
    
    /**
     * Passing the already enabled provider does nothing. The new one is enabled before the old one
     * is disabled.
     */
    private void setEnabledBoundedTileReplacer(TileProviderWrapper tileProvider) {     
        if (tileProvider == null) {
            disableBoundedTileReplacer(mEnabledBoundedTileReplacer);
        } else if (tileProvider != mEnabledBoundedTileReplacer) {
            setBoundedTileReplacerEnabled(true, tileProvider.getId());
            disableBoundedTileReplacer(mEnabledBoundedTileReplacer);
            MapCameraInterface camera = mMap.getCamera();
            // Disabling the old replacer reset the floor. This sets the new provider's zoom floor,
            // converted to camera Z, so its floor is the one left in place.
            camera.setFloor((float) MapCameraUtils.convertZoomLevelToZ(tileProvider.getZoomFloor()));
            mEnabledBoundedTileReplacer = tileProvider;
            refreshMap();
        }
    }

    private void disableBoundedTileReplacer(TileProviderWrapper tileProvider) {
        // Acts only when the argument is the currently enabled replacer; null or any other
        // provider leaves state unchanged.
        if (mEnabledBoundedTileReplacer != null && mEnabledBoundedTileReplacer == tileProvider) {
            setBoundedTileReplacerEnabled(false, mEnabledBoundedTileReplacer.getId());
            mEnabledBoundedTileReplacer = null;
            MapCameraInterface camera = mMap.getCamera();
            camera.resetFloor();
            refreshMap();
        }
    }

    private void refreshMap() {
        mHandler.post(mRefreshMapRunnable);
    }
    
    private class RefreshMapRunnable implements Runnable {
        
        @Override
        public void run() {
            // Re-apply the current map type so the map is redrawn with the current tile replacer and floor
            mMapContext.setMapType(mMapContext.getMapType());
        }
    }
    
    private class TileOverlayObserver implements NotificationObserver {

        @Override
        public void onNotification(ImmutableNotification message) {
            // Other types are logged, not handled; only this one is registered in the constructor.
            if (message.getNotificationType().equals("MAP_SET_TILEOVERLAY_DELEGATE")) {

                // Long.valueOf throws NumberFormatException when nativePeer is missing or not a
                // decimal number.
                long tileOverlayNativePtr = Long.valueOf(message.getDictionaryValue("nativePeer"));
                long nativeMap = mMap.getNativeMapContext();
                // Binds the native overlay to this map's native context so the renderer can call
                // getTile and releaseBuffer.
                setTileOverlayDelegate(tileOverlayNativePtr, nativeMap);
            } else {
                MapsLog.warn(TAG, "TileOverlay cannot handle notification of type " + message.getNotificationType());
            }
        }
    }
}
