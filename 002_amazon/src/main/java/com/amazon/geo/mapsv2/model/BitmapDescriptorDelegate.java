/*
 * Holds the two values that describe a marker icon: which kind of source it comes from and the
 * payload for that source, both fixed at construction. equals and hashCode both use exactly these
 * two fields, so two descriptors built from the same source kind and equal data are
 * interchangeable as map or set keys.
 */
package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.ObjectDelegate;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;

/**
 * An immutable descriptor for a bitmap graphic that represents a marker icon.
 * Marker icons can be loaded from an asset, a file, or from the app's resource.
 */
public class BitmapDescriptorDelegate extends ObjectDelegate implements IBitmapDescriptorDelegate {

    private final Object mData;
    private final BitmapSource mBitmapSource;

    public BitmapDescriptorDelegate(Object data, BitmapSource bitmapSource) {
        mData = data;
        mBitmapSource = bitmapSource;
    }

    @Override
    public BitmapSource getBitmapSource() {
        return mBitmapSource;
    }

    @Override
    public Object getData() {
        return mData;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds in the source, then the data, each as 31 times the running value
        // plus the field's hash. A null field adds 0, so a descriptor with null data hashes to 31
        // * (31 + source hash).
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mBitmapSource == null) ? 0 : mBitmapSource.hashCode());
        result = prime * result + ((mData == null) ? 0 : mData.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BitmapDescriptorDelegate)) {
            return false;
        }
        BitmapDescriptorDelegate other = (BitmapDescriptorDelegate) obj;
        // The source is compared by reference, which is enough for enum constants. The data is
        // then compared with equals, and two null payloads count as equal.
        if (mBitmapSource != other.mBitmapSource) {
            return false;
        }
        if (mData == null) {
            if (other.mData != null) {
                return false;
            }
        } else if (!mData.equals(other.mData)) {
            return false;
        }
        return true;
    }
}
