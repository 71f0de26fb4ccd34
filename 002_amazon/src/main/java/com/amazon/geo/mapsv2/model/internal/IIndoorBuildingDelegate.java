package com.amazon.geo.mapsv2.model.internal;

/**
 * An indoor building; indoor maps are not supported, so none is ever given.
 */
public interface IIndoorBuildingDelegate {
}
