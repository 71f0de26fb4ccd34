/*
 * Abstract UrlTileReplacer base that keeps a read-only list of geographic bounds, a zoom cap and a
 * zoom floor for its subclasses.
 */
package com.amazon.geo.mapsv2.model;

import java.util.Collections;
import java.util.List;

public abstract class BoundedTileReplacer extends UrlTileReplacer {

    public final List<LatLngBounds> latLngBounds;
    public final double zoomCap;
    public final int zoomFloor;

    public BoundedTileReplacer(int tileWidth, int tileHeight, List<LatLngBounds> bounds, double zoomCap, int zoomFloor) {
        super(tileWidth, tileHeight);
        // unmodifiableList wraps rather than copies, so later changes to the caller's list still
        // show through, and a null list throws NullPointerException.
        this.latLngBounds = Collections.unmodifiableList(bounds);
        this.zoomCap = zoomCap;
        this.zoomFloor = zoomFloor;
    }

}
