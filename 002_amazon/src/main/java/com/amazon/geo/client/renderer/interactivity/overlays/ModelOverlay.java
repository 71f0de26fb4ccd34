package com.amazon.geo.client.renderer.interactivity.overlays;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.annotations.GuardedBy;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.Timer;
import com.amazon.geo.client.maps.versions.VersioningComponent;
import com.amazon.geo.client.maps.versions.VersioningHelper;
import com.amazon.geo.client.renderer.overlays.Overlays;
import com.amazon.geo.client.renderer.util.BufferUtils;
import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class represents an Overlay whose model data is loaded from a raw resource. The model data
 * is either kept in a small shared cache or read uncached for each overlay.
 */
public class ModelOverlay extends Overlay {

    private static final String TAG = MapsLog.getTag(ModelOverlay.class);

    /**
     * Wrapped with synchronizedMap, but getModelData also locks the map itself, so the lookup,
     * load and insert happen as one step.
     */
    private static final Map<Integer, ByteBuffer> sModelDataCache = Collections
            .synchronizedMap(new ModelDataCache());

    /**
     * Shared by every cached load; only use it while holding the sModelDataCache lock, as
     * getModelData does.
     */
    @GuardedBy("sModelDataCache")
    private static final byte[] copy_buffer = new byte[4096];

    // file I/O buffer to be used in multi-threaded environments
    private static final ThreadLocal<byte[]> uncached_copy_buffer = new ThreadLocal<byte[]>() {
        @Override
        protected byte[] initialValue() {
            return new byte[4096];
        };
    };

    /**
     * Exactly one of mModelData and mModelArray is set: mModelData when the cached load worked,
     * mModelArray otherwise; buildProtobuf relies on this.
     */
    private ByteBuffer mModelData;

    private byte[] mModelArray;

    /**
     * Constructs a new @ModelOverlay backed by the asset with the given
     * asset name.
     * 
     * @param assetName The name of the asset the model data will be loaded
     *            from
     * @param projection The desired projection for the overlay
     * @param assetContext the Context from which to query for the model data
     */
    public ModelOverlay(String assetName, OverlayProjection projection, Context assetContext) {
        // Uses the same context for the asset and the map, and keeps the data in the shared cache.
        this(assetName, projection, assetContext, assetContext, true);
    }

    /**
     *
     * Constructs a new @ModelOverlay backed by the asset with the given
     * asset name on the provided mapContext.
     * 
     * @param assetName The name of the asset the model data will be loaded
     *            from
     * @param projection The desired projection for the overlay
     * @param assetContext the Context from which to query for the model data
     * @param mapContext the Context of the map requesting this model data
     * @param cache whether the model data is kept in the shared cache
     */
    public ModelOverlay(String assetName, OverlayProjection projection, Context assetContext, Context mapContext, boolean cache) {
        super();
        mProjection = projection;
        // Throws Resources.NotFoundException if the compression key or the formatted raw resource
        // cannot be found.
        int assetId = getAssetIdFromName(assetName, assetContext, mapContext);
        Resources resources = assetContext.getResources();
        if (cache) {
            // A failed cached load is logged and leaves mModelData null, so the data is then read
            // uncached into mModelArray, which buildProtobuf reads instead.
            mModelData = getModelData(assetId, resources);
            if (mModelData == null) {
                mModelArray = getUncachedModelData(assetId, resources);
            }
        } else {
            // Here a failed load is thrown as a RuntimeException instead of being logged and
            // ignored.
            mModelArray = getUncachedModelData(assetId, resources);
        }
    }

    /**
     * Retrieves the asset ID for the given asset name queried from the given
     * mapContext and assetContext.
     *
     * @param assetName
     *            The name of the asset to retrieve the ID for
     * @param assetContext
     *            the Context from which to query for the model data
     * @param mapContext
     *            the Context of the map requesting this model data
     * @return The asset ID for the given asset name.
     */
    public static int getAssetIdFromName(String assetName, Context assetContext, Context mapContext) {

        // Get the Context of the map requesting this model data
        Resources res = mapContext.getResources();

        // For constructing the asset name, get the package and
        // compression, and then we can format to get the asset name (i.e.
        // name_compression)
        String packageName = mapContext.getPackageName();
        // The device class chooses the compression string, so one asset name maps to a different
        // raw resource on each device class.
        VersioningComponent versions = Components.required(mapContext, VersioningComponent.class);
        String deviceGroup = versions.getDeviceClass(packageName, res);
        String compressionKey = VersioningHelper.getWorldHeadersKey(deviceGroup, "compression");
        // getIdentifier returns 0 when no such resource exists, so 0 is checked for below.
        int compressionKeyForGPU = res.getIdentifier(compressionKey, "string", packageName);
        if (compressionKeyForGPU == 0) {
            throw new Resources.NotFoundException(compressionKey);
        }

        // Get the compression and convert to the asset name format
        String compression = res.getString(compressionKeyForGPU);
        // Locale.US keeps the lowercasing independent of the device locale; for example, asset
        // "pin" with compression "ETC1" gives "pin_etc1".
        String modelDirectory = String.format("%s_%s", assetName, compression.toLowerCase(Locale.US));

        // Query the assetContext for the ID of the raw data for the formatted asset name.
        final int resourceId = assetContext.getResources().getIdentifier(modelDirectory, "raw", assetContext.getPackageName());
        if (resourceId == 0) {
            throw new Resources.NotFoundException(modelDirectory);
        }

        return resourceId;
    }

    private static ByteBuffer getModelData(int assetId, Resources res) {
        ByteBuffer modelData = null;
        try {
            // Check, load and insert happen under one lock, so a given asset is read only once
            // even when two threads ask for it.
            synchronized (sModelDataCache) {
                modelData = sModelDataCache.get(assetId);
                if (modelData == null) {
                    InputStream in = res.openRawResource(assetId);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    BufferUtils.transfer(in, out, copy_buffer);
                    in.close();
                    out.close();
                    final byte[] data = out.toByteArray();
                    // Direct buffer holding the whole resource; flip sets position 0 and limit to
                    // the data length so readers see exactly those bytes.
                    modelData = ByteBuffer.allocateDirect(data.length);
                    modelData.put(data);
                    ((Buffer) modelData).flip();
                    // Inserting may evict the least recently used entry; overlays that already
                    // hold the evicted buffer keep their reference.
                    sModelDataCache.put(assetId, modelData);
                }
            }
        } catch (Exception e1) {
            // Errors are swallowed here, and null is returned to the caller.
            MapsLog.error(TAG, "Failed to retrieve raw resource with asset ID [" + assetId + "]", e1);
        }
        return modelData;
    }

    /**
     * Utility method to bulk-load a model into the precache for instantiation later
     * @param assetName the name of the raw model resource to precache
     * @param assetContext the Context to use for retrieval of the model data
     */
    @ThreadSafe
    public static void precacheModelData(String assetName, Context assetContext) {
        // Loads into the same cache as the constructor, so a later ModelOverlay with the same
        // asset and cache enabled skips the read.
        int assetId = getAssetIdFromName(assetName, assetContext, assetContext);
        getModelData(assetId, assetContext.getResources());
    }

    @ThreadRestricted("AsyncTask")
    private byte[] getUncachedModelData(int assetId, Resources res) {
        byte[] model_data = null;

        try {
            Timer t = new Timer(TAG, 1);
            InputStream in = res.openRawResource(assetId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Buffer for this thread only, reused across calls on that thread.
            byte[] copy_buffer = uncached_copy_buffer.get();

            BufferUtils.transfer(in, out, copy_buffer);
            in.close();
            out.close();

            t.step("read model overlay");

            model_data = out.toByteArray();
            return model_data;

        } catch (Exception e1) {
            MapsLog.error(TAG, "Failed to retrieve raw resource with asset ID [" + assetId + "]", e1);
            throw new RuntimeException(e1);
        }
    }

    @Override
    protected Overlays.Overlay.Builder buildProtobuf() {
        Overlays.Overlay.Builder builder = super.buildProtobuf();
        if (mModelData != null) {
            // copyFrom consumes the shared buffer from its position up to its limit; rewind moves
            // it back so later overlays and later calls get the full data.
            builder.setImageData(ByteString.copyFrom(mModelData));
            ((Buffer) mModelData).rewind();
        } else {
            builder.setImageData(ByteString.copyFrom(mModelArray));
        }
        return builder;
    }

    /**
     * A simple cache to store parsed model data in memory. Note that this is limited to 3, due to potentially large memory requirements.
     */
    private static class ModelDataCache extends LinkedHashMap<Integer, ByteBuffer> {

        private static final long serialVersionUID = -2753943554889538609L;

        /**
         * Standard HashMap load factor; passed only so that access order can be enabled through
         * this constructor.
         */
        private static final float LOAD_FACTOR = 0.75f;

        /**
         * A cap on the number of cached models, since each entry holds a whole model in direct
         * memory.
         */
        private static final int MAX_SIZE = 3;

        public ModelDataCache() {
            // The true selects access order, so get() refreshes an entry and eviction removes the
            // least recently used.
            super(MAX_SIZE, LOAD_FACTOR, true);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, ByteBuffer> eldest) {
            // Called after each put; once a fourth entry is added, the eldest is removed, which
            // keeps at most 3.
            return size() > MAX_SIZE;
        }
    }

}
