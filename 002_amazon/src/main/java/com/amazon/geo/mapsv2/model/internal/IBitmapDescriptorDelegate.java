package com.amazon.geo.mapsv2.model.internal;

import com.amazon.geo.mapsv2.internal.IObjectDelegate;

/**
 * An image for a marker or label, given by where it comes from and the data that finds it.
 */
public interface IBitmapDescriptorDelegate extends IObjectDelegate {
    /**
     * Where the image comes from.
     */
    enum BitmapSource {
        DEFAULT, DEFAULT_HUE, ASSET, BITMAP, FILE_NAME, ABS_PATH, RSRC_ID
    }

    BitmapSource getBitmapSource();

    /**
     * Read this together with getBitmapSource, which says what kind of data it holds.
     */
    Object getData();
}
