/*
 * Builds bitmap descriptor delegates that record where a marker image comes from, as a
 * BitmapSource tag plus the matching payload, and converts them to and from an Android Parcel. The
 * factory methods check their arguments and wrap them without loading any image. write emits the
 * tag with writeSerializable and then a payload that depends on the source. fromParcel reads the
 * tag first and then the payload in the same order, and sends most cases back through the factory
 * methods, so parcelled data gets the same checks. A null descriptor is written as a null tag and
 * read back as null.
 */
package com.amazon.geo.mapsv2.model;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.Parcel;

import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate.BitmapSource;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate;

public class BitmapDescriptorFactoryDelegate implements IBitmapDescriptorFactoryDelegate {

    @Override
    public IBitmapDescriptorDelegate defaultMarker() {

        // The default marker carries no payload, which is why write emits nothing after the
        // DEFAULT tag.
        return new BitmapDescriptorDelegate(null, BitmapSource.DEFAULT);
    }

    @Override
    public IBitmapDescriptorDelegate defaultMarker(float hue) {
        // Comparisons with NaN are always false, so NaN would slip past both range tests without
        // the isNaN check; 360 itself is excluded, so 359.9 passes and 360.0 throws.
        if (hue < 0 || hue >= 360 || Float.isNaN(hue)) {
            throw new IllegalArgumentException("hue outside range [0.0,360.0)");
        }
        // With full saturation and value, HSVToColor gives an opaque pure hue; for example, hue
        // 120 yields 0xFF00FF00 (green).
        final float saturation = 1.0f, value = 1.0f;
        int color = Color.HSVToColor(new float[]{hue, saturation, value});
        // The int colour is boxed to Integer as the payload, which write later casts back and
        // writes with writeInt.
        return new BitmapDescriptorDelegate(color, BitmapSource.DEFAULT_HUE);
    }

    @Override
    public IBitmapDescriptorDelegate fromAsset(String assetName) {
        if (assetName == null) {
            throw new NullPointerException("null asset name");
        }
        return new BitmapDescriptorDelegate(assetName, BitmapSource.ASSET);
    }

    @Override
    public IBitmapDescriptorDelegate fromBitmap(Bitmap image) {
        // A mutable bitmap is replaced by an immutable ARGB_8888 copy, so the caller's later
        // drawing on its own bitmap does not reach the descriptor; immutable bitmaps and null are
        // stored as given.
        if (image != null && image.isMutable()) {
            image = image.copy(Config.ARGB_8888, false);
        }
        return new BitmapDescriptorDelegate(image, BitmapSource.BITMAP);
    }

    @Override
    public IBitmapDescriptorDelegate fromFile(String fileName) {
        if (fileName == null) {
            throw new NullPointerException("null file name");
        }
        return new BitmapDescriptorDelegate(fileName, BitmapSource.FILE_NAME);
    }

    @Override
    public IBitmapDescriptorDelegate fromPath(String absolutePath) {
        if (absolutePath == null) {
            throw new NullPointerException("null file name");
        }
        return new BitmapDescriptorDelegate(absolutePath, BitmapSource.ABS_PATH);
    }

    @Override
    public IBitmapDescriptorDelegate fromResource(int resourceId) {
        // Zero is accepted; only negative ids throw.
        if (resourceId < 0) {
            throw new IllegalArgumentException("invalid resource id: " + resourceId);
        }
        // Stored boxed so the payload is an Integer, matching the cast in write for RSRC_ID.
        return new BitmapDescriptorDelegate(Integer.valueOf(resourceId), BitmapSource.RSRC_ID);
    }

    @Override
    public IBitmapDescriptorDelegate fromParcel(Parcel source) {
        IBitmapDescriptorDelegate result = null;
        // The tag must be read before any payload because write puts it first; a null tag, written
        // for a null descriptor, leaves result null.
        BitmapSource bitmapSource = (BitmapSource) source.readSerializable();
        if (bitmapSource != null) {
            switch (bitmapSource) {
                case ABS_PATH:
                    result = fromPath(source.readString());
                    break;
                case ASSET:
                    result = fromAsset(source.readString());
                    break;
                case BITMAP:
                    // The bitmap read back goes through fromBitmap again, so a mutable one is
                    // copied just as on first creation.
                    result = fromBitmap((Bitmap) source.readParcelable(Bitmap.class.getClassLoader()));
                    break;
                // Built directly rather than through defaultMarker(float), because the payload is
                // a colour and not a hue within [0,360).
                case DEFAULT_HUE:
                    // the parcel holds the ARGB colour derived from the hue, not the hue itself
                    result = new BitmapDescriptorDelegate(source.readInt(), BitmapSource.DEFAULT_HUE);
                    break;
                case FILE_NAME:
                    result = fromFile(source.readString());
                    break;
                case RSRC_ID:
                    result = fromResource(source.readInt());
                    break;
                // Any tag without its own case yields a plain default marker and nothing more is
                // read from the parcel.
                case DEFAULT:
                default:
                    result = defaultMarker();
                    break;
            }
        }
        return result;
    }

    @Override
    public void write(IBitmapDescriptorDelegate bitmapDescriptor, Parcel dest, int flags) {
        if (bitmapDescriptor == null) {
            dest.writeSerializable(null);
        } else {
            BitmapSource bitmapSource = bitmapDescriptor.getBitmapSource();
            dest.writeSerializable(bitmapSource);
            // Each case writes exactly what the matching case in fromParcel reads. Adding a source
            // means changing both switches together. The casts rely on the payload type set by the
            // factory method for that source, for example a boxed Integer for RSRC_ID.
            switch (bitmapSource) {
                case ABS_PATH:
                case ASSET:
                case FILE_NAME:
                    dest.writeString((String) bitmapDescriptor.getData());
                    break;
                case BITMAP:
                    dest.writeParcelable((Bitmap) bitmapDescriptor.getData(), flags);
                    break;
                case DEFAULT_HUE:
                    dest.writeInt((Integer) bitmapDescriptor.getData());
                    break;
                case RSRC_ID:
                    dest.writeInt((Integer) bitmapDescriptor.getData());
                    break;
                case DEFAULT:
                default:
                    break;
            }
        }
    }
}
