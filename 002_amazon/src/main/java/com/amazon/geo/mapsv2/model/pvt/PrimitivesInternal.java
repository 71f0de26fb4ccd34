/*
 * Turns a public WindsockLabelOptions into the engine's label options primitive. The position is
 * converted and the staff, content and endcap images are unwrapped into descriptor delegates
 * through Primitives, and an anonymous primitive hands those values back. The class makes no
 * instances: its one static method is the entry point.
 */
package com.amazon.geo.mapsv2.model.pvt;

import com.amazon.geo.mapsv2.model.WindsockLabelOptions;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IWindsockLabelOptionsPrimitive;

/**
 * Converts the internal maps API's model objects into the primitives the engine takes.
 */
public final class PrimitivesInternal {

    private PrimitivesInternal() {
    }

    public static IWindsockLabelOptionsPrimitive create(final WindsockLabelOptions options) {
        final ILatLngPrimitive position = Primitives.create(options.getPosition());
        final IBitmapDescriptorDelegate staffImage = Primitives.unwrap(options.getStaffImage());
        final IBitmapDescriptorDelegate contentImage = Primitives.unwrap(options.getContentImage());
        final IBitmapDescriptorDelegate endcapImage = Primitives.unwrap(options.getEndcapImage());
        // The options are read only above, so the returned object keeps no reference to them and
        // each getter gives the same captured value on every call. Null options fail with a
        // NullPointerException at the first getter.
        return new IWindsockLabelOptionsPrimitive() {
            @Override public ILatLngPrimitive getPosition() { return position; }
            @Override public IBitmapDescriptorDelegate getStaffImage() { return staffImage; }
            @Override public IBitmapDescriptorDelegate getContentImage() { return contentImage; }
            @Override public IBitmapDescriptorDelegate getEndcapImage() { return endcapImage; }
        };
    }
}
