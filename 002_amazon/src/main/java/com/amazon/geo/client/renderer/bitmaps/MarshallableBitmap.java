package com.amazon.geo.client.renderer.bitmaps;

import android.graphics.Bitmap;

import com.amazon.geo.client.maps.IllegalConstructionAttemptException;
import com.amazon.geo.client.maps.annotations.Immutable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The unit of data that can be put into a {@link BitmapCache}, along associated with its metadata.
 */
@Immutable
class MarshallableBitmap {
    /**
     * Load factor shared with the sizing below, so the copied metadata map never needs to resize.
     */
    private static final float MAP_LOAD_FACTOR = 0.75f;

    /**
     * The ID for the bitmap.
     */
    final UUID id;

    /**
     * The metadata associated with the bitmap. The metadata is used to maintain data about the
     * bitmap, such as width and height, that are not carried by the raw pixel data.
     * <p>
     * Note that this will contain an entry for the ID.
     */
    final Map<String, String> metadata;

    /**
     * The image data associated with the bitmap. The image data could be nulled out if the system
     * is under memory pressure.
     */
    final Bitmap image;

    /**
     * Construct a dummy {@link MarshallableBitmap} with no image data and empty metadata. This is
     * a convenience constructor for performing lookups on {@link BitmapCache}s.
     *
     * @param id
     *            The id to use.
     */
    MarshallableBitmap(final UUID id) {
        // This lookup-only form skips the null checks, so id may be null. Its metadata also lacks
        // the id, height and width entries that the other constructors add.
        this.id = id;
        this.metadata = Collections.emptyMap();
        this.image = null;
    }

    /**
     * Construct a {@link MarshallableBitmap} with empty metadata.
     *
     * @param id
     *            The id to use.
     * @param bitmap
     *            The image to marshal.
     */
    MarshallableBitmap(final UUID id, final Bitmap bitmap) {
        this(id, bitmap, Collections.<String, String> emptyMap());
    }

    /**
     * Construct a {@link MarshallableBitmap} with the specified metadata.
     *
     * @param id
     *            The id to use.
     * @param bitmap
     *            The image to marshal.
     * @param metadata
     *            The initial metadata to associate with the marshal.
     */
    MarshallableBitmap(final UUID id, final Bitmap bitmap, final Map<String, String> metadata) {
        IllegalConstructionAttemptException.checkNonNull(id, "id", UUID.class);
        IllegalConstructionAttemptException.checkNonNull(bitmap, "bitmap", Bitmap.class);
        IllegalConstructionAttemptException.checkNonNull(metadata, "metadata", Map.class);

        this.id = id;
        this.image = bitmap;

        // Room for the caller's entries plus the three added below, divided by the load factor so
        // no rehash happens. For example, 5 entries give ceil(8 / 0.75) = 11.
        final int capacity = (int) Math.ceil((metadata.size() + 3) / MAP_LOAD_FACTOR);
        final Map<String, String> data = new HashMap<String, String>(capacity, MAP_LOAD_FACTOR);
        // Caller entries go in first, so the id, height and width written next replace any caller
        // values under those keys.
        data.putAll(metadata);

        // Stash away the bitmap ID and dimensions, since the raw pixel data does not carry the
        // bitmap dimensions.
        data.put("id", id.toString());
        data.put("height", Integer.toString(bitmap.getHeight()));
        data.put("width", Integer.toString(bitmap.getWidth()));

        // The wrapper sits over a private copy, so later changes to the caller's map are not seen.
        this.metadata = Collections.unmodifiableMap(data);
    }

    /**
     * Returns a {@link MarshallableBitmap} that is identical to this one except that the image
     * reference has been nulled.
     */
    MarshallableBitmap releaseImage() {
        // An already released bitmap is returned as is. The clone keeps the metadata, so width and
        // height stay known after the pixels are dropped.
        return (image == null ? this : new MarshallableBitmap(id, metadata));
    }

    /**
     * Private constructor for cloning {@link MarshallableBitmap}s with null image data.
     *
     * @param id
     *            The id to use.
     * @param metadata
     *            The initial metadata to associate with the marshal.
     */
    private MarshallableBitmap(final UUID id, final Map<String, String> metadata) {
        IllegalConstructionAttemptException.checkNonNull(id, "id", UUID.class);
        IllegalConstructionAttemptException.checkNonNull(metadata, "metadata", Map.class);

        this.id = id;
        this.image = null;

        // Copied into a new map, so the clone does not share its map with the source.
        final Map<String, String> data = new HashMap<String, String>(metadata);
        data.putAll(metadata);
        this.metadata = Collections.unmodifiableMap(data);
    }

}
