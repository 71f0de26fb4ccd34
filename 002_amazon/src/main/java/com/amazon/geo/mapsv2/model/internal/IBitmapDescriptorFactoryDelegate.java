/*
 * Declares one creator for each image source: the default marker, the default marker with a hue,
 * an asset, a bitmap, a file name, an absolute path, a resource id or a Parcel. write is the
 * counterpart of fromParcel.
 */
package com.amazon.geo.mapsv2.model.internal;

import android.graphics.Bitmap;
import android.os.Parcel;

/**
 * Makes image descriptors.
 */
public interface IBitmapDescriptorFactoryDelegate {
    IBitmapDescriptorDelegate defaultMarker();

    IBitmapDescriptorDelegate defaultMarker(float hue);

    IBitmapDescriptorDelegate fromAsset(String assetName);

    IBitmapDescriptorDelegate fromBitmap(Bitmap image);

    IBitmapDescriptorDelegate fromFile(String fileName);

    IBitmapDescriptorDelegate fromPath(String absolutePath);

    IBitmapDescriptorDelegate fromResource(int resourceId);

    IBitmapDescriptorDelegate fromParcel(Parcel source);

    void write(IBitmapDescriptorDelegate descriptor, Parcel dest, int flags);
}
