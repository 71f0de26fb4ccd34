/*
 * Declares a windsock label already on the map: a position and three images (staff, content and
 * endcap), each with a getter and a setter that take a descriptor delegate, plus an id and remove.
 */
package com.amazon.geo.mapsv2.model.internal;

import com.amazon.geo.mapsv2.internal.IObjectDelegate;

/**
 * A windsock label on the map.
 */
public interface IWindsockLabelDelegate extends IObjectDelegate {
    String getId();

    ILatLngPrimitive getPosition();

    IBitmapDescriptorDelegate getStaffImage();

    IBitmapDescriptorDelegate getContentImage();

    IBitmapDescriptorDelegate getEndcapImage();

    void setPosition(ILatLngPrimitive position);

    void setStaffImage(IBitmapDescriptorDelegate image);

    void setContentImage(IBitmapDescriptorDelegate image);

    void setEndcapImage(IBitmapDescriptorDelegate image);

    void remove();
}
