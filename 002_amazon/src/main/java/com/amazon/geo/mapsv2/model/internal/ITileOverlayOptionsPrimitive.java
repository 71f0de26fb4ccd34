package com.amazon.geo.mapsv2.model.internal;

/**
 * Options for a new tile overlay.
 */
public interface ITileOverlayOptionsPrimitive {
    /**
     * The most specific provider primitive, or null when the options have none.
     */
    ITileProviderPrimitive getTileProvider();

    boolean getFadeIn();

    float getZIndex();

    boolean isVisible();
}
