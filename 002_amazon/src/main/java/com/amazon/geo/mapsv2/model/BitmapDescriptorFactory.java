package com.amazon.geo.mapsv2.model;

import android.graphics.Bitmap;

import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;

/**
 * Makes marker and label images. The maps must be initialized first (see
 * {@link com.amazon.geo.mapsv2.util.MapsInitializer}).
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    private static IBitmapDescriptorFactoryDelegate factory() {
        // A null context is passed, so this relies on the engine having been set up already, for
        // example by MapsInitializer or a MapView.
        return AmazonMapsRuntimeUtil.getMapEngine(null).getBitmapDescriptorFactory();
    }

    /**
     * @return the default marker image
     */
    public static BitmapDescriptor defaultMarker() {
        // Every call asks the engine again and builds a new BitmapDescriptor; nothing is cached
        // here.
        return new BitmapDescriptor(factory().defaultMarker());
    }

    /**
     * @param hue the colour of the default marker, in degrees [0, 360)
     */
    public static BitmapDescriptor defaultMarker(final float hue) {
        // hue is passed on unchecked; this class does not enforce the range.
        return new BitmapDescriptor(factory().defaultMarker(hue));
    }

    /**
     * @param assetName an image in the app's assets
     */
    public static BitmapDescriptor fromAsset(final String assetName) {
        // The name is handed to the engine unchanged.
        return new BitmapDescriptor(factory().fromAsset(assetName));
    }

    public static BitmapDescriptor fromBitmap(final Bitmap image) {
        return new BitmapDescriptor(factory().fromBitmap(image));
    }

    /**
     * @param fileName an image file in the app's private files
     */
    public static BitmapDescriptor fromFile(final String fileName) {
        return new BitmapDescriptor(factory().fromFile(fileName));
    }

    /**
     * @param absolutePath an image file anywhere the app may read
     */
    public static BitmapDescriptor fromPath(final String absolutePath) {
        // Unlike fromFile, this takes a full path.
        return new BitmapDescriptor(factory().fromPath(absolutePath));
    }

    /**
     * @param resourceId an image resource of the app
     */
    public static BitmapDescriptor fromResource(final int resourceId) {
        // The id is passed on unchecked; this class does not validate it.
        return new BitmapDescriptor(factory().fromResource(resourceId));
    }
}
