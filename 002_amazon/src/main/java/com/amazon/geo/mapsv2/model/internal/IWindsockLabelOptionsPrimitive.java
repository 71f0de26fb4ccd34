package com.amazon.geo.mapsv2.model.internal;

/**
 * Options for a new windsock label: a position and its three images.
 */
public interface IWindsockLabelOptionsPrimitive {
    /**
     * The images are bitmap delegates, not public BitmapDescriptors.
     */
    ILatLngPrimitive getPosition();

    IBitmapDescriptorDelegate getStaffImage();

    IBitmapDescriptorDelegate getContentImage();

    IBitmapDescriptorDelegate getEndcapImage();
}
