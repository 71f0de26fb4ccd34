package com.amazon.geo.mapsv2.model.internal;

import java.util.List;

/**
 * A URL tile replacer that applies only inside some bounds and zoom levels.
 */
public interface IBoundedTileReplacerPrimitive extends IUrlTileReplacerPrimitive {
    List<ILatLngBoundsPrimitive> getLatLngBounds();

    /**
     * The cap may be fractional, but the floor is a whole zoom level.
     */
    double getZoomCap();

    int getZoomFloor();
}
