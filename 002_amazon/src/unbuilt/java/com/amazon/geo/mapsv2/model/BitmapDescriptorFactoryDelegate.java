/*
 * Creates bitmap descriptors for each supported source kind and converts them to and from an
 * Android Parcel. Each factory method checks its argument and wraps it, with the matching
 * BitmapSource tag, in a BitmapDescriptorDelegate. The hue form stores a computed color instead of
 * the hue. write puts the source tag first and then a payload whose type depends on the tag.
 * fromParcel reads the tag and routes the payload back through the same factory methods, so the
 * read order must stay in step with the write order.
 */
package com.amazon.geo.mapsv2.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;

import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate;

/**
 * BitMapDescriptorFactoryDelegate allow for creation of new {@link BitmapDescriptorDelegate} 
 * objects. Markers holding the descriptors can then be added to the map.
 */
public class BitmapDescriptorFactoryDelegate implements IBitmapDescriptorFactoryDelegate {
    
    /**
     * @see com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate#defaultMarker()
     */
    @Override
    public IBitmapDescriptorDelegate defaultMarker() {
        // The default marker carries no data, so all default descriptors compare equal to each
        // other.
        return new BitmapDescriptorDelegate(null,
                IBitmapDescriptorDelegate.BitmapSource.DEFAULT);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate#defaultMarker(float)
     */
    @Override
    public IBitmapDescriptorDelegate defaultMarker(float hue) {
        // Hue must lie in [0, 360). NaN fails every comparison, so it needs its own test.
        if (hue < 0.0f || hue >= 360.0f || Float.isNaN(hue)) {
            throw new IllegalArgumentException("hue outside range [0.0,360.0)");
        }
        // Full saturation and value turn the hue into a fully opaque ARGB color; for example, hue
        // 0 gives 0xFFFF0000. The descriptor keeps this color, not the hue.
        final int color = Color.HSVToColor(new float[]{hue, 1.0f, 1.0f});
        return new BitmapDescriptorDelegate(color, BitmapSource.DEFAULT_HUE);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate#fromAsset(java.lang.String)
     */
    @Override
    public IBitmapDescriptorDelegate fromAsset(String assetName) {
        if (assetName == null) {
            throw new NullPointerException("null asset name");
        }
        return new BitmapDescriptorDelegate(assetName, BitmapSource.ASSET);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate#fromBitmap(android.graphics.Bitmap)
     */
    @Override
    public IBitmapDescriptorDelegate fromBitmap(Bitmap image) {
        // Only mutable bitmaps are copied, into an immutable ARGB_8888 bitmap. Immutable bitmaps
        // are stored as given, and a null bitmap becomes a descriptor with null data.
        if (image != null && image.isMutable()) {
            // copy bitmap to prevent it from changing
            image = image.copy(Bitmap.Config.ARGB_8888, false);
        }
        return new BitmapDescriptorDelegate(image, BitmapSource.BITMAP);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate#fromFile(java.lang.String)
     */
    @Override
    public IBitmapDescriptorDelegate fromFile(String fileName) {
        if (fileName == null) {
            throw new NullPointerException("null file name");
        }
        return new BitmapDescriptorDelegate(fileName, BitmapSource.FILE_NAME);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate#fromPath(java.lang.String)
     */
    @Override
    public IBitmapDescriptorDelegate fromPath(String absolutePath) {
        if (absolutePath == null) {
            throw new NullPointerException("null file name");
        }
        return new BitmapDescriptorDelegate(absolutePath, BitmapSource.ABS_PATH);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate#fromResource(int)
     */
    @Override
    public IBitmapDescriptorDelegate fromResource(int resourceId) {

        // Zero passes this check; only negative ids are refused.
        if (resourceId < 0) {
            throw new IllegalArgumentException("invalid resource id: " + resourceId);
        }

        return new BitmapDescriptorDelegate(resourceId, BitmapSource.RSRC_ID);
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate#fromParcel(android.os.Parcel)
     */
    @Override
    public IBitmapDescriptorDelegate fromParcel(Parcel source) {
        IBitmapDescriptorDelegate bitmapDescriptor = null;
        // The tag is read first, matching write. A null tag, which write produces for a null
        // descriptor, gives a null result without reading any further.
        BitmapSource bitmapSource = (BitmapSource) source.readSerializable();

        if (bitmapSource != null) {
            switch (bitmapSource) {
                // This branch covers DEFAULT, which has no payload, and any tag not listed below,
                // and it produces the plain default marker.
                default:
                    bitmapDescriptor = defaultMarker();
                    break;
                case DEFAULT_HUE:
                    // the parcel holds the already computed color, not the hue
                    bitmapDescriptor = new BitmapDescriptorDelegate(source.readInt(), BitmapSource.DEFAULT_HUE);
                    break;
                case ASSET:
                    bitmapDescriptor = fromAsset(source.readString());
                    break;
                case BITMAP:
                    // A bitmap read from the parcel passes through fromBitmap again, so a mutable
                    // one is copied just as on direct creation.
                    bitmapDescriptor = fromBitmap((Bitmap) source
                            .readParcelable(Bitmap.class.getClassLoader()));
                    break;
                case FILE_NAME:
                    bitmapDescriptor = fromFile(source.readString());
                    break;
                case ABS_PATH:
                    bitmapDescriptor = fromPath(source.readString());
                    break;
                case RSRC_ID:
                    // Resource ids go through fromResource, so a negative id in the parcel throws
                    // IllegalArgumentException.
                    bitmapDescriptor = fromResource(source.readInt());
                    break;
            }
        }

        return bitmapDescriptor;
    }

    /**
     * @see com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate#write(com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate, android.os.Parcel, int)
     */
    @Override
    public void write(final IBitmapDescriptorDelegate object, Parcel dest, int flags) {
        if (object == null) {
            dest.writeSerializable(null);
        } else {
            BitmapSource bitmapSource = object.getBitmapSource();

            // The tag always comes before the payload. For example, a resource descriptor for id 5
            // writes RSRC_ID and then the int 5, and fromParcel reads them in that order and calls
            // fromResource(5).
            dest.writeSerializable(bitmapSource);

            switch (bitmapSource) {
                case DEFAULT:
                    // no data
                    break;
                case DEFAULT_HUE:
                    // The stored data is the color computed at creation. It is written as an int
                    // and read back without the hue range check.
                    dest.writeInt((Integer) object.getData());
                    break;
                case ASSET:
                    // fall-through
                case FILE_NAME:
                    // fall-through
                case ABS_PATH:
                    // Asset, file and absolute-path sources share one string payload. The tag
                    // written above tells fromParcel which factory method to apply.
                    dest.writeString((String) object.getData());
                    break;
                case BITMAP:
                    dest.writeParcelable((Bitmap) object.getData(), flags);
                    break;
                case RSRC_ID:
                    dest.writeInt((Integer) object.getData());
                    break;
            }
        }
    }

}
