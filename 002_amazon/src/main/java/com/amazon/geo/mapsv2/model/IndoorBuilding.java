package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.model.internal.IIndoorBuildingDelegate;

/**
 * An indoor building; indoor maps are not supported, so the map gives none.
 */
public final class IndoorBuilding {

    /**
     * The delegate is ignored and nothing is kept.
     */
    public IndoorBuilding(final IIndoorBuildingDelegate delegate) {
    }
}
